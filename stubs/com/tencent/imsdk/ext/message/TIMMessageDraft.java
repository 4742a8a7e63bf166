/*
 * Stand-in for the Tencent IM SDK's TIMMessageDraft (legacy TIM API): the unsent elements a conversation
 * keeps for later, with the time they were set.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();
    private long timestamp;

    public void addElem(TIMElem elem) {
        if (elem != null) {
            elems.add(elem);
        }
    }

    public List<TIMElem> getElems() {
        return elems;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Seconds since the epoch at which the draft was set. */
    public long getTimestamp() {
        return timestamp;
    }
}
