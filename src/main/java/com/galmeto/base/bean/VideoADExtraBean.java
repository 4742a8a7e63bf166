/*
 * Has setters and no getters, so its values can leave only through the fields themselves, for
 * example when it is serialized. Every field starts null and stays null unless a caller sets it,
 * so a field that is never set goes out as null.
 */
package com.galmeto.base.bean;

/**
 * What a rewarded video ad carries back to the server: who watched, for what, and in which environment.
 */
public class VideoADExtraBean {
    private String uid;
    private String hanada_id;
    private String shop_id;
    private String plant_log_id;
    private String type;
    private String security_key;
    private String environment;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setHanada_id(String hanada_id) {
        this.hanada_id = hanada_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setPlant_log_id(String plant_log_id) {
        this.plant_log_id = plant_log_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSecurity_key(String security_key) {
        this.security_key = security_key;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
