package com.galmeto.base.bean;

/**
 * Seeds received, pushed into the room.
 */
public class GetSeedBean {
    private int uid;
    private BuyFlowerBean content = new BuyFlowerBean();

    public int getUid() {
        return uid;
    }

    public BuyFlowerBean getContent() {
        return content;
    }
}
