/*
 * Stand-in for the Tencent IM SDK's TIMFriendshipManager (legacy TIM API): profiles as the in-process
 * hub holds them, for the user logged in on TIMManager.getInstance(). modifySelfProfile reads the
 * nickname and face URL tags and ignores any other tag. Every user id has a profile (empty until that
 * user sets it). Callbacks run on the main looper.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TIMFriendshipManager {
    private static final String TAG_NICK = "Tag_Profile_IM_Nick";
    private static final String TAG_FACE_URL = "Tag_Profile_IM_Image";

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String self = TIMManager.getInstance().loginUser();
        if (self == null) {
            IMHub.fail(callBack, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        IMHub.succeed(callBack, IMHub.profile(self));
    }

    /** One profile per id, in order; forceUpdate changes nothing, the hub keeps no stale copies. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate,
                                TIMValueCallBack<List<TIMUserProfile>> callBack) {
        if (TIMManager.getInstance().loginUser() == null) {
            IMHub.fail(callBack, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        if (identifiers != null) {
            for (String identifier : identifiers) {
                result.add(IMHub.profile(identifier));
            }
        }
        IMHub.succeed(callBack, result);
    }

    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callBack) {
        String self = TIMManager.getInstance().loginUser();
        if (self == null) {
            IMHub.fail(callBack, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Object nick = profileMap == null ? null : profileMap.get(TAG_NICK);
        Object faceUrl = profileMap == null ? null : profileMap.get(TAG_FACE_URL);
        IMHub.updateProfile(self, nick == null ? null : nick.toString(), faceUrl == null ? null : faceUrl.toString());
        IMHub.succeed(callBack);
    }
}
