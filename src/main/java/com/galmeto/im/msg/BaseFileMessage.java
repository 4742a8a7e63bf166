/*
 * Base for messages whose content is a file to download. Parsing runs the subclass's parseElem,
 * which fills fileUrl, fileSize and filePath, then calls prepareFile at once if auto-download is
 * on. prepareFile accepts content: and file: URIs as local and otherwise reuses a non-empty file
 * at the subclass's cache path. When that file is missing or empty, it creates the file and starts
 * downloadFile.
 */
package com.galmeto.im.msg;

import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.File;

import com.quararen.ut.FileUtil;
import com.galmeto.im.IMUIKit;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 如图片，音频，文件等需要下载的消息，继承这个基类
 */
public abstract class BaseFileMessage<T extends TIMElem> extends IMMessage<T> {

    protected String fileUrl;
    protected long fileSize;
    /**
     * Starts as whatever parseElem sets; prepareFile replaces it with the cache path once a cached
     * copy is found.
     */
    protected String filePath;

    public BaseFileMessage() {
        super();
    }

    public BaseFileMessage(TIMMessage message) {
        super(message);
    }

    /**
     * 将TIMMessage的内容填充到当前的IMMessage，解析图片，声音等
     */
    protected abstract void parseElem(T data);

    @Override
    protected final void parseIMMessage(T t) {
        parseElem(t);
        if (IMUIKit.isAutoDownload()) {
            prepareFile(null);
        }
    }


    public String getFileUrl() {
        return fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }


    /**
     * 检查文件，如果本地缓存中不存在，会从服务器下载
     *
     * @return 如果是本地文件或缓存中已有文件，返回true，否则启动下载并返回false
     */
    public final boolean prepareFile(@Nullable FileDownloadCallback callback) {

        Uri uri = Uri.parse(filePath);
        if ("content".equalsIgnoreCase(uri.getScheme()) || "file".equalsIgnoreCase(uri.getScheme())) {
            return true;
        }

        String cachePath = getCachePath();
        // A zero-length file at the cache path counts as missing and is downloaded again.
        boolean isFileExist = FileUtil.isFileExists(cachePath) && new File(cachePath).length() > 0;
        if (isFileExist) {
            filePath = cachePath;
            return true;
        } else {
            FileUtil.ensureFile(cachePath);
            downloadFile(cachePath, callback);
        }
        // False means a download was started; filePath keeps its old value until a later call
        // finds the cached file.
        return false;
    }

    @Override
    public void save() {

    }

    protected abstract void downloadFile(String destPath, @Nullable FileDownloadCallback callback);

    protected abstract String getCachePath();


}
