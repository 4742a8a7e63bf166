/*
 * Holds the state of one PK round: an id string, a timeout, one PKUidDataBean per side, a
 * punishment flag and the other side's LiveModel. It is a plain holder with no logic, and every
 * reference field stays null until its setter runs.
 */
package com.galmeto.base.bean;

public class PKValueBean {

    private String suid;
    /**
     * An int that defaults to 0 if never set. No unit is defined in this class.
     */
    private int timeout;
    private PKUidDataBean thisUidData;
    private PKUidDataBean otherUidData;
    /**
     * Read through isOnPunishment and written through setOnPunishment, which follows the boolean
     * property naming pattern.
     */
    private boolean isOnPunishment;
    /**
     * Null until setOtherUidLiveRoom is called, so callers must check it before use.
     */
    private LiveModel otherUidLiveRoom;

    public PKUidDataBean getOtherUidData() {
        return otherUidData;
    }

    public LiveModel getOtherUidLiveRoom() {
        return otherUidLiveRoom;
    }

    public String getSuid() {
        return suid;
    }

    public PKUidDataBean getThisUidData() {
        return thisUidData;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isOnPunishment() {
        return isOnPunishment;
    }

    public void setOnPunishment(boolean onPunishment) {
        isOnPunishment = onPunishment;
    }

    public void setOtherUidData(PKUidDataBean otherUidData) {
        this.otherUidData = otherUidData;
    }

    public void setOtherUidLiveRoom(LiveModel otherUidLiveRoom) {
        this.otherUidLiveRoom = otherUidLiveRoom;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setThisUidData(PKUidDataBean thisUidData) {
        this.thisUidData = thisUidData;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


}
