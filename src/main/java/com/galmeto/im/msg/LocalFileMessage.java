package com.galmeto.im.msg;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.quararen.ut.AppCache;
import com.quararen.ut.FileUtil;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * A file message whose element names the file's path (fileUrl): the file is read from there, and fetched
 * by copying it into the cache.
 */
public abstract class LocalFileMessage<T extends TIMElem> extends BaseFileMessage<T> {

    public LocalFileMessage() {
        super();
    }

    public LocalFileMessage(TIMMessage message) {
        super(message);
    }

    /** Takes the file at path as this message's. */
    protected void setFile(String path) {
        fileUrl = path;
        filePath = Uri.fromFile(new File(path)).toString();
        fileSize = new File(path).length();
    }

    @Override
    protected void downloadFile(String destPath, @Nullable FileDownloadCallback callback) {
        boolean copied = FileUtil.copy(fileUrl, destPath);
        if (callback != null) {
            if (copied) {
                callback.onDownloaded(destPath);
            } else {
                callback.onFailed("cannot read " + fileUrl);
            }
        }
    }

    @Override
    protected String getCachePath() {
        return new File(AppCache.getContext().getCacheDir(), "im_file_" + timMessage.getMsgId()).getAbsolutePath();
    }
}
