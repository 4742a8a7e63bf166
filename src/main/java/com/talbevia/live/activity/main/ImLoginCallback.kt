package com.talbevia.live.activity.main

import com.quararen.logger.LogUtil
import com.tencent.imsdk.TIMCallBack

/**
 * The main screen's view of the IM sign-in: it records whether messages can be received.
 */
class ImLoginCallback : TIMCallBack {
    var loggedIn = false
        private set

    override fun onSuccess() {
        loggedIn = true
        LogUtil.d("IM login succeeded")
    }

    override fun onError(code: Int, desc: String?) {
        loggedIn = false
        LogUtil.e("IM login failed: $code $desc")
    }
}
