package com.galmeto.base.bean;

/**
 * The user's gift pattern: its type is the level from which linking the microphone opens.
 */
public class GrabPatternBean {
    private int type;

    public int getType() {
        return type;
    }
}
