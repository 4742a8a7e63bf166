/*
 * Describes a plantable seed: its shop id, its name, its count as a string starting at "0", and
 * whether it is free.
 */
package com.galmeto.base.bean;

/**
 * A seed the user can plant.
 */
public class SeedLisetBean {
    private String shop_id = "";
    private String name = "";
    private String num = "0";
    private boolean is_free;

    public String getShop_id() {
        return shop_id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public boolean isIs_free() {
        return is_free;
    }
}
