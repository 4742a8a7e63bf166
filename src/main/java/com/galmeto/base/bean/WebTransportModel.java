package com.galmeto.base.bean;

import com.galmeto.base.service.recharge.RechargeType;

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
    /** Where the recharge this page takes was started from. */
    public RechargeType rechargeType;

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
