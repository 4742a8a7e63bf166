package com.galmeto.base.bean;

/**
 * One side of a PK (this anchor's or the other's), as PKValueBean holds it: the anchor and the shells gained in
 * the PK so far.
 */
public class PKUidDataBean {
    private String uid;
    private int shell;

    public String getUid() {
        return uid;
    }

    public int getShell() {
        return shell;
    }
}
