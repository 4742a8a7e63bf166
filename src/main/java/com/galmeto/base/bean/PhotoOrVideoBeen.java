/*
 * Holds one photo or video item (ids, path, cover path, status, an int time, and upload state) and
 * serves it through two viewing interfaces and through Android Parcel transport. Several interface
 * getters return the same fields as the plain getters, so setPath feeds both getImgPath and
 * getPlayUrl, and setId feeds getVideoId. writeToParcel and the Parcel constructor must stay in
 * step, and CREATOR rebuilds instances by calling that constructor.
 */
package com.galmeto.base.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class PhotoOrVideoBeen implements IsmallVideoPlayAble, ImgWatchAble {
    private String id;
    private String uid;
    private String path;
    private String init_time;
    private String cover_path;
    private String status;
    private int time;

    /**
     * uploadStatus and albumType are not written to the Parcel, so a copy rebuilt through CREATOR
     * has both null.
     */
    private UploadStatus uploadStatus;
    public AlbumType albumType;
    /**
     * Starts at 0 and, unlike uploadStatus, travels through the Parcel as an int.
     */
    public int upLoadProcess = 0;

    /**
     * Public no-arg constructor for building an item and filling it by setters; Parcel rebuilds go
     * through the protected constructor instead.
     */
    public PhotoOrVideoBeen() {
    }

    public String getCover_path() {
        return cover_path;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getImgPath() {
        return path;
    }

    public String getInit_time() {
        return init_time;
    }

    public String getPath() {
        return path;
    }

    @NotNull
    @Override
    public Uri getPlayUrl() {
        return Uri.parse(path);
    }

    public String getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String getUserId() {
        return uid;
    }

    @Override
    public String getVideoAuthStatus() {
        return status;
    }

    @NotNull
    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover_path);
    }

    @Override
    public String getVideoId() {
        return id;
    }

    /**
     * Public flag sent through the Parcel as one byte, 1 for true and 0 for false.
     */
    public boolean isCompress = false;

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order: six strings, then time, upLoadProcess, and isCompress
     * as a byte. The Parcel constructor reads them back in the same order, so a new field must be
     * added to both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.path);
        dest.writeString(this.init_time);
        dest.writeString(this.cover_path);
        dest.writeString(this.status);
        dest.writeInt(this.time);
        dest.writeInt(this.upLoadProcess);
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
    }

    /**
     * Each read takes the next value, so reading out of order shifts every later field; swapping
     * the first two readString calls would put uid into id.
     */
    protected PhotoOrVideoBeen(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.path = in.readString();
        this.init_time = in.readString();
        this.cover_path = in.readString();
        this.status = in.readString();
        this.time = in.readInt();
        this.upLoadProcess = in.readInt();
        this.isCompress = in.readByte() != 0;
    }

    /**
     * Rebuilds items through the protected Parcel constructor; newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Parcelable.Creator<PhotoOrVideoBeen> CREATOR = new Parcelable.Creator<PhotoOrVideoBeen>() {
        @Override
        public PhotoOrVideoBeen createFromParcel(Parcel source) {
            return new PhotoOrVideoBeen(source);
        }

        @Override
        public PhotoOrVideoBeen[] newArray(int size) {
            return new PhotoOrVideoBeen[size];
        }
    };
}
