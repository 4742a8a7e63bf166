package com.galmeto.danmaku.model;

/**
 * A notice for a top lane: its text, its kind, and its lane (order 1 the first lane, else the second).
 */
public class TopNotifyBean {
    private CharSequence msg;
    private int type;
    private int order;

    public CharSequence getMsg() {
        return msg;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
