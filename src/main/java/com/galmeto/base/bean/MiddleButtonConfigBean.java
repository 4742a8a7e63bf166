package com.galmeto.base.bean;

/**
 * The main screen's middle button: its image and the page it opens.
 */
public class MiddleButtonConfigBean {
    private String img = "";
    private String url = "";

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
