package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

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
    private String sign = "";
    private String fans = "0";
    private String sex = "";
    private String cellphone;
    private int level;
    private int authStatus;
    private boolean isMember;
    private VipBean vip = new VipBean();
    private MedalsBean medals = new MedalsBean();
    private List<GuardianModel> invester = new ArrayList<>();
    /** The growth fund: shown when showGrowfund is not empty; the red dot while isCompleteGrowfund. */
    private String showGrowfund;
    private String groupFundUrl;
    private Boolean isCompleteGrowfund;
    /** A VIP's daily coins are waiting to be taken. */
    private Boolean isGetHonorCoin;
    /** A family's or an organisation's leader, or a signed anchor: they may publish moments. */
    private boolean famLeader;
    private boolean orgLeader;
    private boolean is_signer;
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

    public String getSign() {
        return sign;
    }

    public String getFans() {
        return fans;
    }

    /** "1" male, "2" female. */
    public String getSex() {
        return sex;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public int getLevel() {
        return level;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    /** A member (the paid membership, beside the VIP level). */
    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public VipBean getVip() {
        return vip;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    /** The user's top contributors. */
    public List<GuardianModel> getInvester() {
        return invester;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public String getGroupFundUrl() {
        return groupFundUrl;
    }

    public Boolean getIsCompleteGrowfund() {
        return isCompleteGrowfund;
    }

    public Boolean getIsGetHonorCoin() {
        return isGetHonorCoin;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public boolean isFamLeader() {
        return famLeader;
    }

    public boolean isOrgLeader() {
        return orgLeader;
    }

    public boolean isIs_signer() {
        return is_signer;
    }

    /** The user's VIP level ("0": none). */
    public static class VipBean {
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

    /** The medal worn over the avatar (an animated image), if any. */
    public static class MedalsBean {
        private String img;
        private String onimg = "";

        public String getOnimg() {
            return onimg;
        }

        public String getImg() {
            return img;
        }
    }
}
