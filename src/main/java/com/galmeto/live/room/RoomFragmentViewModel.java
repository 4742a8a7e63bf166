/*
 * ViewModel behind a live room screen. Each public method starts one repository or socket request
 * and, on success, writes the reply into a matching public MutableLiveData field that the screen
 * observes. Most failures only print the stack trace or show a toast, so the field keeps its old
 * value. Gift sending picks one of two socket clients or the HTTP repository, based on
 * ConstantCacha.GIFT_TYPE and whether that socket is authed, and every path publishes to
 * giftResult. The free and mysterious gift replies are copied field by field into new GrabsBean
 * and DataBean objects by two private helpers before they are published.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.ChristmasBean;
import com.galmeto.base.bean.CoinProcessBean;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.HotrankModel;
import com.galmeto.base.bean.HttpTsBean;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.bean.MysteriousAndFreeGiftModel;
import com.galmeto.base.bean.RoomState;
import com.galmeto.base.bean.SendGiftBean;
import com.galmeto.base.bean.ShellBean;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.game.GameReposity;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.widget.SocketIOUtils;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.live.R;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomFragmentViewModel extends BaseViewModel {
    public RoomFragmentViewModel(@NonNull Application application, @Nullable Bundle arguments) {
        super(application, arguments);

        // The level request starts as soon as the ViewModel is built, so levelAllowed stays empty
        // until the reply or error arrives.
        getRepo(GameReposity.class).gameLevel(UserInfoManager.INSTANCE.getUserId()).subscribe(turnplate -> {
            // The game is allowed only when the user's level is at least the turnplate value. For
            // example, level 5 against a turnplate of 10 gives false, while level 10 gives true
            // because 10 is not below 10.
            if (UserInfoManager.INSTANCE.getUserInfo().getLevel() < turnplate.getTurnplate())
                levelAllowed.setValue(false);
            else levelAllowed.setValue(true);
        }, throwable -> {
            throwable.printStackTrace();
            // On failure the game is treated as locked rather than leaving levelAllowed unset.
            levelAllowed.setValue(false);
        });
    }

    /**
     * 游戏 等级限制
     */
    public MutableLiveData<Boolean> levelAllowed = new MutableLiveData<>();
    /**
     * Set only when the reply message is not "data empty"; otherwise observers keep the previous
     * list.
     */
    public MutableLiveData<CommonListResult<LiveModel>> familyList = new MutableLiveData<>();
    public MutableLiveData<GuardWeek> guardWeek = new MutableLiveData<>();
    public MutableLiveData<CommonParseModel<RoomState>> roomState = new MutableLiveData<>();
    public MutableLiveData<Integer> grabType = new MutableLiveData<>();
    public MutableLiveData<CommonParseModel<HotrankModel>> hotRank = new MutableLiveData<>();
    public MutableLiveData<CommonParseModel<ShellBean>> dailyShell = new MutableLiveData<>();
    public MutableLiveData<CommonParseModel<CoinProcessBean>> dailyCoin = new MutableLiveData<>();
    /**
     * Shared by loadRoomMembers and loadRoomMembersPaged. A frequence of 0 is always raised to 10
     * before publishing, and a failed paged load publishes null.
     */
    public MutableLiveData<CommonListResult<MamberModel>> roomMembers = new MutableLiveData<>();
    public MutableLiveData<FollowResponse> followResult = new MutableLiveData<>();
    public MutableLiveData<List<BannerModel>> banners = new MutableLiveData<>();
    public MutableLiveData<Boolean> isConcerned = new MutableLiveData<>();
    public MutableLiveData<SendGiftBean> freeGiftResult = new MutableLiveData<>();
    /**
     * Written by every sendGift2 path and by sendMysteriousGift2. Socket error replies arrive here
     * with a null data bean and errorMessage set, so observers must check for that case.
     */
    public MutableLiveData<SendGiftBean> giftResult = new MutableLiveData<>();
    public MutableLiveData<List<String>> announcements = new MutableLiveData<>();
    /**
     * Holds the name of the last task whose report succeeded, not anything taken from the reply.
     */
    public MutableLiveData<String> reportedTask = new MutableLiveData<>();
    /**
     * Number of daily and one-off tasks whose status is 1; see loadDailyTaskProgress.
     */
    public MutableLiveData<Integer> taskCount = new MutableLiveData<>();
    public MutableLiveData<HttpTsBean> tsData = new MutableLiveData<>();
    public MutableLiveData<ChristmasBean> christmasData = new MutableLiveData<>();

    @SuppressLint("CheckResult")
    public void fetchGrabType() {
        getRepo(RoomReposity.class).grabPattern(UserInfoManager.INSTANCE.getUserId()).subscribe(model -> {

            int type = model.getType();
            grabType.setValue(type);
        }, throwable -> {
            // A failure leaves grabType unchanged.
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void refreshRoomState() {
        // The numeric user id is joined with "" because refreshState takes a string here.
        getRepo(RoomReposity.class).refreshState(UserInfoManager.INSTANCE.getUserId() + "").subscribe(roomStateCommonParseModel -> {
            roomState.setValue(roomStateCommonParseModel);

        }, Throwable -> {
            Throwable.printStackTrace();
        });
    }


    // 查询主播周守护
    @SuppressLint("CheckResult")
    public void loadGuardState(String userId) {
        getRepo(RoomReposity.class).getGuardState(userId).subscribe(guardWeek1 -> {
            guardWeek.setValue(guardWeek1);
        }, Throwable -> {
            Throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void loadHotRank(String userId) {
        getRepo(RoomReposity.class).getHotRank(userId).subscribe(hotRankcommonParseModel -> {
            hotRank.setValue(hotRankcommonParseModel);

        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void loadFamilyList(String userId) {
        getRepo(RoomReposity.class).getFamilyliver(userId).subscribe(familyListEntityCommonListResult -> {
            // The reply message "data empty" means there is no family list, so only a log line is
            // written and familyList is left as it was.
            if (familyListEntityCommonListResult.message.equals("data empty")) {
                LogUtil.d("家族列表为空");
            } else {
                familyList.setValue(familyListEntityCommonListResult);
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void loadRoomMembers(String userId) {
        // Sends the same userId as both the first and third argument, with page "1" and flag "0".
        // The paged variant below sends flag "1".
        getRepo(RoomReposity.class).getRoomMember(userId, "1", userId, "0").subscribe(mamberModelCommonListResult -> {
            // A frequence of 0 is replaced with 10, so observers never receive zero. For example,
            // a reply with frequence 0 is published as 10, while a reply with 5 stays 5.
            if (mamberModelCommonListResult.frequence == 0)
                mamberModelCommonListResult.frequence = 10;
            roomMembers.setValue(mamberModelCommonListResult);
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void loadDailyCoin(String roomId) {
        getRepo(RoomReposity.class).getDailyCoin(roomId).subscribe(coinProcessBeanCommonParseModel -> {
            dailyCoin.setValue(coinProcessBeanCommonParseModel);

        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void loadDailyShell(String roomId) {
        getRepo(RoomReposity.class).getDailyShell(roomId).subscribe(shellBeanCommonParseModel -> {
            dailyShell.setValue(shellBeanCommonParseModel);

        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void loadChristmas(String roomId) {
        // Integer.valueOf runs before the request, so a non-numeric roomId throws
        // NumberFormatException in the caller. Request errors are swallowed by the empty handler.
        getRepo(RoomReposity.class).getRoomChristmas(Integer.valueOf(roomId)).subscribe(bean -> {
            christmasData.setValue(bean);
        }, throwable -> {

        });
    }

    @SuppressLint("CheckResult")
    public void reportTask(String taskName) {
        getRepo(RoomReposity.class).taskReport(UserInfoManager.INSTANCE.getUserId(), taskName)
                .subscribe(httpResultBean -> {
                    // Publishes the taskName argument so the observer knows which report
                    // succeeded.
                    reportedTask.setValue(taskName);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    public void loadMyCapital(String userId) {
        getRepo(RoomReposity.class).mycapital(userId).subscribe(myCapitalModel -> {

        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void loadTsData() {
        // On failure the exception message is shown as a toast and tsData is not touched.
        getRepo(UserReposity.class).getTSData().subscribe(httpTsBean ->
                        tsData.setValue(httpTsBean),
                throwable -> ToastUtil.show(AppCache.getContext(), throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void loadBanners(String roomId) {
        // The banner request always uses the current user's id with the fixed arguments "room" and
        // "1".
        getRepo(RoomReposity.class).getBanner(UserInfoManager.INSTANCE.getUserId(),
                "room", "1").subscribe(bannerModels ->
                        banners.setValue(bannerModels),
                throwable -> {
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    public void followUser2(String targetId, String source) {
        // The last followUser argument is always an empty string.
        getRepo(UserReposity.class).followUser(UserInfoManager.INSTANCE.getUserId(),
                targetId, source, "").subscribe(followResponse -> {
                    followResult.setValue(followResponse);
                }
                , throwable -> {
                    throwable.printStackTrace();
                });
    }

    public void sendWhisperToHost(String hostId, String toHostWords) {
        getRepo(RoomReposity.class).isSendWhisperToHost(hostId, toHostWords).subscribe(booleanResultBean -> {

        }, throwable -> {
            throwable.printStackTrace();
        });
    }


    /**
     * 载入主页信息
     *
     * @param userId
     */

    @SuppressLint("CheckResult")
    public void loadUserHomePage(String userId) {
        // Returns early on a null or empty id, because Integer.valueOf would throw on it. A
        // non-numeric id still throws.
        if (TextUtils.isEmpty(userId))
            return;
        getRepo(UserReposity.class).userHomePage(Integer.valueOf(userId), UserInfoManager.INSTANCE.getUserId()).subscribe(userHomePageModel -> {
                    boolean myconcern = userHomePageModel.isMyconcern();
                    // Only the concern flag is taken from the home page reply. Errors are ignored
                    // and leave isConcerned unchanged.
                    isConcerned.setValue(myconcern);
                },
                throwable -> {
                });


    }

    @SuppressLint("CheckResult")
    public void loadRoomMembersPaged(String roomId, String page) {
        // Sends roomId as both the first and third argument, with the caller's page and flag "1".
        getRepo(RoomReposity.class).getRoomMember(roomId, page, roomId, "1").subscribe(mamberModelCommonListResult -> {
            if (mamberModelCommonListResult.frequence == 0)
                mamberModelCommonListResult.frequence = 10;
            roomMembers.setValue(mamberModelCommonListResult);
        }, throwable -> {
            // Unlike loadRoomMembers, a failure here publishes null so the observer can tell that
            // the page did not load.
            roomMembers.setValue(null);
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void loadAnnouncements(String hostId) {
        getRepo(RoomReposity.class).getAnnounce(hostId).subscribe(strings -> {
            announcements.setValue(strings);

        }, throwable -> {

            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    public void loadDailyTaskProgress() {
        getRepo(RoomReposity.class).getDailySilverTask(UserInfoManager.INSTANCE.getUserId())
                .subscribe(dailyTask -> {

                    // Counts tasks with status 1 across both lists; a null or empty list adds
                    // nothing. For example, daily statuses [1, 0, 1] and one-off statuses [1] give
                    // a count of 3.
                    int count = 0;
                    if (dailyTask.getDailyTask() != null && dailyTask.getDailyTask().size() > 0)
                        for (int i = 0; i < dailyTask.getDailyTask().size(); i++)
                            if (dailyTask.getDailyTask().get(i).getStatus() == 1)
                                count++;
                    if (dailyTask.getOnceTask() != null && dailyTask.getOnceTask().size() > 0)
                        for (int i = 0; i < dailyTask.getOnceTask().size(); i++)
                            if (dailyTask.getOnceTask().get(i).getStatus() == 1)
                                count++;
                    taskCount.setValue(count);

                }, throwable ->
                        ToastUtil.show(AppCache.getContext(), throwable.getMessage()));
    }

    /**
     * originResonId must be numeric, because Integer.parseInt runs before the request and throws
     * otherwise. The only outcome is a toast: the dialog_report_success text on success, or the
     * exception message on failure.
     */
    @SuppressLint("CheckResult")
    public void reportUser2(int type, String originResonId, String reasonContent) {
        //举报提交
        getRepo(UserReposity.class).reportUser(type, Integer.parseInt(originResonId), reasonContent, "true").subscribe(objectResultBean -> {
            ToastUtil.show(AppCache.getContext(), AppCache.getContext().getString(R.string.dialog_report_success));
        }, throwable -> {
            ToastUtil.show(AppCache.getContext(), throwable.getMessage());
        });
    }

    @SuppressLint("CheckResult")
    public void sendFreeGift2(String currentRoomId, int giftNumCount) {
        getRepo(RoomReposity.class).sendFreeGift(UserInfoManager.INSTANCE.getUserId(), currentRoomId, giftNumCount).subscribe(submitMysteriousGiftResultBeanCommonParseModel -> {
            // The reply describes the gift and the purchase, so fresh beans are built from it
            // instead of reusing any caller data.
            SendGiftBean sendGiftBean = new SendGiftBean();
            GiftModel.GrabsBean grabsBean = new GiftModel.GrabsBean();

            GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
            fillFreeGiftData(dataBean, grabsBean, submitMysteriousGiftResultBeanCommonParseModel.data.getBuygrab(),
                    submitMysteriousGiftResultBeanCommonParseModel.data.getGrabinfo());
            sendGiftBean.setGrabsBean(grabsBean);
            sendGiftBean.setDataBean(dataBean);
            // Gift number and gift count are always 1 here, whatever giftNumCount was sent to the
            // server. The gift always goes to the host, and the room id is used as both receiver
            // and current room.
            sendGiftBean.setGiftNub(1);
            sendGiftBean.setSendToLiver(true);
            sendGiftBean.setGiftCount(1);
            sendGiftBean.setReceiveId(currentRoomId);
            sendGiftBean.setCurrentRoomId(currentRoomId);
            // A non-empty server message is shown, but the result is published either way.
            if (!TextUtils.isEmpty(submitMysteriousGiftResultBeanCommonParseModel.message))
                ToastUtil.show(AppCache.getContext(), submitMysteriousGiftResultBeanCommonParseModel.message);
            freeGiftResult.setValue(sendGiftBean);
        }, throwable -> {
            throwable.printStackTrace();
            ToastUtil.show(AppCache.getContext(), throwable.getMessage());
        });
    }

    /**
     * Copies the gift description from grabinfo into grabsBean and the purchase outcome from
     * buygrab into dataBean, changing both passed objects. A null grabinfo or buygrab throws a
     * NullPointerException. Compared with fillMysteriousGiftData it also copies number_remain, but
     * sets no svga, shell price, grab id or daily shell.
     */
    private void fillFreeGiftData(GiftAnimationModel.DataBean dataBean, GiftModel.GrabsBean grabsBean, MysteriousAndFreeGiftModel.BuygrabBean buygrab, MysteriousAndFreeGiftModel.GrabinfoBean grabinfo) {
        grabsBean.setCategory(grabinfo.getCategory());
        grabsBean.setCharge_assign(grabinfo.getCharge_assign());
        grabsBean.setCid(grabinfo.getCid());
        grabsBean.setComment(grabinfo.getComment());
        grabsBean.setId(grabinfo.getId());
        grabsBean.setGrab_name(grabinfo.getGrab_name());
        grabsBean.setGrab_price(grabinfo.getGrab_price());
        grabsBean.setGetcoin(grabinfo.getGetcoin());
        grabsBean.setImg(grabinfo.getImg());
        grabsBean.setSilver(grabinfo.getSilver());
        grabsBean.setIs_luck(grabinfo.getIs_luck());
        grabsBean.setWeight(grabinfo.getWeight());
        grabsBean.setWebp(grabinfo.getWebp());

        dataBean.setShowMsg(buygrab.getShowMsg());
        dataBean.setChargeAssign(buygrab.getChargeAssign());
        dataBean.setMedals(buygrab.getMedals());
        // mutil is turned into a string by joining it with "", because DataBean stores it as text.
        dataBean.setMutil(buygrab.getMutil() + "");
        dataBean.setRemainCoins(buygrab.getRemainCoins());
        dataBean.setNumber_remain(buygrab.getNumber_remain());
    }

    /**
     * Same copy as fillFreeGiftData, plus the svga animation, a shell price, the caller's grabId
     * and the daily shell. It does not copy number_remain.
     */
    private void fillMysteriousGiftData(String grabId, GiftAnimationModel.DataBean dataBean, GiftModel.GrabsBean grabsBean, MysteriousAndFreeGiftModel.BuygrabBean buygrab, MysteriousAndFreeGiftModel.GrabinfoBean grabinfo) {
        grabsBean.setCategory(grabinfo.getCategory());
        grabsBean.setCharge_assign(grabinfo.getCharge_assign());
        grabsBean.setCid(grabinfo.getCid());
        grabsBean.setComment(grabinfo.getComment());
        grabsBean.setId(grabinfo.getId());
        grabsBean.setGrab_name(grabinfo.getGrab_name());
        grabsBean.setGrab_price(grabinfo.getGrab_price());
        grabsBean.setGetcoin(grabinfo.getGetcoin());
        grabsBean.setImg(grabinfo.getImg());
        grabsBean.setSilver(grabinfo.getSilver());
        grabsBean.setIs_luck(grabinfo.getIs_luck());
        grabsBean.setWeight(grabinfo.getWeight());
        grabsBean.setWebp(grabinfo.getWebp());
        grabsBean.setSvga(grabinfo.getSvga());
        // The shell price takes the charge_assign value, the same value set as charge_assign
        // above.
        grabsBean.setGrab_shell_price(grabinfo.getCharge_assign());

        dataBean.setShowMsg(buygrab.getShowMsg());
        dataBean.setChargeAssign(buygrab.getChargeAssign());
        dataBean.setMedals(buygrab.getMedals());
        dataBean.setMutil(buygrab.getMutil() + "");
        dataBean.setRemainCoins(buygrab.getRemainCoins());
        dataBean.setGrabid(grabId);
        dataBean.setDailyShell(buygrab.getDailyShell());
    }

    @SuppressLint("CheckResult")
    public void sendGift2(String currentRoomId, String receiveName, String receiveId,
                          GiftModel.GrabsBean grabsBean, boolean isSendToLiver,
                          int giftNub, int giftCount, int giftNumCount) {
        // Path choice: GIFT_TYPE 2 with an authed new socket uses the new socket, and GIFT_TYPE 1
        // with an authed old socket uses the old socket. Anything else falls through to HTTP; for
        // example, GIFT_TYPE 2 while the new socket is not authed sends over HTTP.
        if (ConstantCacha.GIFT_TYPE == 2 && SocketIOUtilsNew.getInstance().getAuthed()) {
            // The new socket call takes no room id, unlike the old one, and giftNub is sent as a
            // string.
            SocketIOUtilsNew.getInstance().sendGift(receiveId, grabsBean.getId(), "" + giftNub, giftNumCount, new SocketIOUtilsNew.GiftListener() {
                @Override
                public void OnGiftInfo(String str) {
                    // The reply string goes to handleGiftResponse, which posts to the main thread
                    // before touching LiveData.
                    handleGiftResponse(currentRoomId, str, grabsBean, giftCount, giftNub, receiveId, isSendToLiver, receiveName);
                }
            });
        } else if (ConstantCacha.GIFT_TYPE == 1 && SocketIOUtils.getInstance().getAuthed()) {
            SocketIOUtils.getInstance().sendGift(receiveId, currentRoomId, grabsBean.getId(), "" + giftNub, giftNumCount, new SocketIOUtils.GiftListener() {
                @Override
                public void OnGiftInfo(String str) {
                    handleGiftResponse(currentRoomId, str, grabsBean, giftCount, giftNub, receiveId, isSendToLiver, receiveName);
                }
            });
        } else {
            // The HTTP call passes the gift's silver price and isSendToLiver as the string "true"
            // or "false".
            getRepo(RoomReposity.class).sendAndBuyGift(UserInfoManager.INSTANCE.getUserId(),
                    receiveId, grabsBean.getId(), giftNub + "", grabsBean.getSilver(), String.valueOf(isSendToLiver), giftNumCount).subscribe(submitGiftResultBeanCommonParseModel -> {
                SendGiftBean sendGiftBean = new SendGiftBean();
                sendGiftBean.setGrabsBean(grabsBean);
                sendGiftBean.setGiftNub(giftNub);
                // Here the data bean comes straight from the reply, whereas the free and
                // mysterious gift paths build one themselves.
                sendGiftBean.setDataBean(submitGiftResultBeanCommonParseModel.data);
                sendGiftBean.setSendToLiver(isSendToLiver);
                sendGiftBean.setReceiveName(receiveName);
                sendGiftBean.setReceiveId(receiveId);
                sendGiftBean.setGiftCount(giftCount);
                sendGiftBean.setCurrentRoomId(currentRoomId);
                if (!TextUtils.isEmpty(submitGiftResultBeanCommonParseModel.message))
                    ToastUtil.show(AppCache.getContext(), submitGiftResultBeanCommonParseModel.message + "!");
                giftResult.setValue(sendGiftBean);
            }, throwable -> {
                // An HTTP failure only shows a toast and publishes nothing to giftResult.
                ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                throwable.printStackTrace();
            });
        }

    }

    // Parses the socket gift reply on the main thread and publishes the result
    private void handleGiftResponse(String currentRoomId, String json,
                                    GiftModel.GrabsBean grabsBean, int giftCount,
                                    int giftNub, String receiveId,
                                    boolean isSendToLiver, String receiveName) {
        // LiveData.setValue must be called on the main thread, so parsing and publishing run in a
        // posted Runnable.
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    // Malformed JSON throws JSONException, which is caught below, so nothing is
                    // published.
                    jsonObject = NBSJSONObjectInstrumentation.init(json);
                    String msg = jsonObject.optString("message");
                    String data = jsonObject.optString("data");
                    // A non-empty "message" is treated as a failed send. The result carries
                    // errorMessage and a null data bean, and leaves sendToLiver and receiveName
                    // unset.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(AppCache.getContext(), msg + "!!");
                        SendGiftBean sendGiftBean = new SendGiftBean();
                        sendGiftBean.setGrabsBean(grabsBean);
                        sendGiftBean.setGiftCount(giftCount);
                        sendGiftBean.setGiftNub(giftNub);
                        sendGiftBean.setDataBean(null);
                        sendGiftBean.setReceiveId(receiveId);
                        sendGiftBean.setErrorMessage(msg);
                        sendGiftBean.setCurrentRoomId(currentRoomId);
                        giftResult.setValue(sendGiftBean);
                    } else if (!TextUtils.isEmpty(data) && data.length() > 10) {
                        Type type = new TypeToken<CommonParseModel<GiftAnimationModel.DataBean>>() {
                        }.getType();
                        // The whole reply is parsed again with Gson into a typed model. The local
                        // name giftResult hides the field, which is why the field is written
                        // through RoomFragmentViewModel.this below.
                        CommonParseModel<GiftAnimationModel.DataBean> giftResult = JsonUtil.fromJson(json, type);

                        SendGiftBean sendGiftBean = new SendGiftBean();
                        sendGiftBean.setGrabsBean(grabsBean);
                        sendGiftBean.setGiftNub(giftNub);
                        sendGiftBean.setDataBean(giftResult.data);
                        sendGiftBean.setSendToLiver(isSendToLiver);
                        sendGiftBean.setReceiveName(receiveName);
                        sendGiftBean.setReceiveId(receiveId);
                        sendGiftBean.setGiftCount(giftCount);
                        sendGiftBean.setCurrentRoomId(currentRoomId);
                        if (!TextUtils.isEmpty(giftResult.message))
                            ToastUtil.show(AppCache.getContext(), giftResult.message);
                        RoomFragmentViewModel.this.giftResult.setValue(sendGiftBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void sendMysteriousGift2(String currentRoomId, String grabId, int giftCount, boolean type, int position, String receiveName, String reasureOpenSvga, int giftNumCount) {
        // Unlike sendGift2, position becomes the gift number, the type flag becomes sendToLiver,
        // and the current room id is used as the receiver.
        getRepo(RoomReposity.class).sendMysteriousGift(UserInfoManager.INSTANCE.getUserId(), currentRoomId, grabId, giftNumCount).subscribe(model -> {
                    SendGiftBean sendGiftBean = new SendGiftBean();
                    GiftModel.GrabsBean grabsBean = new GiftModel.GrabsBean();

                    GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
                    fillMysteriousGiftData(grabId, dataBean, grabsBean, model.data.getBuygrab(),
                            model.data.getGrabinfo());
                    // Marks the gift as a treasure: the opening animation comes from the caller,
                    // and the gift animation comes from the reply's grab info.
                    grabsBean.setIs_reasure(true);
                    grabsBean.setReasure_open_svga(reasureOpenSvga);
                    grabsBean.setReasure_gift_svga(model.data.getGrabinfo().getSvga());
                    sendGiftBean.setGrabsBean(grabsBean);
                    sendGiftBean.setDataBean(dataBean);
                    sendGiftBean.setGiftNub(position);
                    sendGiftBean.setSendToLiver(type);
                    sendGiftBean.setReceiveName(receiveName);//发送对象名字
                    sendGiftBean.setGiftCount(giftCount);
                    sendGiftBean.setReceiveId(currentRoomId);
                    if (!TextUtils.isEmpty(model.message)) {
                        ToastUtil.show(AppCache.getContext(), model.message);
                    }
                    giftResult.setValue(sendGiftBean);
                }

                , throwable -> ToastUtil.show(AppCache.getContext(), throwable.getMessage()));


    }

    class MySocketNewCallback implements SocketIOUtilsNew.GiftListener {
        @Override
        public void OnGiftInfo(String str) {

        }
    }

    MySocketNewCallback socketCallback = new MySocketNewCallback();

}
