package com.galmeto.base.bean;

import java.util.List;

/**
 * A fans ranking: its fans, the total they gave, and whether the user may hide from rankings (is_set_btn).
 */
public class FansRankModel {
    private String total;
    private List<GuardianModel> data;
    private boolean is_set_btn;

    public String getTotal() {
        return total;
    }

    public List<GuardianModel> getData() {
        return data;
    }

    public boolean getIs_set_btn() {
        return is_set_btn;
    }
}
