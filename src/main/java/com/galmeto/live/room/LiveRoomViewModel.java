/*
 * Connects the live room screen to the room, user and live repositories. Each public method starts
 * one RxJava request and, on success, posts the result into one of the public MutableLiveData
 * fields that the screen observes. Most failures only print the stack trace, so the matching field
 * keeps its old value. loadLinkMicList and loadEntenModel instead post an empty list or null, so
 * observers still hear back. jumpToNext reports through a NewChatRoomView callback rather than
 * LiveData, and reportEnterException and exitRoom discard their results. The current user id is
 * read from UserInfoManager at each call, so no user state is held here.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.IsRechargeModel;
import com.galmeto.base.bean.LinkMicInfoBean;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.UinfoModelWrap;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.room.listener.NewChatRoomView;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomViewModel extends BaseViewModel {

    /**
     * Receives only the string "ok", posted once destroyGroup2 succeeds.
     */
    public MutableLiveData<String> destroyResult;
    public MutableLiveData<UinfoModelWrap> uinfo;
    public MutableLiveData<PushUrlModel> smallPlayUrl;
    public MutableLiveData<List<LinkMicInfoBean>> linkMicInfoList;
    /**
     * True when the blacklist search finds at least one match for the current user in the room.
     */
    public MutableLiveData<Boolean> inBlackList;

    public MutableLiveData<PushUrlModel> linkPushUrl;
    public MutableLiveData<PushUrlModel> bigPlayUrl;
    public MutableLiveData<EntenModel> entenModel;
    public MutableLiveData<IsRechargeModel> rechargeModel;

    /**
     * Every field is created here, before any load method can run, so observers can attach right
     * after construction and no load posts into a null field.
     */
    public LiveRoomViewModel(@NonNull Application application,
                             @Nullable Bundle args) {
        super(application, args);
        smallPlayUrl = new MutableLiveData<>();
        uinfo = new MutableLiveData<>();
        destroyResult = new MutableLiveData<>();
        linkMicInfoList = new MutableLiveData<>();
        linkPushUrl = new MutableLiveData<>();
        bigPlayUrl = new MutableLiveData<>();
        inBlackList = new MutableLiveData<>();
        entenModel = new MutableLiveData<>();
        rechargeModel = new MutableLiveData<>();
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept; the same
     * holds for every request below.
     */
    @SuppressLint("CheckResult")
    public void checkRecharge() {
        getRepo(RoomReposity.class).isRecharge(UserInfoManager.INSTANCE.getUserId() + "")
                .subscribe(isRechargeModel -> {
                    rechargeModel.setValue(isRechargeModel);
                    return;
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    public void loadLinkMicList(String anchorId) {
        getRepo(RoomReposity.class).getmixlminfo(anchorId)
                .subscribe(linkMicInfoBeanList -> {
                    linkMicInfoList.setValue(linkMicInfoBeanList);
                }, throwable -> {
                    // On failure an empty list is posted, so observers get the same shape as an
                    // empty success instead of no value at all.
                    linkMicInfoList.setValue(new ArrayList<>());
                    LogUtil.logError(throwable.getMessage());
                });

    }


    @SuppressLint("CheckResult")
    public void loadUserInfo(String uid) {
        getRepo(UserReposity.class).getUinfo(uid,
                UserInfoManager.INSTANCE.getUserId()).subscribe(uinfoModelWrap -> {
            // The requested uid is stamped onto the result, so observers can tell which user it
            // belongs to when several loads overlap.
            uinfoModelWrap.setUid(uid);
            uinfo.setValue(uinfoModelWrap);
        }, throwable -> {
            throwable.printStackTrace();
        });
    }


    @SuppressLint("CheckResult")
    public void checkInBlackList(String roomId) {
        // The room id fills the first two slots, followed by fixed search arguments and the
        // current user id as text.
        getRepo(RoomReposity.class).isInBlackList(roomId,
                roomId, "blacklist", "search", UserInfoManager.INSTANCE.getUserId() + "",
                "0")
                .subscribe(baseListResult -> {
                    // Any nonzero count, for example 1 or 3 matching rows, marks the user as
                    // blacklisted; only 0 gives false.
                    if (baseListResult.countNum == 0) {
                        inBlackList.setValue(false);
                    } else {
                        inBlackList.setValue(true);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }


    @SuppressLint("CheckResult")
    public void loadLinkPushUrl(String step, String devId) {
        getRepo(RoomReposity.class).getLinkPushUrl(step,
                devId, "0").subscribe(pushUrlModelBaseResult -> {
            linkPushUrl.setValue(pushUrlModelBaseResult);
        }, throwable -> {
            throwable.printStackTrace();
        });

    }

    @SuppressLint("CheckResult")
    public void loadSmallPlayUrl(String step, String subDevId) {
        // The small stream uses the fixed "suid" argument and the big stream in loadBigPlayUrl
        // uses "muid"; apart from that, the two take the same path.
        getRepo(RoomReposity.class).getSmallPlayUrl(step, subDevId, "suid").subscribe(baseListResult -> {
            smallPlayUrl.setValue(baseListResult);
        }, throwable -> {
            throwable.printStackTrace();
        });
    }


    @SuppressLint("CheckResult")
    public void destroyGroup2() {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        // Reads the uid from the cached UserInfo, so a user must be logged in. The response body
        // is ignored, and observers only ever see "ok".
        getRepo(RoomReposity.class).destroyGroup(userInfo.getUid()).subscribe(
                pushUrlModelBaseResult -> {
                    destroyResult.setValue("ok");
                },
                throwable -> {
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    public void loadEntenModel(String decvId) {
        getRepo(LiveReposity.class)
                .getEntenModel(decvId, decvId, "", UserInfoManager.INSTANCE.getUserId())
                .subscribe(
                        entenModel1 -> {
                            entenModel.setValue(entenModel1);
                        },
                        throwable -> {
                            // Null tells observers the load failed. The error message is also
                            // shown as a toast on the app context.
                            entenModel.setValue(null);
                            ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                            throwable.printStackTrace();
                        });
    }


    @SuppressLint("CheckResult")
    public void loadBigPlayUrl(String uid, String devId) {
        getRepo(RoomReposity.class).getBigPlayUrl(uid, devId,
                "muid")
                .subscribe(pushUrlModel -> {
                    bigPlayUrl.setValue(pushUrlModel);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    public void reportEnterException(String step, String stepType, String devId) {
        // stepType is passed before step, the reverse of this method's own parameter order.
        getRepo(RoomReposity.class)
                .enterexception(stepType, step, devId)
                .subscribe(result -> {
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    @SuppressLint("CheckResult")
    public void jumpToNext(NewChatRoomView p, String type, int position,
                           LiveModel item) {
        // a missing or "sjtj" type falls back to "zx"
        String typeName = type;
        if (typeName == null) {
            typeName = "zx";
        }

        if (typeName.equals("sjtj")) {
            typeName = "zx";
        }

        LogUtil.log("jumpToNext TYPE--> " + typeName);

        // The fixed arguments are sent as they stand. The loaded list goes straight to the view
        // with position and item unchanged, so the view decides which room comes next.
        getRepo(RoomReposity.class).getAllLiveRoom(typeName, "28", "1", UserInfoManager.INSTANCE.getUserId() + "")
                .subscribe(result -> {
                    p.onLiveRoomListLoaded(result, position,item);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    public void exitRoom(String step, int position) {
        // A fire-and-forget exit report: success and failure both leave every LiveData field
        // untouched.
        getRepo(RoomReposity.class)
                .getOutroom(UserInfoManager.INSTANCE.getUserId() + "", step,
                        position)
                .subscribe(result -> {
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

}
