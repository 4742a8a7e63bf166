package com.galmeto.base.bean;

/**
 * The newest app version the server offers: its number, name, notes, download address and whether it must be taken.
 */
public class UpDataModel {
    private int version_code;
    private String version_name = "";
    private String content = "";
    private String url = "";
    private boolean force;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }
}
