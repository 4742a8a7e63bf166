package com.galmeto.base.bean;

/**
 * A sent SMS code: its id, which goes back with the code.
 */
public class SmsCodeModel {
    private String smsid;

    public String getSmsid() {
        return smsid;
    }
}
