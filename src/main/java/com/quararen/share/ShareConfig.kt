package com.quararen.share

/**
 * The app keys of the share and sign-in platforms: a(..) QQ, b(..) Weibo, c(..) WeChat.
 */
class ShareConfig(val appKey: String) {
    var qqAppId: String = ""
    var qqAppKey: String = ""
    var wbAppKey: String = ""
    var wbAppSecret: String = ""
    var wxAppId: String = ""
    var wxAppSecret: String = ""

    fun a(qqAppId: String, qqAppKey: String): ShareConfig {
        this.qqAppId = qqAppId
        this.qqAppKey = qqAppKey
        return this
    }

    fun b(wbAppKey: String, wbAppSecret: String): ShareConfig {
        this.wbAppKey = wbAppKey
        this.wbAppSecret = wbAppSecret
        return this
    }

    fun c(wxAppId: String, wxAppSecret: String): ShareConfig {
        this.wxAppId = wxAppId
        this.wxAppSecret = wxAppSecret
        return this
    }
}
