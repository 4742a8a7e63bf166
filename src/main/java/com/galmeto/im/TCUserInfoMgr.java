/*
 * Fetches and caches IM user profiles. fetchSelfProfile and modifySelfProfile2 pass straight
 * through to the friendship manager. getUserInfo first checks a static map of soft references
 * keyed by user id and queries the server only on a miss or after the garbage collector cleared
 * the entry. A fetched profile becomes a UserinfoBean whose face URL is rebased on the provider's
 * CDN address, is cached, and is returned through the callback.
 */
package com.galmeto.im;

import com.quararen.logger.LogUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCUserInfoMgr {
    private static TCUserInfoMgr instance = new TCUserInfoMgr();
    /**
     * Soft references let cached beans be reclaimed under memory pressure. The field is assigned
     * in the constructor, which runs during class initialization when the instance is built;
     * because it has no initializer of its own, that assignment is kept.
     */
    private static Map<String, SoftReference<UserinfoBean>> userInfoCache;
    private String className = TCUserInfoMgr.class.getName();

    private TCUserInfoMgr() {
        userInfoCache = new HashMap<>();
    }

    public static TCUserInfoMgr getInstance() {
        return instance;
    }

    //获取自己的Profile
    public void fetchSelfProfile(final TIMValueCallBack<TIMUserProfile> callBack) {
        // A null callback is allowed; the SDK result is forwarded unchanged.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.onError(i, s);
                }
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                if (callBack != null) {
                    callBack.onSuccess(timUserProfile);
                }
            }
        });
    }

    public static String resolveFaceUrl(String headPic, String cdnUrl) {
        // An http URL is rebased onto cdnUrl using the text after the first "com/": "…com/a/1.png"
        // becomes cdnUrl + "/a/1.png"; one without "com/" comes back unchanged. A path starting
        // with "/" is appended to cdnUrl; anything else comes back unchanged.
        if (headPic.startsWith("http")) {

            int at = headPic.indexOf("com/");
            if (at >= 0) {
                headPic = cdnUrl + "/" + headPic.substring(at + "com/".length());
            }
        } else if (headPic.startsWith("/")) {
            headPic = cdnUrl + headPic;
        }
        return headPic;
    }


    /**
     * Only non-null arguments are sent, so passing null leaves that profile field unchanged; the
     * server's outcome is discarded.
     */
    public void modifySelfProfile2(String nickName, String headPic) {
        HashMap<String, Object> profileParams = new HashMap<>();
        if (nickName != null) {
            profileParams.put("Tag_Profile_IM_Nick", nickName);
        }

        if (headPic != null) {
            profileParams.put("Tag_Profile_IM_Image", headPic);
        }

        TIMFriendshipManager.getInstance().modifySelfProfile(profileParams, new TIMCallBack() {//修改个人标配资料
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    //获取某人的Profile
    public static void getUserInfo(final String userId, final TIMValueCallBack<UserinfoBean> callBack) {
        // On a cache hit the callback runs synchronously, before this method returns; on a miss it
        // runs later from the SDK callback.
        SoftReference<UserinfoBean> userinfoBeanSoftReference = userInfoCache.get(userId);
        if (userinfoBeanSoftReference != null && userinfoBeanSoftReference.get() != null) {
            if (callBack != null) {
                callBack.onSuccess(userinfoBeanSoftReference.get());
            }
        } else {
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(userId), true, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {
                    LogUtil.error("getUsersProfile failed: " + code + " desc" + desc);
                    if (callBack != null) {
                        callBack.onError(code, desc);
                    }
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    // Conversion and caching happen only when a callback was supplied, so calls
                    // with a null callback never fill the cache.
                    if (callBack != null) {
                        if (!timUserProfiles.isEmpty()) {
                            TIMUserProfile timUserProfile = timUserProfiles.get(0);
                            String faceUrl = timUserProfile.getFaceUrl();
                            LogUtil.error("FaceUrl1--> " + faceUrl);
                            faceUrl = resolveFaceUrl(faceUrl, IMManager.userinfoProvider.getCdnUrl());
                            LogUtil.error("FaceUrl2--> " + faceUrl);
                            UserinfoBean userinfoBean = new UserinfoBean();
                            userinfoBean.setFaceUrl(faceUrl);
                            userinfoBean.setNickName(timUserProfile.getNickName());
                            userinfoBean.setUserId(timUserProfile.getIdentifier());
                            // Cached under the requested id rather than the profile's identifier,
                            // matching the lookup key used above.
                            userInfoCache.put(userId, new SoftReference<>(userinfoBean));
                            callBack.onSuccess(userinfoBean);
                        } else {
                            // An empty profile list is reported as error -1, so the caller always
                            // gets exactly one of its two callbacks.
                            callBack.onError(-1, "UsersProfile fetch error");
                            LogUtil.error("getUsersProfile failed:timUserProfiles.isEmpty()");
                        }
                    }
                }
            });
        }
    }
}
