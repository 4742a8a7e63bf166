package com.galmeto.im;

import com.quararen.logger.LogUtil;
import com.quararen.ut.SpUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's entry to the IM SDK: logs the user in and tells the registered login callbacks the result,
 * joins the all-rooms broadcast group, and keeps the do-not-disturb choice per conversation.
 * userinfoProvider supplies the current user's profile for outgoing messages.
 */
public class IMManager {

    private static final String SP_FILE = "im_config";
    private static final String KEY_NO_DISTURB = "no_disturb_";

    private static final IMManager instance = new IMManager();

    /** The current user's profile; empty until the app sets its own. */
    public static UserinfoProvider userinfoProvider = UserinfoProvider.EMPTY;

    private final Set<TIMCallBack> loginCallbacks = new CopyOnWriteArraySet<>();

    private IMManager() {
    }

    public static IMManager getInstance() {
        return instance;
    }

    /**
     * Logs in to IM as userId; every registered login callback gets the result.
     */
    public void login(String userId, String userSig) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("IM login failed: " + code + " " + desc);
                for (TIMCallBack callBack : loginCallbacks) {
                    callBack.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                for (TIMCallBack callBack : loginCallbacks) {
                    callBack.onSuccess();
                }
            }
        });
    }

    /**
     * Adds (register true) or removes the callback told of each login's result.
     */
    public void registerLoginCallback(TIMCallBack callBack, boolean register) {
        if (callBack == null) {
            return;
        }
        if (register) {
            loginCallbacks.add(callBack);
        } else {
            loginCallbacks.remove(callBack);
        }
    }

    public void updateLoginCallback(TIMCallBack callBack, boolean register) {
        registerLoginCallback(callBack, register);
    }

    /**
     * Joins the group every room's broadcast goes to; a failure is only logged.
     */
    public static void joinBigGroup(final String groupId) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("join big group " + groupId + " failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.d("joined big group " + groupId);
            }
        });
    }

    public static boolean isNoDisturb(String conversationId) {
        return SpUtil.getInstance(SP_FILE).getBoolean(KEY_NO_DISTURB + conversationId, false);
    }

    public static void setNoDisturb(String conversationId, boolean noDisturb) {
        SpUtil.getInstance(SP_FILE).putBoolean(KEY_NO_DISTURB + conversationId, noDisturb);
    }
}
