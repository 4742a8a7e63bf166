package com.galmeto.base.bean;

/**
 * A guard-of-the-week change pushed into the room.
 */
public class GuardWeekIm {
    private GuardWeek contents = new GuardWeek();

    public GuardWeek getContents() {
        return contents;
    }
}
