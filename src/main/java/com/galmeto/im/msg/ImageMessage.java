package com.galmeto.im.msg;

import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

/**
 * A picture message: a local picture to send, or a received one, whose file is the element's path.
 */
public class ImageMessage extends LocalFileMessage<TIMImageElem> {

    public ImageMessage(String path) {
        super();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        setElem(elem);
        parseElem(elem);
    }

    public ImageMessage(TIMMessage message) {
        super(message);
    }

    @Override
    protected void parseElem(TIMImageElem elem) {
        setFile(elem.getPath());
    }
}
