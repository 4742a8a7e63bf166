package com.galmeto.base.bean;

/**
 * A user's level: lev, the experience in it (exp) and what the next level still needs (nextexp).
 */
public class UserLevelModel {
    private int lev;
    private int exp;
    private int nextexp;

    public int getLev() {
        return lev;
    }

    public int getExp() {
        return exp;
    }

    public int getNextexp() {
        return nextexp;
    }
}
