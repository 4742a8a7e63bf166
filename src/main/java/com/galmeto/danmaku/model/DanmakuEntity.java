package com.galmeto.danmaku.model;

import com.galmeto.base.bean.UserInfo;

/**
 * A danmaku: the sender (userId, nickName, headPic, level), the message and its kind (0 this room's, 1 a
 * broadcast). It travels as JSON in the room's IM messages.
 */
public class DanmakuEntity {
    public String msg;
    private int type;
    private String userId;
    private String nickName;
    private String headPic;
    private int level;

    public DanmakuEntity() {
    }

    public DanmakuEntity(DanmakuEntity other) {
        msg = other.msg;
        type = other.type;
        userId = other.userId;
        nickName = other.nickName;
        headPic = other.headPic;
        level = other.level;
    }

    /** The user's danmaku of the given kind. */
    public DanmakuEntity Danmaku(UserInfo user, String msg, int type) {
        DanmakuEntity entity = new DanmakuEntity();
        entity.msg = msg;
        entity.type = type;
        entity.userId = user.getUid();
        entity.nickName = user.getNickname();
        entity.headPic = user.getAvatar();
        return entity;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
