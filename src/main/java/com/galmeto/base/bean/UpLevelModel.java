/*
 * Carries a level-up notice: the user's numeric uid and the level they reached.
 */
package com.galmeto.base.bean;

/**
 * A user levelled up.
 */
public class UpLevelModel {
    private int uid;
    private int level;

    public int getUid() {
        return uid;
    }

    public int getLevel() {
        return level;
    }
}
