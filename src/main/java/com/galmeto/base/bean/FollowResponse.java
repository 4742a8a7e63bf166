package com.galmeto.base.bean;

import com.galmeto.base.bean.common.CommonParseModel;

/**
 * The answer to a follow: data is whether the follow took, isYaMedals whether it earned the fan medal.
 */
public class FollowResponse extends CommonParseModel<Boolean> {
    private boolean isYaMedals;

    public boolean isYaMedals() {
        return isYaMedals;
    }

    public boolean isData() {
        return Boolean.TRUE.equals(data);
    }
}
