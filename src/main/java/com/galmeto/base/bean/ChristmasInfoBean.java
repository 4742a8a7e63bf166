/*
 * Holds the same five fields as the event entry bean: expiry time, title, image, link and ended
 * flag. It adds three more strings: auid, username and uid. Each field has only a plain getter and
 * setter, so nothing here checks or links the values.
 */
package com.galmeto.base.bean;

public class ChristmasInfoBean {


    /**
     * is_end : false
     */

    private String expire_time;
    private String title;
    private String img;
    private String href;
    /**
     * Defaults to false when never set. Its getter is named isIs_end after the field.
     */
    private boolean is_end;
    /**
     * These three strings stay null until their setters run.
     */
    private String auid;
    private String username;
    private String uid;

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

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
