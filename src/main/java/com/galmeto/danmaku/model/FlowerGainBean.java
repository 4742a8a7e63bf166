package com.galmeto.danmaku.model;

/**
 * A harvest in the flower field: who harvested how many times over.
 */
public class FlowerGainBean {
    private String username;
    private String multiple_num;

    public String getUsername() {
        return username;
    }

    public String getMultiple_num() {
        return multiple_num;
    }
}
