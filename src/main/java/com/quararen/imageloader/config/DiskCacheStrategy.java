/*
 * Each constant wraps the Glide disk-cache strategy of the same name, and toGlide() hands it to
 * ImageLoader.diskCacheStrategy, so callers can pick a policy without importing Glide's type.
 */
package com.quararen.imageloader.config;

/**
 * Which images the loader keeps on disk.
 */
public enum DiskCacheStrategy {
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
    NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),
    DATA(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA),
    RESOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE),
    AUTOMATIC(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);

    final com.bumptech.glide.load.engine.DiskCacheStrategy glide;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy glide) {
        this.glide = glide;
    }

    public com.bumptech.glide.load.engine.DiskCacheStrategy toGlide() {
        return glide;
    }
}
