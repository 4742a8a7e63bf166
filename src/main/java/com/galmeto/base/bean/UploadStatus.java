package com.galmeto.base.bean;

/** Where the upload of an album's photo or video stands. */
public enum UploadStatus {
    UPLOADING, SUCCESS, FAILED
}
