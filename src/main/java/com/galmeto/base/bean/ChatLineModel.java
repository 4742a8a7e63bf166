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
}
