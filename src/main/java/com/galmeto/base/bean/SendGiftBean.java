/*
 * Mutable carrier for one gift send: receiver id and name, room id, two int counts, gift and
 * animation data, whether it goes to the host, and an error message. Getters and setters only pass
 * values through.
 */
package com.galmeto.base.bean;

public class SendGiftBean {
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String receiveId;
    String currentRoomId;
    int giftCount;
    int giftNub;
    String receiveName;
    GiftModel.GrabsBean grabsBean;
    GiftAnimationModel.DataBean dataBean;
    boolean isSendToLiver;
    /**
     * Starts as "" instead of null, so reading it before any error is set gives an empty string;
     * setErrorMessage(null) would replace that with null.
     */
    String errorMessage = "";

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    public GiftAnimationModel.DataBean getDataBean() {
        return dataBean;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getGiftNub() {
        return giftNub;
    }

    public GiftModel.GrabsBean getGrabsBean() {
        return grabsBean;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public boolean isSendToLiver() {
        return isSendToLiver;
    }

    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    public void setDataBean(GiftAnimationModel.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftNub(int giftNub) {
        this.giftNub = giftNub;
    }

    public void setGrabsBean(GiftModel.GrabsBean grabsBean) {
        this.grabsBean = grabsBean;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    /**
     * The setter is named setSendToLiver and the getter isSendToLiver(), both working on the
     * isSendToLiver field.
     */
    public void setSendToLiver(boolean sendToLiver) {
        isSendToLiver = sendToLiver;
    }
}
