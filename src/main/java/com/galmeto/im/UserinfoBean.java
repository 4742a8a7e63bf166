package com.galmeto.im;

/**
 * A user's IM profile as the app shows it: id, nickname and face URL resolved onto the CDN.
 */
public class UserinfoBean {

    private String userId;
    private String nickName;
    private String faceUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
