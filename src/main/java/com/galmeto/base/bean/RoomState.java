package com.galmeto.base.bean;

/**
 * What the room offers the user now: the new-fan gift and the growth fund banners.
 */
public class RoomState {
    private String showNewAdorable = "0";
    private String showGrowfund = "0";
    private boolean isNewAdorable;

    public String getShowNewAdorable() {
        return showNewAdorable;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public boolean isIsNewAdorable() {
        return isNewAdorable;
    }
}
