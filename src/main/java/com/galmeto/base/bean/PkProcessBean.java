package com.galmeto.base.bean;

/**
 * A PK's scores pushed into the room: both sides' data.
 */
public class PkProcessBean {
    private PKValueBean data;

    public PKValueBean getData() {
        return data;
    }
}
