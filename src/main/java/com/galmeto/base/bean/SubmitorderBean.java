package com.galmeto.base.bean;

/**
 * An Alipay order: the signed order string to hand to Alipay.
 */
public class SubmitorderBean {
    private String mdata = "";

    public String getMdata() {
        return mdata;
    }
}
