/*
 * Holds one moment post as a flat set of fields with getters and setters, and moves it between
 * Android components through Parcelable. Parcel values are read by position, so the Parcel
 * constructor and writeToParcel must handle the same fields in the same order. CREATOR exposes
 * that constructor to the framework. The PlayAble methods read the first entry of pic_path, and
 * the two converters read every entry. These calls therefore need pic_path to be set, and the
 * PlayAble pair also needs it to be non-empty.
 */
package com.galmeto.base.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MomentModel implements Parcelable, PlayAble {
    private String id;
    private String uid;
    private String topic_id;
    private String content;
    private String address;
    private String nickname;
    private String avatar;
    private String sex;
    private String topic;
    private int share_num;
    private int like_num;
    private int gift_num;
    private boolean on_live;
    /**
     * Media paths shared by getPlayUrl, getVideoCover, toImgWatchAble and toComPlayAble. The list
     * is parcelled as a string list and comes back as an ArrayList from createStringArrayList.
     */
    private List<String> pic_path;

    private String mine_type;

    private String init_time;
    private int status;
    private boolean is_offical;
    private String size;
    private String authid;

    /**
     * Starts false and changes only through setTop or when the object is rebuilt from a Parcel.
     */
    private boolean isTop = false;

    private boolean is_like;

    private int video_time;

    private String video_path;
    private String page;

    public String getAddress() {
        return address;
    }

    public String getAuthid() {
        return authid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getId() {
        return id;
    }

    public String getInit_time() {
        return init_time;
    }

    public int getLike_num() {
        return like_num;
    }

    public String getMine_type() {
        return mine_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPage() {
        return page;
    }

    public List<String> getPic_path() {
        return pic_path;
    }

    @NotNull
    @Override
    public Uri getPlayUrl() {
        // Only the first path is used. For paths [a, b] this returns Uri of a. An empty list makes
        // get(0) throw IndexOutOfBoundsException.
        return Uri.parse(pic_path.get(0));
    }

    public String getSex() {
        return sex;
    }

    public int getShare_num() {
        return share_num;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getTopic() {
        return topic;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getUid() {
        return uid;
    }

    @NotNull
    @Override
    public Uri getVideoCover() {
        // Reads the same first entry as getPlayUrl, so the cover and play URI are always equal for
        // a given pic_path.
        return Uri.parse(pic_path.get(0));
    }

    public String getVideo_path() {
        return video_path;
    }

    public int getVideo_time() {
        return video_time;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public boolean isIs_offical() {
        return is_offical;
    }

    public boolean isOn_live() {
        return on_live;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuthid(String authid) {
        this.authid = authid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public void setIs_offical(boolean is_offical) {
        this.is_offical = is_offical;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setMine_type(String mine_type) {
        this.mine_type = mine_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOn_live(boolean on_live) {
        this.on_live = on_live;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPic_path(List<String> pic_path) {
        this.pic_path = pic_path;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public void setVideo_time(int video_time) {
        this.video_time = video_time;
    }

    /**
     * Mirrors writeToParcel step for step. Each boolean comes back from a single byte, and any
     * non-zero byte counts as true.
     */
    protected MomentModel(Parcel in) {
        id = in.readString();
        uid = in.readString();
        topic_id = in.readString();
        content = in.readString();
        address = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        sex = in.readString();
        topic = in.readString();
        share_num = in.readInt();
        like_num = in.readInt();
        gift_num = in.readInt();
        on_live = in.readByte() != 0;
        pic_path = in.createStringArrayList();
        mine_type = in.readString();
        init_time = in.readString();
        status = in.readInt();
        is_offical = in.readByte() != 0;
        size = in.readString();
        authid = in.readString();
        isTop = in.readByte() != 0;
        is_like = in.readByte() != 0;
        page = in.readString();
    }

    /**
     * Framework entry point for unparcelling. newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<MomentModel> CREATOR = new Creator<MomentModel>() {
        @Override
        public MomentModel createFromParcel(Parcel in) {
            return new MomentModel(in);
        }

        @Override
        public MomentModel[] newArray(int size) {
            return new MomentModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Builds one ComImgWatch per path and keeps the list order. For paths [a, b] the result holds
     * two items whose uriPath values are a and b. An empty pic_path gives an empty list.
     */
    public ArrayList<ImgWatchAble> toImgWatchAble() {
        ArrayList<ImgWatchAble> list = new ArrayList<>();

        for (int i = 0; i < pic_path.size(); i++) {
            ComImgWatch bean = new ComImgWatch();
            bean.uriPath = pic_path.get(i);
            list.add(bean);
        }

        return list;
    }

    public ArrayList<ComPlayAble> toComPlayAble() {
        ArrayList<ComPlayAble> list = new ArrayList<>();

        for (int i = 0; i < pic_path.size(); i++) {
            ComPlayAble bean = new ComPlayAble();
            // Each item uses its own path as both play path and cover, so item i never borrows
            // another entry's image.
            bean.path = pic_path.get(i);
            bean.cover = pic_path.get(i);
            list.add(bean);
        }

        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(topic_id);
        dest.writeString(content);
        dest.writeString(address);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(topic);
        dest.writeInt(share_num);
        dest.writeInt(like_num);
        dest.writeInt(gift_num);
        // Booleans are stored as a byte of 1 or 0, matching the readByte() != 0 check on the
        // reading side.
        dest.writeByte((byte) (on_live ? 1 : 0));
        dest.writeStringList(pic_path);
        dest.writeString(mine_type);
        dest.writeString(init_time);
        dest.writeInt(status);
        dest.writeByte((byte) (is_offical ? 1 : 0));
        dest.writeString(size);
        dest.writeString(authid);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (is_like ? 1 : 0));
        dest.writeString(page);
    }
}
