/*
 * Holds one seed on sale: its shop id, name, price and image, with the price kept as a string that
 * defaults to "0".
 */
package com.galmeto.base.bean;

/**
 * A seed on sale in the flower shop.
 */
public class FlowerShopBean {
    private String shop_id = "";
    private String name = "";
    private String price = "0";
    private String img = "";

    public String getShop_id() {
        return shop_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }
}
