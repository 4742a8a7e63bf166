package com.galmeto.base.bean;

/** The level from which the user may play the room's games (the lucky pan: turnplate). */
public class GameLevelBean {
    private int turnplate;

    public int getTurnplate() {
        return turnplate;
    }
}
