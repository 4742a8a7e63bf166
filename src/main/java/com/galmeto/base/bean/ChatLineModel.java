package com.galmeto.base.bean;

/**
 * One line of a live room's chat: who (userId, nickName, headPic, their VIP and member marks), what they did
 * (userAction, the IM action code) and said (normal_Msg; msg is the message's JSON).
 */
public class ChatLineModel {
    public int userAction;
    public String userId = "";
    public String headPic = "";
    public String nickName = "";
    public String vipLevel = "";
    public String normal_Msg = "";
    public String honuorImg = "";
    public boolean isMember;
    public boolean is_good_number;
    public String memberImg = "";
    public String msg = "";

    /** The user's "entered the room" line (action 261). */
    public ChatLineModel setEnterRoomMedel(UserInfo userInfo) {
        setUser(userInfo);
        userAction = 261;
        normal_Msg = "进入了直播间";
        return this;
    }

    /** The user's noble entrance: msg is the VIP level the entrance animation plays. */
    public ChatLineModel setVVipModel(UserInfo userInfo) {
        setUser(userInfo);
        msg = vipLevel;
        return this;
    }

    /** The line's sender: the user's id, name, avatar and badges. */
    public ChatLineModel setUser(UserInfo userInfo) {
        userId = userInfo.getUid();
        headPic = userInfo.getAvatar();
        nickName = userInfo.getNickname();
        vipLevel = userInfo.getVip().getLevel();
        honuorImg = userInfo.getVip().getOnimg();
        isMember = userInfo.isMember();
        is_good_number = userInfo.isIs_good_number();
        memberImg = userInfo.getMemberImg();
        return this;
    }
}
