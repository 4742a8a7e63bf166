/*
 * Room entity holding a media item's width, height and video length, keyed by its path. Rows are
 * written and read through MediaDao.
 */
package com.fenrinor.player.been;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class MediaParams {

    /**
     * The key is not generated, so callers must set a unique, non-null path before insert; a
     * duplicate path aborts the insert.
     */
    @PrimaryKey(autoGenerate = false)
    @NonNull
    private String path;
    private int width;
    private int height;
    private long videoLength;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }
}
