package com.galmeto.im.msg;

/**
 * Result of fetching a file message's content into its cache path.
 */
public interface FileDownloadCallback {

    void onDownloaded(String filePath);

    void onFailed(String reason);
}
