/*
 * Holds a large set of entry state values with plain accessors and no logic. It mixes boolean
 * switches, strings for links, images and counts, longs for gift value, watch minutes and expiry,
 * an int guidance count, a list of red packet models, a list of stream strings and a nested
 * AnchorGuardBean. Because it implements Serializable, serializing an instance also serializes
 * redpacketqueue elements and anchorGuard, so those types must be Serializable as well.
 * AnchorGuardBean below does implement it.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntenModel implements Serializable {
    /**
     * The accessors for this flag drop the "is" from the field name: isPlayUpAnimation() and
     * setPlayUpAnimation.
     */
    private boolean isPlayUpAnimation;//播放入场效果
    private String isNewAdorable;
    private String adorable;
    private boolean followed;
    private String vipLevel;
    /**
     * Declared as ArrayList rather than List, and both its getter and setter use that concrete
     * type. It stays null until set.
     */
    private ArrayList<RedpacketModel> redpacketqueue;
    private String gifShellValue;
    private String firstRechargeUrl;
    /**
     * Like the other boolean flags here, this defaults to false when the field is never set.
     */
    private boolean isOnPunishment;//受罚中
    private String onimg;
    private String onMedalImg;
    /**
     * Defaults to 0.
     */
    private int guidanceGrabNumber;
    private String sixrank;
    private boolean isOnPKing;//PK中
    private String showNewAdorable;
    private boolean is_good_number;
    private String freeGift;
    private boolean isBuyYiyuan;
    /**
     * These three are longs and default to 0.
     */
    private long giftValue;
    private long uidWatchMin;
    private boolean isShowDailyDraw;
    private String groupFundUrl;
    private boolean isFamilyAuth;
    private String showGrowfund;
    private boolean isDoubleGroupFund;
    private AnchorGuardBean anchorGuard;
    private long expireDoubleLevel;
    /**
     * Null until setSteamurl runs. The getter returns the stored list itself.
     */
    private List<String> steamurl;
    private boolean isMember;

    /**
     * These booleans default to false.
     */
    private boolean isnowords;
    private boolean ismanager;
    private String wapurl;
    /**
     * This getter and isIsnowords further down read the same field, so either one gives the same
     * value.
     */
    public boolean getIsnowords() {
        return isnowords;
    }
    public void setIsnowords(boolean isnowords) {
        this.isnowords = isnowords;
    }
    public boolean isIsnowords() {
        return this.isnowords;
    }
    /**
     * Unlike isnowords, ismanager has only this is-prefixed getter.
     */
    public boolean isIsmanager() {
        return this.ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public boolean isIs_good_number() {
        return is_good_number;
    }

    public void setIs_good_number(boolean is_good_number) {
        this.is_good_number = is_good_number;
    }

    /**
     * The setter sits apart from its getter, getRedpacketqueue, further down. Both read and write
     * the same ArrayList field.
     */
    public void setRedpacketqueue(ArrayList<RedpacketModel> redpacketqueue) {
        this.redpacketqueue = redpacketqueue;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getIsNewAdorable() {
        return isNewAdorable;
    }

    public void setIsNewAdorable(String isNewAdorable) {
        this.isNewAdorable = isNewAdorable;
    }

    public boolean isPlayUpAnimation() {
        return isPlayUpAnimation;
    }

    public void setPlayUpAnimation(boolean playUpAnimation) {
        isPlayUpAnimation = playUpAnimation;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public ArrayList<RedpacketModel> getRedpacketqueue() {
        return redpacketqueue;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    public String getFirstRechargeUrl() {
        return firstRechargeUrl;
    }

    public void setFirstRechargeUrl(String firstRechargeUrl) {
        this.firstRechargeUrl = firstRechargeUrl;
    }

    /**
     * As with the other flags here, the accessors drop the "is" prefix: isOnPunishment() and
     * setOnPunishment.
     */
    public boolean isOnPunishment() {
        return isOnPunishment;
    }

    public void setOnPunishment(boolean onPunishment) {
        isOnPunishment = onPunishment;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    public String getOnMedalImg() {
        return onMedalImg;
    }

    public void setOnMedalImg(String onMedalImg) {
        this.onMedalImg = onMedalImg;
    }

    public int getGuidanceGrabNumber() {
        return guidanceGrabNumber;
    }

    public void setGuidanceGrabNumber(int guidanceGrabNumber) {
        this.guidanceGrabNumber = guidanceGrabNumber;
    }

    public String getSixrank() {
        return sixrank;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }

    public boolean isOnPKing() {
        return isOnPKing;
    }

    public void setOnPKing(boolean onPKing) {
        isOnPKing = onPKing;
    }

    public String getShowNewAdorable() {
        return showNewAdorable;
    }

    public void setShowNewAdorable(String showNewAdorable) {
        this.showNewAdorable = showNewAdorable;
    }

    public String getFreeGift() {
        return freeGift;
    }

    public void setFreeGift(String freeGift) {
        this.freeGift = freeGift;
    }

    /**
     * Returns the isBuyYiyuan field as it stands.
     */
    public boolean isBuyYiyuan() {
        return isBuyYiyuan;
    }

    public void setBuyYiyuan(boolean buyYiyuan) {
        isBuyYiyuan = buyYiyuan;
    }

    public long getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public long getUidWatchMin() {
        return uidWatchMin;
    }

    public void setUidWatchMin(long uidWatchMin) {
        this.uidWatchMin = uidWatchMin;
    }

    public boolean isShowDailyDraw() {
        return isShowDailyDraw;
    }

    public void setShowDailyDraw(boolean showDailyDraw) {
        isShowDailyDraw = showDailyDraw;
    }

    public String getGroupFundUrl() {
        return groupFundUrl;
    }

    public void setGroupFundUrl(String groupFundUrl) {
        this.groupFundUrl = groupFundUrl;
    }

    public boolean isFamilyAuth() {
        return isFamilyAuth;
    }

    public void setFamilyAuth(boolean familyAuth) {
        isFamilyAuth = familyAuth;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public void setShowGrowfund(String showGrowfund) {
        this.showGrowfund = showGrowfund;
    }

    public boolean isDoubleGroupFund() {
        return isDoubleGroupFund;
    }

    public void setDoubleGroupFund(boolean doubleGroupFund) {
        isDoubleGroupFund = doubleGroupFund;
    }

    /**
     * Returns the nested guard object, which is null until setAnchorGuard runs.
     */
    public AnchorGuardBean getAnchorGuard() {
        return anchorGuard;
    }

    public void setAnchorGuard(AnchorGuardBean anchorGuard) {
        this.anchorGuard = anchorGuard;
    }

    /**
     * Returned as a long, with no unit or conversion applied here.
     */
    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    /**
     * The getter and setter drop the "is" prefix of isMember.
     */
    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    /**
     * Nested Serializable holder of four strings: anchor, guardETS, guardPage and tag. Its sample
     * shows a tag value. It implements Serializable so the enclosing class can serialize it.
     */
    public static class AnchorGuardBean implements Serializable {
        /**
         * tag : 守护
         */

        private String anchor;
        private String guardETS;
        private String guardPage;
        private String tag;

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getGuardETS() {
            return guardETS;
        }

        public void setGuardETS(String guardETS) {
            this.guardETS = guardETS;
        }

        public String getGuardPage() {
            return guardPage;
        }

        public void setGuardPage(String guardPage) {
            this.guardPage = guardPage;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
