package com.galmeto.module.chat

import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.UserinfoProvider
import com.tencent.imsdk.TIMManager

/**
 * Starts the app's IM sessions: the message receiver listens to the IM SDK, so new messages reach the
 * private chat, PK and group listeners, and outgoing messages carry the signed-in user. The application
 * calls `SessionHelper.a.a()` once at start.
 */
class SessionHelper private constructor() {

    /** The signed-in user as the IM messages carry it; pictures are served by the app's host. */
    private object SignedInUser : UserinfoProvider {
        override fun getNickName() = UserInfoManager.getUserInfo()?.nickname ?: UserInfoManager.getLoginModel()?.nickname ?: ""
        override fun getCdnUrl() = EnvironmentConfig.HOST_URL
        override fun getUserId() = UserInfoManager.getUserId().takeIf { it != 0 }?.toString() ?: ""
        override fun getHeadPic() = UserInfoManager.getUserInfo()?.avatar ?: UserInfoManager.getLoginModel()?.avatar ?: ""
        override fun getRegion() = ""
        override fun getLevel() = 1
    }

    companion object {
        /**
         * Adds the receiver to the SDK's message listeners and gives IM the signed-in user unless it has a
         * profile source already; calling it again changes nothing.
         */
        fun init() {
            TIMManager.getInstance().addMessageListener(MessageReceiver.getInstance())
            if (IMManager.userinfoProvider === UserinfoProvider.EMPTY) IMManager.userinfoProvider = SignedInUser
        }
    }
}
