package com.galmeto.base.bean;

import android.os.Parcelable;

/** A short video of a user's album: what the player plays, the video's id, its owner and its review status. */
public interface IsmallVideoPlayAble extends PlayAble, Parcelable {
    String getVideoId();

    /** "1" hides the video's like and share. */
    String getVideoAuthStatus();

    String getUserId();
}
