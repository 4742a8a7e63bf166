package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil

/**
 * The signed-in user, kept in preferences across starts: the session (loginModel) and the profile (userInfo).
 * Each property has a function of the same name for the callers that use that form.
 */
object UserInfoManager {
    private const val SP_NAME = "userInfo"
    private const val KEY_LOGIN = "loginModel"
    private const val KEY_USER = "userInfo"
    private const val KEY_REFERER = "lastReferer"

    @get:JvmName("loginModelValue")
    val loginModel: LoginModel?
        get() = read(KEY_LOGIN, LoginModel::class.java)

    /** The profile last read or stored, with the text it was stored as: callers change it in place. */
    private var cachedUser: Pair<String, UserInfo>? = null

    @get:JvmName("userInfoValue")
    val userInfo: UserInfo?
        get() {
            val json = SpUtil.get(SP_NAME).getString(KEY_USER, "")
            if (json.isNullOrEmpty()) return null
            cachedUser?.let { if (it.first == json) return it.second }
            return JsonUtil.fromJson(json, UserInfo::class.java).also { cachedUser = json to it }
        }

    @get:JvmName("userIdValue")
    val userId: Int
        get() = loginModel?.uid ?: 0

    /** The sign-in way last used on this device ("weixin", "qq", "sy", ...). */
    val last_referer: String?
        get() = SpUtil.get(SP_NAME).getString(KEY_REFERER, null)

    fun getLoginModel(): LoginModel? = loginModel

    fun getUserInfo(): UserInfo? = userInfo

    fun getUserId(): Int = userId

    fun getUserToken(): String = loginModel?.token ?: ""

    fun getUserName(): String = userInfo?.nickname ?: ""

    fun setLastReferer(referer: String) {
        SpUtil.get(SP_NAME).putString(KEY_REFERER, referer)
    }

    /**
     * Keeps the session; the profile starts from the session's name and avatar when it is another user's.
     */
    fun updateLoginModel(model: LoginModel) {
        SpUtil.get(SP_NAME).putString(KEY_LOGIN, JsonUtil.toJson(model))
        if (userInfo?.uid != model.uid.toString()) {
            updateUserInfo(UserInfo().apply {
                uid = model.uid.toString()
                nickname = model.nickname
                avatar = model.avatar
            })
        }
    }

    fun updateUserInfo(info: UserInfo) {
        val json = JsonUtil.toJson(info)
        SpUtil.get(SP_NAME).putString(KEY_USER, json)
        cachedUser = json to info
    }

    /** Forgets the signed-in user; the last sign-in way stays. */
    fun clear() {
        SpUtil.get(SP_NAME).remove(KEY_LOGIN)
        SpUtil.get(SP_NAME).remove(KEY_USER)
    }

    private fun <T> read(key: String, cls: Class<T>): T? {
        val json = SpUtil.get(SP_NAME).getString(key, "")
        return if (json.isNullOrEmpty()) null else JsonUtil.fromJson(json, cls)
    }
}
