package com.galmeto.live.room.giftAnimation;

/**
 * A gift count to show and how: mode 1 scrolls each digit to its place, mode 0 shows the digits at once.
 */
public class GiftNumbBean {
    private final int number;
    private final int mode;

    public GiftNumbBean(int number, int mode) {
        this.number = number;
        this.mode = mode;
    }

    public int getNumber() {
        return number;
    }

    public int getMode() {
        return mode;
    }
}
