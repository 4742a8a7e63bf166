/*
 * Opens the customer-service chat as a web page in WebActivity. openChat builds the page address
 * from EnvironmentConfig.HOST_WEB_URL plus "/webview/service", with query parameters for the user,
 * topic, device and app, and starts WebActivity with that address and the given title. The other
 * three open methods only forward to it. The class keeps no state, and one shared instance is
 * reached through getInstance.
 */
package com.galmeto.customerservicemodule

import android.content.Context
import android.net.Uri
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import web.WebActivity

/**
 * Customer service: opens the service's chat page for the user (uid, name, avatar), with the topic, the device and
 * the app and channel as its query, under the service group's title.
 */
class CustomerserviceManager private constructor() {

    fun openChat(context: Context?, uid: String?, nickname: String?, avatar: String?, topic: String, title: String,
                 device: String, app: String) {
        // Uri.Builder percent-encodes each value, and a null uid, nickname or avatar becomes an
        // empty parameter; for example, uid null with topic "pay" gives
        // "...?uid=&nickname=...&topic=pay...".
        val url = Uri.parse(EnvironmentConfig.HOST_WEB_URL + "/webview/service").buildUpon()
            .appendQueryParameter("uid", uid ?: "")
            .appendQueryParameter("nickname", nickname ?: "")
            .appendQueryParameter("avatar", avatar ?: "")
            .appendQueryParameter("topic", topic)
            .appendQueryParameter("device", device)
            .appendQueryParameter("app", app)
            .build().toString()
        // The context may be null here; it is passed on to WebActivity.start unchanged.
        WebActivity.start(context, WebTransportModel().apply {
            this.url = url
            this.title = title
        })
    }

    /**
     * This method, openService and startChat pass every argument unchanged to openChat, so all
     * four behave the same.
     */
    fun openCustomerService(context: Context?, uid: String?, nickname: String?, avatar: String?, topic: String,
                            title: String, device: String, app: String) =
        openChat(context, uid, nickname, avatar, topic, title, device, app)

    fun openService(context: Context?, uid: String?, nickname: String?, avatar: String?, topic: String, title: String,
                    device: String, app: String) = openChat(context, uid, nickname, avatar, topic, title, device, app)

    fun startChat(context: Context?, uid: String?, nickname: String?, avatar: String?, topic: String, title: String,
                  device: String, app: String) = openChat(context, uid, nickname, avatar, topic, title, device, app)

    companion object {
        // The instance is created eagerly with the companion, and the private constructor leaves
        // getInstance as the only way to reach it.
        private val instance = CustomerserviceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
