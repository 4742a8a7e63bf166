package com.galmeto.base.bean;

/**
 * The signed-in user's profile.
 */
public class UserInfo {
    private String uid = "";
    private String nickname = "";
    private String avatar = "";
    private String concern = "0";
    private boolean isManager;
    private String coin = "0";
    private boolean member;
    private Vip vip = new Vip();
    private int level;
    private MedalsBean medals = new MedalsBean();
    private String memberImg = "";
    private boolean is_good_number;
    private String adorable = "";
    private String guard_tag = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    /** A manager of the platform: enters every room. */
    public boolean isManager() {
        return isManager;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    /** A member (the paid membership, beside the VIP level). */
    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public Vip getVip() {
        return vip;
    }

    /** The user's VIP level ("0": none). */
    public static class Vip {
        private String level = "0";
        private String onimg = "";

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        /** The badge of the level. */
        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }

    /** The medal the user wears. */
    public static class MedalsBean {
        private String onimg = "";

        public String getOnimg() {
            return onimg;
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public boolean isIs_good_number() {
        return is_good_number;
    }

    /** The new-fan gift state ("1" once taken). */
    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getGuard_tag() {
        return guard_tag;
    }
}
