/*
 * Builds each web page address by appending a fixed path to EnvironmentConfig.HOST_WEB_URL. Every
 * property is a getter, so the address is recomputed on each read and follows any host change made
 * after start by onAppStart or the fetched host config.
 */
package com.galmeto.base.env

/**
 * The app's web pages, on the web host of the environment (EnvironmentConfig.HOST_WEB_URL).
 */
object WebUrlConfig {
    private fun page(path: String) = EnvironmentConfig.HOST_WEB_URL + path

    /**
     * Read these at the moment of use. A value copied into a field earlier keeps the old host
     * after a switch.
     */
    val GET_COIN get() = page("/webview/getcoin")
    val newUserShare get() = page("/webview/invite")
    val PAY_PAL get() = page("/webview/recharge")
    val NOBLE_MEMBER get() = page("/webview/noble")
    val VIP_MEMBER get() = page("/webview/vip")
    val CHARGE_MEMBER get() = page("/webview/chargemember")
    val WEB_MALL get() = page("/webview/mall")
    val guildLevel get() = page("/webview/guildlevel")
    val inviteButlersIndex get() = page("/webview/butlers")
    val privacyscCh get() = page("/webview/privacy")
    val privacyscHk get() = page("/webview/privacy_hk")
    val lanprotocolscCh get() = page("/webview/protocol")
    val lanprotocolscHk get() = page("/webview/protocol_hk")
    val ROOM_PAY get() = page("/webview/roompay")
    val YIYUAN_PAY get() = page("/webview/yiyuanpay")
    val FLOWER_DRAW get() = page("/webview/flowerdraw")
    val FLOWER_LIST get() = page("/webview/flowerlist")
    val FLOWER_INVITE get() = page("/webview/flowerinvite")
    val FLOWER_RULE get() = page("/webview/flowerrule")
}
