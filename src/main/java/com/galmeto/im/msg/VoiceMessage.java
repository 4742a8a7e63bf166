package com.galmeto.im.msg;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

/**
 * A voice message: a recording to send with its length in seconds, or a received one, whose file is the
 * element's path.
 */
public class VoiceMessage extends LocalFileMessage<TIMSoundElem> {

    private long duration;

    public VoiceMessage(String path, long duration) {
        super();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        setElem(elem);
        parseElem(elem);
    }

    public VoiceMessage(TIMMessage message) {
        super(message);
    }

    @Override
    protected void parseElem(TIMSoundElem elem) {
        setFile(elem.getPath());
        duration = elem.getDuration();
    }

    public long getDuration() {
        return duration;
    }
}
