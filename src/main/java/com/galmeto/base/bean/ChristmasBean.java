/*
 * Plain holder for an event entry: an expiry time string, title, image, link and an ended flag. It
 * has only a getter and a setter per field and no logic. The sample comment shows is_end as false.
 */
package com.galmeto.base.bean;

public class ChristmasBean {


    /**
     * is_end : false
     */

    private String expire_time;
    private String title;
    private String img;
    private String href;
    /**
     * Defaults to false, and its getter keeps the underscore name as isIs_end.
     */
    private boolean is_end;



    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public boolean isIs_end() {
        return is_end;
    }

    public void setIs_end(boolean is_end) {
        this.is_end = is_end;
    }
}
