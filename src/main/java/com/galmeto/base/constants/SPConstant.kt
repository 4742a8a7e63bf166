package com.galmeto.base.constants

/**
 * The preferences files of the app and their keys.
 */
object SPConstant {
    object AppConfig {
        const val spName = "appConfig"
        const val KEY_LAST_SHOW_ACTIVE_DIALOG = "lastShowActiveDialog"
        const val KEY_NEED_FIRST_PUSH = "needFirstPush"
    }

    object Message {
        const val FILE_NAME = "message"
        const val KEY_CONV_TOP = "convTop"
    }

    /** The signed-in user's own settings. */
    object User {
        val spName: String
            get() = "user_" + com.galmeto.base.helper.UserInfoManager.getUserId()
    }
}
