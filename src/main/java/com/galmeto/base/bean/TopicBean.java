/*
 * Topic entry with content text, an id and a selection flag, passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor keep the same order: content, id, then
 * the flag byte.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicBean implements Parcelable{
    private String content;
    private String id;
    /**
     * Package-private, so code in this package can set it directly; it travels through the Parcel,
     * so a receiver sees the same selection state.
     */
    boolean isSelect;

    public TopicBean() {
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.id);
        // The boolean is stored as 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected TopicBean(Parcel in) {
        this.content = in.readString();
        this.id = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            return new TopicBean(source);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
