package com.quararen.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stand-in for the share/sign-in SDK wrapper (a sign-in service; the SDK behind it is not served).
 * Sign-in with WeChat goes through the real WeChat open SDK: doOauthVerify(..) sends WeChat the authorisation request when
 * WeChat is installed, and WeChat's answer comes back through WXEntryActivity (WXRealEntryActivity), which hands
 * it to onWechatResp. With no WeChat server here, the authorisation code stands for the user's WeChat id, and the
 * profile (getPlatformInfo(..)) is empty. Other platforms' apps are not installed here, so their steps answer with an error.
 * deleteOauth(..) removes an authorisation: nothing is kept, so it has nothing to do. share(..) starts and then
 * answers that the platform is not installed, as no platform's app takes a share here.
 */
public final class UShare {
    public static final int ERROR_NOT_INSTALLED = -1;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static ShareConfig config;
    private static UAuthListener pendingWechatAuth;
    private static String wechatCode;

    private UShare() {
    }

    public static void init(Application app, ShareConfig shareConfig) {
        config = shareConfig;
    }

    public static boolean isInstalled(Context context, Platform platform) {
        if (context == null || platform != Platform.Wechat) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void deleteOauth(Activity activity, Platform platform, UAuthListener listener) {
        if (platform == Platform.Wechat) {
            wechatCode = null;
        }
    }

    /** Asks the platform for the user's authorisation; the answer comes later, from the platform. */
    public static void doOauthVerify(Activity activity, Platform platform, UAuthListener listener) {
        if (!isInstalled(activity, platform)) {
            notInstalled(platform, listener);
            return;
        }
        pendingWechatAuth = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        WXAPIFactory.createWXAPI(activity, config.getWxAppId(), false).sendReq(req);
    }

    /** The user's profile on the platform: none is known here, so it is empty once the user has authorised. */
    public static void getPlatformInfo(Activity activity, Platform platform, UAuthListener listener) {
        if (platform == Platform.Wechat && wechatCode != null) {
            listener.onComplete(new ULoginBean());
        } else {
            notInstalled(platform, listener);
        }
    }

    /** WeChat's answer to the authorisation request, from WXRealEntryActivity. */
    public static void onWechatResp(BaseResp resp) {
        UAuthListener listener = pendingWechatAuth;
        pendingWechatAuth = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            wechatCode = ((SendAuth.Resp) resp).code;
            ULoginBean bean = new ULoginBean();
            bean.wechatId = wechatCode;
            listener.onComplete(bean);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onError(resp.errCode, "canceled");
        } else {
            listener.onError(resp.errCode, resp.errStr == null ? "WeChat authorisation failed" : resp.errStr);
        }
    }

    public static void share(Activity activity, UShareEntity entity, UShareListener listener) {
        listener.onStart(entity.getPlatform());
        listener.onError(entity.getPlatform(), new IllegalStateException(entity.getPlatform() + " is not installed"));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void notInstalled(Platform platform, UAuthListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NOT_INSTALLED, platform + " is not installed");
        }
    }
}
