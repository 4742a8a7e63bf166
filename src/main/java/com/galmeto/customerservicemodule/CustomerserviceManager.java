package com.galmeto.customerservicemodule;

import android.content.Context;
import android.net.Uri;

import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.EnvironmentConfig;

import web.WebActivity;

/**
 * The customer-service module: opens the service chat page for the user, with who they are and the device and
 * app they write from.
 */
public class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    public void openCustomerService(Context context, String uid, String nickname, String avatar, String groupId,
                                    String title, String device, String source) {
        WebTransportModel model = new WebTransportModel();
        model.url = Uri.parse(EnvironmentConfig.HOST_WEB_URL + "/webview/customerservice").buildUpon()
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("nickname", nickname)
                .appendQueryParameter("avatar", avatar)
                .appendQueryParameter("group", groupId)
                .appendQueryParameter("device", device)
                .appendQueryParameter("source", source)
                .build().toString();
        model.title = title;
        WebActivity.start(context, model);
    }

    /** The same, under the names other screens call. */
    public void openChat(Context context, String uid, String nickname, String avatar, String groupId, String title,
                         String device, String source) {
        openCustomerService(context, uid, nickname, avatar, groupId, title, device, source);
    }

    public void openService(Context context, String uid, String nickname, String avatar, String groupId, String title,
                            String device, String source) {
        openCustomerService(context, uid, nickname, avatar, groupId, title, device, source);
    }

    public void startChat(Context context, String uid, String nickname, String avatar, String groupId, String title,
                          String device, String source) {
        openCustomerService(context, uid, nickname, avatar, groupId, title, device, source);
    }
}
