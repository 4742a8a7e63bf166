package com.galmeto.base.env

import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.quararen.renovace2.RenovaceClient
import com.quararen.switchenv.SwitchEnvHelper

/**
 * The hosts, ids and switches of the environment. At each start HOST_URL is the API host: the `live.host`
 * setting when it is given, else the production host; the host config fetched at start may move it.
 */
object EnvironmentConfig {
    private const val PRODUCT_HOST = "https://api.example"
    private const val DEFAULT_HOST_CONFIG = "q100/hostconfig"

    @JvmField
    var HOST_URL: String = PRODUCT_HOST

    @JvmField
    var HOST_WEB_URL: String = PRODUCT_HOST

    /** Where the host config is read, relative to HOST_URL or a whole address. */
    @JvmField
    var HOST_CONFIG: String? = DEFAULT_HOST_CONFIG

    @JvmField
    var appId: Int = 72

    /** The level from which a viewer may link the microphone (from the user's gift pattern). */
    @JvmField
    var linkMicLevel: Int = 0

    /** The room's "general opening": non-members see what members see (the gift panel's VIP parts). */
    @JvmField
    var isOpenGeneral: Boolean = false

    /** The badges of the four big-gift (天赏) tiers 天喜, 天禄, 天福, 天宝, as the room last received them. */
    @JvmField
    var TX: String = ""

    @JvmField
    var TL: String = ""

    @JvmField
    var TF: String = ""

    @JvmField
    var TB: String = ""

    /** The IM group every room's broadcast (big wins, notices) goes to. */
    @JvmField
    var IMSDK_BIGGROUDID: String = "@TGS#broadcast"

    /** The room's growth fund pays double now. */
    @JvmField
    var isDoubleGroupFund = false

    /** Gifts are paid with shells. */
    @JvmField
    var isUseGiftShell = false

    const val TX_LICENCE = "YOUR_TX_LICENCE_URL"
    const val TX_KEY = "YOUR_TX_LICENCE_KEY"

    /** Takes the hosts of the environment the app starts in. */
    fun onAppStart() {
        HOST_URL = System.getProperty(SwitchEnvHelper.HOST_SETTING)?.takeIf { it.isNotEmpty() } ?: PRODUCT_HOST
        HOST_WEB_URL = HOST_URL
        HOST_CONFIG = DEFAULT_HOST_CONFIG
        RenovaceClient.setBaseUrl(HOST_URL)
    }

    /**
     * Takes the hosts that the server's host config names.
     */
    fun updateCahceConfig(config: HostConfig) {
        if (config.host_url.isNotEmpty()) {
            HOST_URL = config.host_url
            RenovaceClient.setBaseUrl(HOST_URL)
        }
        if (config.web_url.isNotEmpty()) {
            HOST_WEB_URL = config.web_url
        }
    }

    fun onLogin(loginModel: LoginModel) {
        UserInfoManager.updateLoginModel(loginModel)
    }

    /**
     * Signs the user out on this device; type says why (2: signed in on another phone).
     */
    @JvmStatic
    fun onLogout(type: Int) {
        UserInfoManager.clear()
    }
}
