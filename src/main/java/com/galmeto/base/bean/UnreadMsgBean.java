package com.galmeto.base.bean;

import com.galmeto.base.bean.common.CommonParseModel;

/**
 * The answer to the unread official messages' count: data is the count.
 */
public class UnreadMsgBean extends CommonParseModel<Integer> {

    public int getCount() {
        return data == null ? 0 : data;
    }
}
