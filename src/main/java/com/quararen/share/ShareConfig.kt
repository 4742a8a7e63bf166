/*
 * Collects the platform keys through chained setters; each setter fills one platform's pair and
 * returns the same instance. A platform whose setter never runs keeps empty strings.
 */
package com.quararen.share

/**
 * The app keys of the share and sign-in platforms: QQ, Weibo and WeChat.
 */
class ShareConfig(val appKey: String) {
    var qqAppId: String = ""
    var qqAppKey: String = ""
    var wbAppKey: String = ""
    var wbAppSecret: String = ""
    var wxAppId: String = ""
    var wxAppSecret: String = ""

    fun qq(qqAppId: String, qqAppKey: String): ShareConfig {
        this.qqAppId = qqAppId
        this.qqAppKey = qqAppKey
        return this
    }

    fun weibo(wbAppKey: String, wbAppSecret: String): ShareConfig {
        this.wbAppKey = wbAppKey
        this.wbAppSecret = wbAppSecret
        return this
    }

    fun weixin(wxAppId: String, wxAppSecret: String): ShareConfig {
        this.wxAppId = wxAppId
        this.wxAppSecret = wxAppSecret
        return this
    }
}
