/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): a snapshot of a user's profile as the in-process
 * hub holds it (identifier, nickname, face URL; empty strings until the user sets them).
 */
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;
    private final String nickName;
    private final String faceUrl;

    /** Stand-in only: public so a room can carry the sender named in a room command. */
    public TIMUserProfile(String identifier, String nickName, String faceUrl) {
        this.identifier = identifier;
        this.nickName = nickName == null ? "" : nickName;
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
