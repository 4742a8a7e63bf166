package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The hour's hot rank: the room's own place (current) and the users who gave most in the room (list).
 */
public class HotrankModel {
    private Current current;
    private List<MamberModel> list = new ArrayList<>();

    public Current getCurrent() {
        return current;
    }

    public List<MamberModel> getList() {
        return list;
    }

    public static class Current {
        private int myinx;

        public int getMyinx() {
            return myinx;
        }
    }
}
