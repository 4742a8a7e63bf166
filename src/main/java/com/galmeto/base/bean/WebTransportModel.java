package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What a web page is opened with: its address and title, the anchor it concerns, and for recharge pages the
 * diamonds to load.
 */
public class WebTransportModel implements Serializable {
    public String url;
    public String title;
    public String auid;
    public String diamond;
    public boolean isRecharge;
    public boolean isTrans;

    public boolean isTrans() {
        return isTrans;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }
}
