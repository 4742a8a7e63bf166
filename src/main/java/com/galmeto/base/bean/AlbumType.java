package com.galmeto.base.bean;

/** What an album entry is: a photo or a video. */
public enum AlbumType {
    PHOTO, VIDEO
}
