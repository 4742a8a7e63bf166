package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The prizes of a lucky-pan (or furnace) draw: one per spin (list) and summed by the wheel's segment (total), with
 * the user's coins after the draw.
 */
public class LuckyPanResult {
    private List<Prize> list = new ArrayList<>();
    private List<Prize> total = new ArrayList<>();
    private String coin = "";

    public List<Prize> getList() {
        return list;
    }

    public List<Prize> getTotal() {
        return total;
    }

    public String getCoin() {
        return coin;
    }

    /** The segment of the wheel (1-7, 7: nothing won), its text and the gift won, num of them (none: null). */
    public static class Prize {
        private int order;
        private String msg = "";
        private int num;
        private GiftModel.GrabsBean grab;

        public int getOrder() {
            return order;
        }

        public String getMsg() {
            return msg;
        }

        public int getNum() {
            return num;
        }

        public GiftModel.GrabsBean getGrab() {
            return grab;
        }
    }
}
