/*
 * Bundles the sender's display data for one chat line. The short constructor takes the core badges
 * and reads the nickname and manager status from a UserInfo; the long one chains to it and adds
 * the decorations of special lines.
 */
package com.galmeto.base.bean;

/**
 * The sender's details a chat line carries: levels, badges, and for special lines the headwear, medals and
 * bubble.
 */
public class MsgModel {
    public String level = "0";
    public String vipLevel = "";
    public String text = "";
    public String nickName = "";
    public String uid = "";
    public String vipOnimg = "";
    public String medalOnimg = "";
    public String adorable = "";
    public String guardTag = "";
    public String flag = "";
    public String headwear = "";
    public String medals = "";
    public String bubble = "";
    public boolean isMember;
    public String isManagerStr = "";

    /**
     * userInfo must be non-null, because its nickname and manager flag are read here; only those
     * two values are kept, not the object itself.
     */
    public MsgModel(String level, String vipLevel, String text, UserInfo userInfo, String uid, String vipOnimg,
                    String medalOnimg, String adorable, String guardTag) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.text = text;
        this.nickName = userInfo.getNickname();
        this.uid = uid;
        this.vipOnimg = vipOnimg;
        this.medalOnimg = medalOnimg;
        this.adorable = adorable;
        this.guardTag = guardTag;
        // Stored as the string "1" for a manager and "0" otherwise.
        this.isManagerStr = userInfo.isManager() ? "1" : "0";
    }

    public MsgModel(String level, String vipLevel, String text, UserInfo userInfo, String uid, String vipOnimg,
                    String medalOnimg, String adorable, String guardTag, String flag, String headwear, String medals,
                    String bubble, boolean isMember) {
        this(level, vipLevel, text, userInfo, uid, vipOnimg, medalOnimg, adorable, guardTag);
        this.flag = flag;
        this.headwear = headwear;
        this.medals = medals;
        this.bubble = bubble;
        this.isMember = isMember;
    }

    public String getVipLevel() {
        // Guarded because the constructors store vipLevel as passed, so a null argument reads back
        // as an empty string. No other field has such a guard.
        return vipLevel == null ? "" : vipLevel;
    }
}
