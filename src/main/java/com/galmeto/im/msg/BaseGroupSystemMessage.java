package com.galmeto.im.msg;

import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * A group system notice; for a custom-info notice the element's user data is what the server pushed
 * into the group.
 */
public class BaseGroupSystemMessage extends IMMessage<TIMGroupSystemElem> {

    protected TIMGroupSystemElemType subType;
    protected String groupId;

    public BaseGroupSystemMessage(TIMMessage message) {
        super(message);
    }

    @Override
    protected void parseIMMessage(TIMGroupSystemElem elem) {
        subType = elem.getSubtype();
        groupId = elem.getGroupId();
    }

    public TIMGroupSystemElemType getSubType() {
        return subType;
    }

    public String getGroupId() {
        return groupId;
    }
}
