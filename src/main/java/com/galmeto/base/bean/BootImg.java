package com.galmeto.base.bean;

/**
 * The splash screen's image: what it shows, the page a tap opens, and the sign-in way last used on this device.
 */
public class BootImg {
    private String image = "";
    private String href = "";
    private String title = "";
    private String last_referer = "";

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public String getLast_referer() {
        return last_referer;
    }
}
