/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): a picture element. The SDK would upload the file; the
 * in-process hub hands receivers the sender's local path, which every user of this JVM can read.
 */
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path = "";

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
