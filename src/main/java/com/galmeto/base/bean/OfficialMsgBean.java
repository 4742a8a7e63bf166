/*
 * Holds one official message entry, with an id, title, link, numeric init_time, detail flag and
 * unread counter, behind plain getters and setters.
 */
package com.galmeto.base.bean;

public class OfficialMsgBean {
    private String id;
    private String title;
    private String href;
    /**
     * A long here, unlike the String init_time in MomentModel, so entries can be ordered by
     * numeric comparison.
     */
    private long init_time;
    private boolean is_show_detail;
    /**
     * Starts at 0 and changes only through setUnreadCount. Nothing here increments or bounds it,
     * so any value passed in, including a negative one, is kept as given.
     */
    private int unreadCount = 0;

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }

    public long getInit_time() {
        return init_time;
    }

    public String getTitle() {
        return title;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isIs_show_detail() {
        return is_show_detail;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInit_time(long init_time) {
        this.init_time = init_time;
    }

    public void setIs_show_detail(boolean is_show_detail) {
        this.is_show_detail = is_show_detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
