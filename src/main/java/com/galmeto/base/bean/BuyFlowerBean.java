/*
 * Holds a seed purchase: the buyer's username, the seed's name and the count, kept as a string
 * that defaults to "0".
 */
package com.galmeto.base.bean;

/**
 * Seeds bought in the flower shop.
 */
public class BuyFlowerBean {
    private String username = "";
    private String name = "";
    private String num = "0";

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
