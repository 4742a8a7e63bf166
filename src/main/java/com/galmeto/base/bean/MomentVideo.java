/*
 * Carries one video entry between Android components through Parcelable and supplies its play and
 * cover URIs for PlayAble. The follow and like flags are stored as booleans and are also exposed
 * as 1/0 ints. The Parcel constructor and writeToParcel share one positional order of fields, and
 * CREATOR hands that constructor to the framework.
 */
package com.galmeto.base.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MomentVideo implements Parcelable, PlayAble {

    private String id;
    private String uid;
    private String path;
    private String cover_path;
    private String app;
    private boolean is_star;
    private int share_num;
    private int like_num;
    private int gift_num;
    private boolean is_follow;
    private String avatar;
    private int authid;

    /**
     * Reads fields in the order writeToParcel writes them. authid travels as an int, while id and
     * uid travel as strings.
     */
    protected MomentVideo(Parcel in) {
        id = in.readString();
        uid = in.readString();
        path = in.readString();
        cover_path = in.readString();
        app = in.readString();
        is_star = in.readByte() != 0;
        share_num = in.readInt();
        like_num = in.readInt();
        gift_num = in.readInt();
        is_follow = in.readByte() != 0;
        avatar = in.readString();
        authid = in.readInt();
    }

    public String getApp() {
        return app;
    }

    public int getAuthid() {
        return authid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover_path() {
        return cover_path;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getId() {
        return id;
    }

    public int getLike_num() {
        return like_num;
    }

    public String getPath() {
        return path;
    }

    @Override
    public Uri getPlayUrl() {
        // path must be set before this is called. Uri.parse does not check that the string is a
        // well-formed URI.
        return Uri.parse(path);
    }

    public int getShare_num() {
        return share_num;
    }

    @Override
    public Uri getVideoCover() {
        // Uses cover_path on its own, independent of path, so the cover may point somewhere other
        // than the video.
        return Uri.parse(cover_path);
    }

    public String getUid() {
        return uid;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public boolean isIs_star() {
        return is_star;
    }

    /** is_follow as the 1 (followed) or 0 that the album's video pager reads and sets. */
    public int getIsFollowed() {
        return is_follow ? 1 : 0;
    }

    public void setIsFollowed(int isFollowed) {
        // Only the value 1 sets the flag. Any other value, such as 0 or 2, clears it, so a round
        // trip through getIsFollowed always yields 1 or 0.
        is_follow = isFollowed == 1;
    }

    /** is_star as the 1 (liked) or 0 that the album's video pager reads. */
    public int getIsLiked() {
        return is_star ? 1 : 0;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAuthid(int authid) {
        this.authid = authid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_star(boolean is_star) {
        this.is_star = is_star;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Framework entry point for unparcelling. newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<MomentVideo> CREATOR = new Creator<MomentVideo>() {
        @Override
        public MomentVideo createFromParcel(Parcel in) {
            return new MomentVideo(in);
        }

        @Override
        public MomentVideo[] newArray(int size) {
            return new MomentVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(path);
        dest.writeString(cover_path);
        dest.writeString(app);
        dest.writeByte((byte) (is_star ? 1 : 0));
        dest.writeInt(share_num);
        dest.writeInt(like_num);
        dest.writeInt(gift_num);
        dest.writeByte((byte) (is_follow ? 1 : 0));
        dest.writeString(avatar);
        dest.writeInt(authid);
    }
}
