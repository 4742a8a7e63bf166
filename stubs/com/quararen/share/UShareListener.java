package com.quararen.share;

/** Stand-in for the share SDK wrapper (see UShare): how a share went. */
public interface UShareListener {
    void onStart(Platform platform);

    void onError(Platform platform, Throwable e);

    void onCancel(Platform platform);

    void onResult(Platform platform);
}
