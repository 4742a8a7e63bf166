/*
 * Holds the flower field response: the progress text complete, a first-entry flag and the plots in
 * list. Each field starts with a default (empty string, "0", false or an empty list) rather than
 * null.
 */
package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's flower field: its four plots and the progress text.
 */
public class FlowerFieldListBean {
    private String complete = "";
    private boolean firstEntry;
    private List<ListBean> list = new ArrayList<>();

    public String getComplete() {
        return complete;
    }

    public boolean isFirstEntry() {
        return firstEntry;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** A plot: status "0" empty, "1" growing (time: seconds left), "2" ripe. */
    public static class ListBean {
        private String id = "";
        private String name = "";
        /**
         * status and time stay strings, so callers compare against "0", "1" and "2" and parse the
         * seconds themselves.
         */
        private String status = "0";
        private String time = "0";
        private String shop_id = "";
        private String plant_log_id = "";

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getPlant_log_id() {
            return plant_log_id;
        }
    }
}
