/*
 * Builds a gift event in one object through the shared private fill, which copies in the sender,
 * the receiver, the gift's fields from a GrabsBean and the send's counts. sendToLiverModel and
 * sendToOtherModel map their arguments onto fill in the same way and differ only in parameter
 * order. backpackToLiver first converts a backpack item with backpackGrab and its purchase result
 * with backpackData, then fills in the signed-in user as the sender. DataBean holds the server's
 * result and can be replaced later through setData.
 */
package com.galmeto.base.bean;

import com.galmeto.base.helper.UserInfoManager;

/**
 * A gift as the rooms animate it: who sent what to whom, how many, and the server's result of the send (data).
 * It travels as the JSON of the IM gift message (257), so every member's room plays the same model.
 */
public class GiftAnimationModel {
    private String uid = "";
    /**
     * userName and data are public as well as having getters, so they can be written without going
     * through fill.
     */
    public String userName = "";
    private String userIconUrl = "";
    private String otherUid = "";
    private String otherName = "";
    private String grabId = "";
    private String name = "";
    private String img = "";
    private String svga = "";
    private String cid = "";
    private String coinType = "0";
    private String silver = "0";
    private String grab_price = "0";
    private String grab_shell_price = "0";
    private String giftCount = "1";
    private int giftAmount = 1;
    private int giftNum = 1;
    private boolean is_reasure;
    private String reasure_svga = "";
    public DataBean data;

    /** A gift the user sent to the room's anchor. */
    public GiftAnimationModel sendToLiverModel(String liverName, String liverUid, DataBean data, GiftModel.GrabsBean grab,
                                               UserInfo sender, String giftCount, int giftNum, String coinType, String silver) {
        // liverUid and liverName land in otherUid and otherName, the same receiver slots that
        // sendToOtherModel fills.
        return fill(liverUid, liverName, data, grab, sender, giftCount, giftNum, coinType, silver);
    }

    /** A gift the user sent to another member of the room. */
    public GiftAnimationModel sendToOtherModel(String otherUid, DataBean data, GiftModel.GrabsBean grab, String otherName,
                                               UserInfo sender, String giftCount, int giftNum, String coinType, String silver) {
        // Here otherName comes after grab, unlike in sendToLiverModel, so callers must match this
        // order.
        return fill(otherUid, otherName, data, grab, sender, giftCount, giftNum, coinType, silver);
    }

    /** A backpack gift the user sent to the room's anchor, with the server's result of the send. */
    public static GiftAnimationModel backpackToLiver(String liverUid, PackbackPropModel.RucksackGrabBeen grab, RucksackBuyGrabResult result,
                                                     String count) {
        // The sender is the signed-in user from UserInfoManager, giftNum is fixed at 1, coinType
        // is "1" and silver is "0"; liverName is null, so otherName ends up null.
        return new GiftAnimationModel().sendToLiverModel(null, liverUid, backpackData(result), backpackGrab(grab),
            UserInfoManager.INSTANCE.getUserInfo(), count, 1, "1", "0");
    }

    /** A backpack gift as the gift list gives a gift. */
    public static GiftModel.GrabsBean backpackGrab(PackbackPropModel.RucksackGrabBeen grab) {
        GiftModel.GrabsBean grabsBean = new GiftModel.GrabsBean();
        // Fields not copied here, such as the shell price and the treasure flag that fill reads,
        // keep whatever a new GrabsBean holds.
        grabsBean.setId(grab.getGrab_id());
        grabsBean.setGrab_name(grab.getGrab_name());
        grabsBean.setGrab_price(grab.getGrab_price());
        grabsBean.setImg(grab.getImg());
        grabsBean.setSvga(grab.getSvga());
        grabsBean.setCid(grab.getCid());
        grabsBean.setCategory(grab.getCategory());
        grabsBean.setIs_luck(grab.getIs_luck());
        return grabsBean;
    }

    /** The server's result of sending a backpack gift, as a send's data. */
    public static DataBean backpackData(RucksackBuyGrabResult result) {
        // grabid and number_remain are not set here, so they keep their defaults, an empty string
        // and 0.
        DataBean data = new DataBean();
        data.setRemainCoins(result.getRemainCoins());
        // Turned into text with String.valueOf so DataBean's string field can hold it.
        data.setMutil(String.valueOf(result.getMutil()));
        data.setChargeAssign(result.getChargeAssign());
        data.setMedals(result.getMedals());
        data.setShowMsg(result.getShowMsg());
        data.setDailyShell(result.getDailyShell());
        return data;
    }

    private GiftAnimationModel fill(String otherUid, String otherName, DataBean data, GiftModel.GrabsBean grab,
                                    UserInfo sender, String giftCount, int giftNum, String coinType, String silver) {
        // A null sender gives an empty uid, name and avatar; grab has no such check, so it must be
        // non-null.
        this.uid = sender == null ? "" : sender.getUid();
        this.userName = sender == null ? "" : sender.getNickname();
        this.userIconUrl = sender == null ? "" : sender.getAvatar();
        this.otherUid = otherUid;
        this.otherName = otherName;
        // The fields are reassigned from the grab's current values, so later setter calls on grab
        // do not change this model.
        this.grabId = grab.getId();
        this.name = grab.getGrab_name();
        this.img = grab.getImg();
        this.svga = grab.getSvga();
        this.cid = grab.getCid();
        this.grab_price = grab.getGrab_price();
        this.grab_shell_price = grab.getGrab_shell_price();
        this.is_reasure = grab.isIs_reasure();
        this.giftCount = giftCount;
        // giftAmount is the parsed form of giftCount; for example, "10" gives 10, and "" gives 1.
        this.giftAmount = parseCount(giftCount);
        this.giftNum = giftNum;
        this.coinType = coinType;
        this.silver = silver;
        this.data = data;
        return this;
    }

    /**
     * Falls back to 1 for any text Integer.parseInt rejects, including null, empty, "1.5" and
     * values beyond the int range.
     */
    private static int parseCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getGrabId() {
        return grabId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getSvga() {
        return svga;
    }

    public String getCid() {
        return cid;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getSilver() {
        return silver;
    }

    public String getGrab_price() {
        return grab_price;
    }

    public String getGrab_shell_price() {
        return grab_shell_price;
    }

    public String getGiftCount() {
        return giftCount;
    }

    /** How many of the gift one send carries. */
    public int getGiftAmount() {
        return giftAmount;
    }

    /** The combo count the sender has reached. */
    public int getGiftNum() {
        return giftNum;
    }

    public boolean isIs_reasure() {
        return is_reasure;
    }

    public String getReasure_svga() {
        return reasure_svga;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the server's result; the field is also public, so it can be assigned directly.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /** The server's result of a send: the sender's coins left, the multiplier won, the line for the history. */
    public static class DataBean {
        private String remainCoins = "0";
        private String mutil = "";
        private String chargeAssign = "";
        private String medals = "";
        private String showMsg = "";
        private String grabid = "";
        private String dailyShell = "";
        private int number_remain;

        public String getRemainCoins() {
            return remainCoins;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public String getChargeAssign() {
            return chargeAssign;
        }

        public void setChargeAssign(String chargeAssign) {
            this.chargeAssign = chargeAssign;
        }

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }

        public void setGrabid(String grabid) {
            this.grabid = grabid;
        }

        public String getDailyShell() {
            return dailyShell;
        }

        public void setDailyShell(String dailyShell) {
            this.dailyShell = dailyShell;
        }

        public int getNumber_remain() {
            return number_remain;
        }

        public void setNumber_remain(int number_remain) {
            this.number_remain = number_remain;
        }
    }
}
