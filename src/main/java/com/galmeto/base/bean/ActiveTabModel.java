package com.galmeto.base.bean;

/**
 * An activity of the activity list: title, page, image and its time span (start and end in epoch seconds).
 */
public class ActiveTabModel {
    private String title = "";
    private String url = "";
    private String img = "";
    private String timespan = "";
    private String start_time = "";
    private String end_time = "";

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getTimespan() {
        return timespan;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
