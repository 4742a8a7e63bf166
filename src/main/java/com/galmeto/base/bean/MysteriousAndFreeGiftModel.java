/*
 * Groups two plain data holders, buygrab and grabinfo, behind getters and setters, with no logic
 * beyond storing and returning values. The outer object only links the two, and each reference
 * stays null until its setter or a mapper fills it. Neither nested class implements Parcelable,
 * and neither checks or converts the values it holds.
 */
package com.galmeto.base.bean;

public class MysteriousAndFreeGiftModel {

    /**
     * Null until set, so callers must check it before reading any BuygrabBean field.
     */
    private BuygrabBean buygrab;
    private GrabinfoBean grabinfo;

    public BuygrabBean getBuygrab() {
        return buygrab;
    }

    public GrabinfoBean getGrabinfo() {
        return grabinfo;
    }

    public void setBuygrab(BuygrabBean buygrab) {
        this.buygrab = buygrab;
    }

    public void setGrabinfo(GrabinfoBean grabinfo) {
        this.grabinfo = grabinfo;
    }

    /**
     * Mixes types. mutil and number_remain are ints, while chargeAssign, dailyShell, medals,
     * remainCoins and showMsg are strings. A numeric-looking value among the string fields must be
     * parsed before any arithmetic.
     */
    public static class BuygrabBean {

        private String chargeAssign;
        private String dailyShell;
        private String medals;
        private int mutil;
        /**
         * An int that defaults to 0 when never set, so an unset value cannot be told apart from an
         * explicit 0.
         */
        private int number_remain;
        private String remainCoins;
        private String showMsg;

        public String getChargeAssign() {
            return chargeAssign;
        }

        public String getDailyShell() {
            return dailyShell;
        }

        public String getMedals() {
            return medals;
        }

        public int getMutil() {
            return mutil;
        }

        public int getNumber_remain() {
            return number_remain;
        }

        public String getRemainCoins() {
            return remainCoins;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setChargeAssign(String chargeAssign) {
            this.chargeAssign = chargeAssign;
        }

        public void setDailyShell(String dailyShell) {
            this.dailyShell = dailyShell;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public void setMutil(int mutil) {
            this.mutil = mutil;
        }

        public void setNumber_remain(int number_remain) {
            this.number_remain = number_remain;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }
    }

    /**
     * Every field is a String, including grab_price, vip_level and weight. Comparing these as text
     * puts "10" before "9", so parse them to numbers before sorting or summing.
     */
    public static class GrabinfoBean {

        private String category;
        private String charge_assign;
        private String cid;
        private String comment;
        private String getcoin;
        private String grab_name;
        private String grab_price;
        private String id;
        private String img;
        /**
         * Held as text, so a check against it must compare strings rather than read a boolean.
         */
        private String is_luck;
        private String silver;
        private String svga;
        private String vip_level;
        private String webp;
        private String weight;

        public String getCategory() {
            return category;
        }

        public String getCharge_assign() {
            return charge_assign;
        }

        public String getCid() {
            return cid;
        }

        public String getComment() {
            return comment;
        }

        public String getGetcoin() {
            return getcoin;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public String getGrab_price() {
            return grab_price;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getIs_luck() {
            return is_luck;
        }

        public String getSilver() {
            return silver;
        }

        public String getSvga() {
            return svga;
        }

        public String getVip_level() {
            return vip_level;
        }

        public String getWebp() {
            return webp;
        }

        public String getWeight() {
            return weight;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCharge_assign(String charge_assign) {
            this.charge_assign = charge_assign;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setGetcoin(String getcoin) {
            this.getcoin = getcoin;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_luck(String is_luck) {
            this.is_luck = is_luck;
        }

        public void setSilver(String silver) {
            this.silver = silver;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        public void setWebp(String webp) {
            this.webp = webp;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
