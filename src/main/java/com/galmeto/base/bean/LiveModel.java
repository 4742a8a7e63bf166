/*
 * Describes one live room and carries it between screens. The Parcelable path does not write
 * fields one by one: writeToParcel stores the runtime class name and the whole object as JSON, and
 * CREATOR rebuilds it by loading that class and parsing the JSON into it, so a subclass such as
 * NearbyModel comes back as itself with its extra fields. The Serializable path works because the
 * nested HostBean and LbsBean are Serializable too. Object and list fields start non-null, so a
 * model made with the no-argument constructor is usable before any data arrives.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quararen.json.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live room as the lists show it: its anchor (host), its stream addresses, where it is and how many watch.
 * It travels between screens as Parcelable (through its JSON form) and as Serializable.
 */
public class LiveModel implements Parcelable, Serializable {
    /**
     * Starts as an empty anchor rather than null, so getHost().getUid() on a fresh model returns
     * an empty string; setHost can replace it.
     */
    private HostBean host = new HostBean();
    private LbsBean lbs = new LbsBean();
    private String avRoomId = "";
    private String chatRoomId = "";
    private String title = "";
    private String cover = "";
    private String sign = "";
    private String distance = "";
    private String watchCount = "";
    private String xanchor = "";
    private String vip_level = "";
    private String createTime = "";
    /**
     * The counters and flags are primitive ints, so they read as 0 when unset.
     */
    private int starLevel;
    private int is_push;
    private int is_on_pk;
    private int order_num;
    private int admireCount;
    private int level;
    private int timeSpan;
    private boolean secret;
    private boolean show;
    /** An empty page at either end of the room pager. */
    private boolean placeholder;
    /**
     * The playback addresses, empty and not null by default. setSteamurl stores the given list
     * reference itself.
     */
    private List<String> steamurl = new ArrayList<>();
    /** The low-resolution streams for previews in the lists. */
    private List<String> smallSteamurl = new ArrayList<>();

    /** The anchor. */
    public static class HostBean implements Serializable {
        private String uid = "";
        private String username = "";
        private String avatar = "";

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /** Where the anchor is. */
    public static class LbsBean implements Serializable {
        private String address = "";

        public String getAddress() {
            return address;
        }
    }

    public LiveModel() {
    }

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSign() {
        return sign;
    }

    public String getDistance() {
        return distance;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getIs_push() {
        return is_push;
    }

    public int getIs_on_pk() {
        return is_on_pk;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public List<String> getSmallSteamurl() {
        return smallSteamurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes first so the reader knows which class to parse into; for a
        // NearbyModel that is its full name in com.galmeto.base.bean.
        dest.writeString(getClass().getName());
        // The whole object, subclass fields included, goes out as one JSON string. The reader must
        // take the two strings in this same order.
        dest.writeString(JsonUtil.toJson(this));
    }

    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            try {
                // Loads the class named by the first string. If it can't be loaded, the
                // ClassNotFoundException is rethrown below as IllegalStateException, so this path
                // never returns null.
                Class<?> type = Class.forName(in.readString());
                // Parses the second string into the loaded class and casts it to LiveModel, so the
                // result is whichever subclass was written.
                return (LiveModel) JsonUtil.fromJson(in.readString(), type);
            } catch (ClassNotFoundException e) {
                // Wrapped in an unchecked exception, because createFromParcel cannot declare
                // checked ones.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
}
