package com.galmeto.base.bean;

import android.net.Uri;

/** A video by its address and its cover's address. */
public class ComPlayAble implements PlayAble {
    public String path;
    public String cover;

    @Override
    public Uri getPlayUrl() {
        return Uri.parse(path);
    }

    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover);
    }
}
