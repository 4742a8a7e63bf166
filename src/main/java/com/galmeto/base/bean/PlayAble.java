package com.galmeto.base.bean;

import android.net.Uri;

/** Something a video player can play: its address and its cover. */
public interface PlayAble {
    Uri getPlayUrl();

    Uri getVideoCover();
}
