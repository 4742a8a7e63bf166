package com.galmeto.base.bean;

/**
 * The user's own live room.
 */
public class AvRoom {
    private String avRoomId = "";

    public String getAvRoomId() {
        return avRoomId;
    }
}
