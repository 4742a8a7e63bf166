/*
 * Runs the viewer side of a live room on top of BaseLiveRoomFragment's shared chat, gift, danmaku
 * and link-mic machinery, adding the head bar, foot tabs, banner carousel, activity badge with
 * countdown and the follow tip. Room data comes in through setRoomData, which fills the views from
 * the liveModel and entenInfo fields, and then through onEnterRoom, which announces the viewer and
 * builds banners. Later updates arrive through view-model LiveData in observeLiveData and through
 * EventBus events. The base timer drives onTimerTick, which uses enterTime to time task reports,
 * the follow tip, refreshes and medal counting. Leaving or switching rooms goes through clearRoom,
 * which onDestroyView also calls before unregistering from EventBus.
 */
package com.galmeto.live.room.ViewerActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.game.GameManager;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.prouter.PRouterCallBack;
import com.quararen.renovace2.RenovaceException;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.LinkMicInfoBean;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.base.bean.SendGiftBean;
import com.galmeto.base.bean.ServicePkEndBean;
import com.galmeto.base.bean.UpLevelModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.ItemListDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.recharge.RechargeService;
import com.galmeto.base.service.recharge.RechargeType;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.customerservicemodule.CustomerserviceManager;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomFragment;
import com.galmeto.live.room.FlowerField.FlowerFieldDialogFragment;
import com.galmeto.live.room.RoomFragmentViewModel;
import com.galmeto.live.room.adapter.ViewLivePagerAdapter;
import com.galmeto.live.room.dialog.DailyTasksDialog;
import com.galmeto.live.room.dialog.FocusLiverTipDialog;
import com.galmeto.live.room.dialog.RookieGuidanceDialog;
import com.galmeto.live.room.dialog.ThirdShareDialog;
import com.galmeto.live.room.dialog.YiyuanDialog;
import com.galmeto.live.room.listener.ViewerActivityInterface;
import com.galmeto.live.room.view.ExtraSvgFactor;
import com.galmeto.live.room.view.LinkMicStateView;
import com.galmeto.live.view.CarouselViewPager;
import com.galmeto.live.view.LiveRoomHeadView;
import com.galmeto.live.view.ViewerFootView;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import web.WebActivity;

@NBSInstrumented
public class ViewerLiveRoomFragment extends BaseLiveRoomFragment<RoomFragmentViewModel> implements View.OnClickListener, LinkMicStateView.OnLinkMicCallback {
    /**
     * Millisecond timestamp of room entry. onAttach sets it and clearRoom resets it. onTimerTick
     * and the daily-task button turn it into elapsed seconds and add entenInfo.getUidWatchMin() to
     * get the total watch count.
     */
    private long enterTime;

    /**
     * Carousel that setupBanners fills. setBannerVisible only toggles it while the banner list is
     * non-empty.
     */
    CarouselViewPager bannerPager;

    /**
     * Host view for ExtraSvgFactor overlays. It is attached in initView and the factory is
     * released in onDestroyView.
     */
    private FrameLayout svgContainer;
    /**
     * if a user has followed this anchor
     */
    private boolean followed = false;
    /**
     * Fetched in onAttach, so it exists before onResume uses it to unmute the music stream.
     */
    private AudioManager audioManager;

    /**
     * The hosting activity, cast in onAttach and nulled in onDetach. The link-mic success callback
     * checks it for null because that response can arrive after detach. onManageLinkMic and
     * familyRoomListener call it directly, so they rely on the fragment being attached.
     */
    ViewerActivityInterface activityInterface;
    /**
     * Created on the first family list result in showFamilyLiveList and updated in place after
     * that. clearRoom closes it unless the viewer is moving into a family room.
     */
    FamilyLiveListFragment familyLiveListFragment;


    private RelativeLayout headLayout;
    private RelativeLayout lightLayout;
    ImageView reportView;
    SimpleWebpView christmasView;
    /**
     * Shows the time left on the activity badge. ActivityTimeCount updates its text, and it is
     * hidden when the timer finishes, is cancelled in clearRoom, or the activity has ended.
     */
    TextView countDownView;
    /**
     * At most one countdown runs. The christmasData observer cancels any previous timer before
     * starting a new one. clearRoom cancels it and sets it to null, and onFinish also sets it to
     * null.
     */
    ActivityTimeCount activityTimeCount;

    /**
     * 12 * 60 * 1000 gives 720000. updateWatchMedal compares its incremented counter to this with
     * ==, so the medal request fires only on the tick that reaches exactly this value.
     */
    private final long medalWatchThreshold = 12 * 60 * 1000L;

    /**
     * Holds the last follow tip so clearRoom and dismissFocusTipDialog can close it.
     */
    FocusLiverTipDialog focusTipDialog;


    // 当天已在该直播间弹过关注提示则不再弹出
    private boolean shouldShowFocusTip() {


        // The stored value is a JSON map from room id to entry time in epoch seconds, written by
        // saveIntoRoomTime in the "isFocusLiverTipDialog" preferences.
        String json = SpUtil.get("isFocusLiverTipDialog").getString("intoRoomTime");


        // With no record at all, the tip has never been shown, so it may show.
        if (TextUtils.isEmpty(json)) {
            return true;
        }

        // Values are strings because saveIntoRoomTime writes them as strings, which is why they go
        // through Long.parseLong below.
        HashMap<String, String> map = JsonUtil.fromJson(json, HashMap.class);

        if (map == null) {
            return true;
        }

        // Only this room's entry matters. A record within the last 24 hours suppresses the tip,
        // and an older one breaks out to return true. For example, stored 1000 and now 50000 gives
        // a gap of 49000, which is under 86400, so the result is false.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key.equals(roomId)) {
                if (isToday(Long.parseLong(value))) {

                    return false;
                }
                break;
            }

        }

        return true;
    }


    /**
     * Clears each queue before stopping it, so pending items are dropped instead of resuming in
     * the next room. Each of the four channels is skipped when null.
     */
    private void clearDanmaku() {
        if (chuanSongDanmaku != null) {
            chuanSongDanmaku.clearQueue();
            chuanSongDanmaku.stop();
        }
        if (danmakuChannel != null) {
            danmakuChannel.clearQueue();
            danmakuChannel.stop();
        }


        if (topDanmuOne != null) {
            topDanmuOne.clearQueue();
            topDanmuOne.stop();
        }

        if (topDanmuTwo != null) {
            topDanmuTwo.clearQueue();
            topDanmuTwo.stop();
        }

    }

    /**
     * Shows the report reasons from ConstantCacha.repostList. A positive click casts the result to
     * String and reports it together with the current user id and roomId.
     */
    private void showRepostDialog() {

        ItemListDialog itemListDialog = ItemListDialog.Companion.newInstance(ConstantCacha.repostList);
        itemListDialog.show(getChildFragmentManager());

        itemListDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener(){
            @Override
            public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object result) {
                viewModel.reportUser2(UserInfoManager.INSTANCE.getUserId(), roomId, (String) result);
            }

            @Override
            public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object result) {
            }

            @Override
            public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object result) {
            }

        });


    }

    /**
     * Connects the foot tab buttons to dialogs and base-class actions. Most handlers read
     * liveModel and entenInfo, so they expect setRoomData to have run.
     */
    class FootTabListener implements ViewerFootView.FootTabCallListener {
        @Override
        public void onSendMessageClick() {
            showSendMessageDialog(roomId, liveModel.getHost().getUsername(), entenInfo.getIsnowords(), false, 0);

        }

        @Override
        public void onPrivateChatClick() {
            showRoomPrivateChat();
        }

        @Override
        public void onShareClick() {
            ThirdShareDialog shareDialog = new ThirdShareDialog((BaseActivity) getActivity(), liveModel);
            shareDialog.setShareOptions(shareMoreListener,  isBigGiftShowing, isInitialized);
            shareDialog.showDialog();
        }

        @Override
        public void onDailyTaskClick() {

            // Total watch seconds are the current time minus enterTime, plus the server's count.
            // For example, entering 300 s ago with a server value of 120 gives 420, which is
            // passed to the task dialog.
            long currT = System.currentTimeMillis() / 1000;
            long minute = (currT - (enterTime / 1000)) + entenInfo.getUidWatchMin();
            ((DailyTasksDialog) DailyTasksDialog.Companion.newInstance(minute, entenInfo.getWapurl())
                    .show(getChildFragmentManager()))
                    .setCallBack(new DailyTasksDialog.CloseCallback() {
                        @Override
                        public void onDismiss() {
                            // Reloads task progress on close, which updates taskCount and so the
                            // red dot in observeLiveData.
                            viewModel.loadDailyTaskProgress();
                        }
                    });
        }

        @Override
        public void onLuckyPanClick() {
            showLuckyPanGame(0);
        }

        @Override
        public void onFlowerFieldClick() {

            // The dialog gets the room model, its order number and the base backpack listener
            // before being shown on the support fragment manager.
            FlowerFieldDialogFragment flowerFieldDialogFragment = new FlowerFieldDialogFragment();
            flowerFieldDialogFragment.setLiveModel(liveModel);
            flowerFieldDialogFragment.setOrderNum(liveModel.getOrder_num());
            flowerFieldDialogFragment.setBackpackListener(backpackListener);
            flowerFieldDialogFragment.show(getSupportFM());

        }

        @Override
        public void onGiftClick() {
            // This is the only foot handler that guards against a missing liveModel before reading
            // the host.
            if (liveModel == null) {
                return;
            }
            showGiftDialog(false, liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    private ViewLivePagerAdapter bannerAdapter;
    private List<BannerModel> banners = new ArrayList<>();

    /**
     * Finds the views and wires the listeners. The head view and the foot tab listener must exist
     * before setRoomData, which writes into both.
     */
    @Override
    protected void initView(View mView) {
        super.initView(mView);
        headLayout = mView.findViewById(R.id.rlHead);
        doubleClickView = mView.findViewById(R.id.doubleHit2);
        svgContainer = mView.findViewById(R.id.svgContainer);
        lightLayout = mView.findViewById(R.id.viewLight);

        lightLayout.setOnClickListener(this);

        // Inflated with attachToRoot false and then added by hand, so the returned view is the
        // LiveRoomHeadView itself and can be cast.
        headView = (LiveRoomHeadView) LayoutInflater.from(getContext()).inflate(R.layout.view_live_head_view, headLayout, false);
        headLayout.addView(headView);
        headView.setRoomType(1);


        viewerFootView = mView.findViewById(R.id.fvFootTab);
        sendMsgView = mView.findViewById(R.id.sendMsgView);

        reportView = mView.findViewById(R.id.ivReport);
        christmasView = mView.findViewById(R.id.ivChristmas);
        countDownView = mView.findViewById(R.id.tvCountDown);


        reportView.setOnClickListener(this);
        christmasView.setOnClickListener(this);


        bannerPager = (CarouselViewPager) mView.findViewById(R.id.view_page);
        viewerFootView.setFootTabCallListener(new FootTabListener());
        headView.setHeadViewListener(new HeadViewListener());

        ExtraSvgFactor.INSTANCE.attach(svgContainer);
        // Shows the gift hint on the foot bar whenever the helper fires. onTimerTick triggers the
        // helper with showTip at tick 20.
        SendGiftTipHelper.INSTANCE.setOnTipListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewerFootView.showGiftTip();
                return null;
            }
        });

    }

    @Override
    public void isShow(boolean iNavigationBarStatus) {
        viewerFootView.setNavigationBarShown(iNavigationBarStatus);
    }


    /**
     * Adds viewer-only observers on top of the base ones. Each observer updates views, so its
     * LiveData must only emit after initView.
     */
    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        viewModel.familyList.observe(this, listData -> {
            if (listData != null) {
                showFamilyLiveList(listData);
            }
        });

        // A positive pending-task count shows the task red dot, and zero hides it.
        viewModel.taskCount.observe(this, integer -> {
            if (integer != null) {
                viewerFootView.setTaskRedDotVisible(integer > 0);
            }
        });


        // A refreshed room state rebuilds the banners. The boolean is concatenated with "" to give
        // "true" or "false" for setupBanners' String parameter.
        viewModel.roomState.observe(this, modelData -> {
            if (modelData != null) {
                setupBanners(modelData.data.getShowNewAdorable(), modelData.data.getShowGrowfund(), modelData.data.isIsNewAdorable() + "");
            }
        });

        // Copies the four values into static EnvironmentConfig fields that other code reads. The
        // backpack refresh runs on every emission, even when the data is missing.
        viewModel.tsData.observe(this, bean -> {
            if (bean != null && bean.getData() != null) {
                EnvironmentConfig.TB = bean.getData().getTB();
                EnvironmentConfig.TF = bean.getData().getTF();
                EnvironmentConfig.TL = bean.getData().getTL();
                EnvironmentConfig.TX = bean.getData().getTX();
            }
            if (giftDialog != null && giftDialog.isResumed()) {
                giftDialog.refreshBackpack();
            }

        });

        viewModel.levelAllowed.observe(this, isActive -> {
            if (isActive) {
                viewerFootView.levelView.setVisibility(View.VISIBLE);
            } else {
                viewerFootView.levelView.setVisibility(View.GONE);
            }
        });

        // expire_time is in epoch seconds. For example, expire 10000 with now 9400 gives cnt 600,
        // so a 600000 ms timer ticks every 1000 ms. When is_end is set, the countdown is hidden
        // but the badge still shows.
        viewModel.christmasData.observe(this, bean -> {
            if (bean != null && !TextUtils.isEmpty(bean.getExpire_time())) {
                long curTime = System.currentTimeMillis() / 1000;
                long expireTime = Long.valueOf(bean.getExpire_time());
                if (curTime < expireTime) {
                    if (bean.isIs_end()) {
                        countDownView.setVisibility(View.GONE);
                    } else {
                        countDownView.setVisibility(View.VISIBLE);
                        long cnt = expireTime - curTime;
                        if (activityTimeCount != null) {
                            activityTimeCount.cancel();
                        }
                        activityTimeCount = new ActivityTimeCount(cnt * 1000, 1000);
                        activityTimeCount.start();
                    }
                    christmasView.setVisibility(View.VISIBLE);
                    christmasView.loadNet(bean.getImg());
                    christmasView.setAutoPlay(true);
                    // The listener is replaced on each emission, so a click always opens the most
                    // recent href and title with the room id.
                    christmasView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            WebTransportModel webTransportModel = new WebTransportModel();
                            webTransportModel.url = bean.getHref();
                            webTransportModel.title = bean.getTitle();
                            webTransportModel.auid = roomId;
                            WebActivity.start(ViewerLiveRoomFragment.this.getActivity(), webTransportModel);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                } else {
                    christmasView.setVisibility(View.GONE);
                    countDownView.setVisibility(View.GONE);
                }

            } else {
                christmasView.setVisibility(View.GONE);
                countDownView.setVisibility(View.GONE);
            }


        });
    }

    /**
     * Refreshes room state after any returning activity, whatever the request or result code, so
     * the roomState observer can rebuild the banners.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewModel.refreshRoomState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The watch-time clock starts at attach. clearRoom restarts it on each room change.
        enterTime = System.currentTimeMillis();
        // Throws ClassCastException if the hosting activity does not implement
        // ViewerActivityInterface.
        activityInterface = (ViewerActivityInterface) context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Disabling the light view limits the viewer to one light per room, and clearRoom enables
        // it again. The line is echoed locally with sendChatMessage and broadcast to the group as
        // type 265.
        if (view == lightLayout) {
            lightLayout.setEnabled(false);
            sendChatMessage(265, "点亮了直播间");
            messageSender.sendMessage(chatRoomMgr.getGroupId(), 265, UserInfoManager.INSTANCE.getUserInfo(), "点亮了直播间", null);
        }else if (view == reportView){
            showRepostDialog();
        }else if(view == christmasView){

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * clearRoom(false) runs while the views still exist and closes the family list. EventBus is
     * unregistered before super, and the shared singletons are released last.
     */
    @Override
    public void onDestroyView() {
        headView.release();
        ((IConversationProvider) PRouter.getService("/message/conversation_fragment")).setMessageListener(null);
        clearRoom(false);
        unregisterEventBus(this);
        super.onDestroyView();
        SendGiftTipHelper.INSTANCE.release();
        ExtraSvgFactor.INSTANCE.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityInterface = null;
    }

    /**
     * Handles three string events from other screens. OPEN_VIP reads liveModel's order number, so
     * it needs a loaded room.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        LogUtil.debug("收到关闭web1", new Object[0]);
        if (messageEvent.getMessage().equals("OPEN_VIP")) {
            Postcard postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity").withString("aUid", roomId).withInt("type", 2).withInt("order_num", liveModel.getOrder_num());
            PRouter.navigate(getActivity(), postcard);
        } else if (messageEvent.getMessage().equals("OPEN_RECHARGE")) {
            WebTransportModel gotoRecharge = new WebTransportModel();
            gotoRecharge.url = WebUrlConfig.INSTANCE.getPAY_PAL();
            gotoRecharge.title = getString(R.string.title_str_recharge);
            gotoRecharge.auid = roomId;
            gotoRecharge.isRecharge = true;
            gotoRecharge.rechargeType = RechargeType.Gift;
            RechargeService.Companion.recharge(gotoRecharge.rechargeType.getType());
            WebActivity.start(getActivity(), gotoRecharge);
        } else if (messageEvent.getMessage().equals("OPEN_SERVICE")) {
            //在线客服
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            // Passes the user's id, nickname and avatar, plus brand and build and the app id and
            // channel, as text to the customer-service screen.
            CustomerserviceManager.getInstance().openCustomerService(getContext().getApplicationContext(), userInfo.getUid(), userInfo.getNickname(), userInfo.getAvatar(), "", "官方客服", Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 " + BaseApplication.Companion.getAppId() + "渠道 " + BaseApplication.Companion.getChanic());
        }
    }

    /**
     * Guard state is reloaded only while added. On API 23 and above the music stream is unmuted.
     * Older versions instead set the stream volume index to 50.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            viewModel.loadGuardState(roomId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 50, 0);
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_viewer_room;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        if (liveModel != null && entenInfo != null) {
            setRoomData(liveModel, entenInfo);
        }
        registEventBus(this);
    }

    @Override
    public void initRoomLayout() {
        GameManager.instance.reset(true);
    }

    /**
     * The room id travels in the arguments under the key "roomId".
     */
    public static ViewerLiveRoomFragment newInstance(String roomId) {
        ViewerLiveRoomFragment viewerLiveRoomFragment = new ViewerLiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        viewerLiveRoomFragment.setArguments(bundle);
        return viewerLiveRoomFragment;
    }

    public void sendDanmu(String input) {

        closeGiftView();
        initRoomLayout();
    }

    /**
     * Sends a statistics call whose result is ignored, then asks permission to link only when no
     * PK fragment is resumed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onRequestLinkMic() {

        ReposityManager.getInstance()
                .obtainReposity(UserReposity.class)
                .liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "4", "lmnn")
                .subscribe(result -> {
                }, throwable -> {
                    throwable.printStackTrace();
                });


        if (isPkFragmentResumed()) {
            ToastUtil.show(getContext(), "当前主播正在pk，无法发起连麦");
        } else {
            // The host uid goes through Integer.parseInt, so the server check expects a numeric
            // uid. On success, startLinkMic runs only if the activity and host data are still
            // present.
            ReposityManager.getInstance()
                    .obtainReposity(RoomReposity.class)
                    .isPrivateMsgAndLinkMac(UserInfoManager.INSTANCE.getUserId(), Integer.parseInt(liveModel.getHost().getUid()), 2)
                    .subscribe(o -> {
                        if (activityInterface == null || liveModel.getHost() == null || liveModel.getHost().getUid() == null) {
                            return;
                        }
                        activityInterface.startLinkMic();
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (throwable instanceof RenovaceException) {
                            // A RenovaceException with code 400 shows a tip with the server
                            // message and a button that opens VipNobleActivity with type 7. Any
                            // other error only shows a toast with the message.
                            if (((RenovaceException) throwable).getCode() == 400) {
                                new CommonTipDialog.TipBuild()
                                        .setTittle("温馨提示")
                                        .setContent(throwable.getMessage())
                                        .setPositiveText("成为会员")
                                        .isNeedCancelBtn(true)
                                        .setListener(new BaseDialogFragment.SimpleDialogListener() {
                                            @Override
                                            public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object result) {
                                                Postcard postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity").withString("aUid", roomId).withInt("type", 7).withInt("order_num", liveModel.getOrder_num());
                                                PRouter.navigateWithCallback(getActivity(), postcard, new PRouterCallBack() {
                                                    @Override
                                                    public void onFailed(TYPE resultCode, String msg) {
                                                        LogUtil.error("跳到会员贵族 onFailed  " + resultCode.name() + "--" + msg);
                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                                        LogUtil.debug("跳到会员贵族 onSuccess", new Object[0]);
                                                    }
                                                });
                                            }
                                        })
                                        .build().show(getSupportFM());
                            } else {
                                ToastUtil.show(getActivity(), throwable.getMessage());
                            }
                        } else {
                            ToastUtil.show(getActivity(), throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Forwards straight to the activity without a null check.
     */
    @Override
    public void onManageLinkMic() {
        activityInterface.manageLinkMic();
    }

    @Override
    public View getGiftContainerView() {
        return viewerFootView.giftView;
    }

    /**
     * Does nothing while the banner list is empty, so an empty carousel stays hidden.
     */
    public void setBannerVisible(boolean visible) {
        if (banners.size() > 0) {
            if (visible) {
                bannerPager.setVisibility(View.VISIBLE);
            } else {
                bannerPager.setVisibility(View.GONE);
            }
        }
    }

    private void showRookieGuidance(LiveModel liveInfo, EntenModel enterRoomInfo) {

        // A positive guidance grab number shows the rookie dialog. Otherwise the upgrade animation
        // plays only when entenInfo's flag is set.
        if (enterRoomInfo.getGuidanceGrabNumber() > 0) {
            RookieGuidanceDialog rookieGuidanceDialog = RookieGuidanceDialog.Companion.newInstance(
                    enterRoomInfo.getGuidanceGrabNumber(), liveInfo.getHost().getUid());
            rookieGuidanceDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                @Override
                public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object result) {
                }

                @Override
                public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object result) {

                }

                @Override
                public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object result) {
                    // A gift sent from the guidance dialog comes back as its dismiss result and is
                    // passed to onGiftSent with every field, just like a normal gift.
                    if (result instanceof SendGiftBean) {
                        SendGiftBean sendGiftBean = (SendGiftBean) result;
                        if (sendGiftBean != null) {
                            onGiftSent(sendGiftBean.getCurrentRoomId(),
                                    sendGiftBean.getDataBean(),
                                    sendGiftBean.getGrabsBean(),
                                    sendGiftBean.getGiftNub(),
                                    sendGiftBean.getGiftCount(),
                                    sendGiftBean.getReceiveName(),
                                    sendGiftBean.getReceiveId(),
                                    sendGiftBean.isSendToLiver());
                        }
                    }
                }
            });

            rookieGuidanceDialog.show(getChildFragmentManager());
        } else {
            if (enterRoomInfo.isPlayUpAnimation()) {
                ExtraSvgFactor.INSTANCE.playUpgrade(2);
            }
        }

    }

    /**
     * Resets the fragment for leaving or switching rooms. Passing true keeps the family list open
     * so it can expand in the target room.
     */
    public void clearRoom(boolean isGoingFamilyRoom) {
        if (headView != null) {
            headView.release();
        }
        if (messageProcess != null) {
            messageProcess.setEnabled(false);
        }
        if (christmasView != null) {
            christmasView.setVisibility(View.GONE);
        }
        if (familyLiveListFragment != null && familyLiveListFragment.isResumed()) {
            if (!isGoingFamilyRoom) {
                familyLiveListFragment.close();
            }
        }

        chatLines.clear();
        // Detaches the link-mic callback. setRoomData attaches it again for the next room.
        linkMicStateView.setOnLinkMicCallback((LinkMicStateView.OnLinkMicCallback) null);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (chatRecycler != null) {
            chatRecycler.setVisibility(View.GONE);
        }
        if (focusTipDialog != null) {
            focusTipDialog.dismiss();
        }
        stopTimer();
        // Restarts the watch clock so task thresholds in the next room count from this point.
        enterTime = System.currentTimeMillis();
        if (activityTimeCount != null) {
            activityTimeCount.cancel();
            activityTimeCount = null;
            countDownView.setVisibility(View.GONE);
        }
        rewardHistory.clear();
        if (rewardAdapter != null) {
            rewardAdapter.notifyDataSetChanged();
        }

        // When the base changeResolution call returns false, the PK control fragment is removed.
        // commitAllowingStateLoss lets this work even after the state has been saved, such as
        // during onDestroyView.
        if (this.changeResolution(null, 0, 0) == false) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("pkControlFragment");


            if (fragment != null) {
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                LogUtil.debug("playerChangeResolution clearRoom fragment != null", new Object[0]);
            }
        }



        clearDanmaku();
        LogUtil.debug(" normalGiftAnimationFactory.clear()1", new Object[0]);

        if (animationFactory != null) {
            LogUtil.debug(" normalGiftAnimationFactory.clear()2", new Object[0]);

            animationFactory.clear();
        }

        if (bigAnimationFactory != null) {
            bigAnimationFactory.clearQueue();

        }

        if (isAdded()) {
            if (nobleEnterFragment != null) {
                nobleEnterFragment.clearQueue();

            }
        }


        if (lightLayout != null) {
            lightLayout.setEnabled(true);
        }

        if (viewerFootView != null) {
            viewerFootView.setVisibility(View.GONE);
        }
        if (bannerPager != null) {
            bannerPager.setVisibility(View.GONE);
        }
        if (bannerViewer != null) {
            bannerViewer.setVisibility(View.GONE);
        }
        // Resets the sender's follow flag. It is not set again in this class.
        messageSender.setFollowed(false);
        removeGiftFragment();
        if (sendMsgView != null) {
            sendMsgView.setVisibility(View.GONE);
        }
        if (sendMessageFragment != null) {
            sendMessageFragment = null;
        }
        if (doubleClickView != null) {
            doubleClickView.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the work 300 ms later on the main thread. The first result adds the fragment to
     * contentFrame through the child manager. Later results update it and refresh it instead.
     */
    private void showFamilyLiveList(CommonListResult<LiveModel> listData) {

        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                String familyName = listData.familyname;
                String familyLevel = listData.familyLevel;
                LogUtil.debug("showFamilyLiveList--> " + familyLevel, new Object[0]);

                ArrayList<LiveModel> liveList = (ArrayList<LiveModel>) listData.data;
                // The fragment is created only while getFragmentManager() is non-null, so a result
                // that arrives while detached is dropped.
                if (familyLiveListFragment == null) {
                    if (getFragmentManager() != null) {
                        familyLiveListFragment = FamilyLiveListFragment.newInstance(liveList, familyName, liveModel, familyLevel);

                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.add(R.id.contentFrame, familyLiveListFragment, "familyLiveListFragment").show(familyLiveListFragment);
                        familyLiveListFragment.setEnterRoomListener(familyRoomListener);
                        transaction.commitAllowingStateLoss();
                        // goFamilyRoomPending was set just before switching to a family room. It
                        // expands the list once in the new room, and the flag is then cleared on
                        // both paths.
                        if (goFamilyRoomPending) {
                            familyLiveListFragment.expand();
                        }

                    }
                } else {
                    familyLiveListFragment.updateData(liveList, familyName, liveModel, familyLevel);
                    familyLiveListFragment.setEnterRoomListener(familyRoomListener);
                    familyLiveListFragment.refresh();
                    if (goFamilyRoomPending) {
                        familyLiveListFragment.expand();
                    }
                }
                goFamilyRoomPending = false;
            }
        }, 300);
    }

    /**
     * Switching rooms by id reuses the base onUserClick path.
     */
    @Override
    public void changeRoom(String roomId) {
        onUserClick(roomId);
    }

    /** The room has ended: its chat and banners hide until a room is entered again (onEnterRoom). */
    public void setupPlaceholder() {
        // Only chat and banner views are hidden. onEnterRoom makes both visible again.
        chatRecycler.setVisibility(View.GONE);
        bannerPager.setVisibility(View.GONE);
    }

    public void dismissFocusTipDialog() {
        if (focusTipDialog != null) {
            focusTipDialog.dismiss();
        }
    }

    /**
     * Runs after setRoomData. It queues red packets, syncs the adorable flag, announces the viewer
     * as type 261, and builds banners.
     */
    @Override
    public void onEnterRoom() {
        if (entenInfo.getRedpacketqueue() != null && entenInfo.getRedpacketqueue().size() > 0) {
            prepareRedpackView();
            for (RedpacketModel redpacket : entenInfo.getRedpacketqueue()) {
                redpackView.addRedpack(redpacket);
            }
        }

        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        userInfo.setAdorable(entenInfo.getIsNewAdorable());
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);

        viewModel.sendWhisperToHost(String.valueOf(UserInfoManager.INSTANCE.getUserId()), roomId);
        followed = entenInfo.isFollowed();
        ChatLineModel chatLine = new ChatLineModel();
        addChatLine(chatLine.setEnterRoomMedel(UserInfoManager.INSTANCE.getUserInfo()));
        messageSender.sendMessage(chatRoomMgr.getGroupId(), 261, userInfo, "进入了直播间", messageSendCallback);
        String vipLevel = entenInfo.getVipLevel();
        // A numeric VIP level above zero also sends a type 268 message and plays the noble
        // entrance locally. For example, "0" skips this and "2" triggers it.
        if (!TextUtils.isEmpty(vipLevel) && Double.parseDouble(vipLevel) > 0) {
            messageSender.sendMessage(chatRoomMgr.getGroupId(), 268, vipLevel, userInfo, messageSendCallback);
            String json = JsonUtil.toJson(chatLine.setVVipModel(userInfo));
            showNobleEnter(json);
        }

        setupBanners(entenInfo.getShowNewAdorable(), entenInfo.getShowGrowfund(), entenInfo.getIsNewAdorable());
        // The preference defaults to true and is set to false before the dialog shows, so the
        // dialog appears at most once for that stored preference.
        if (entenInfo.isBuyYiyuan() && (SpUtil.get(SPConstant.User.INSTANCE.getSpName()).getBoolean("yiyuanbixin", true))) {
            SpUtil.get(SPConstant.User.INSTANCE.getSpName()).putBoolean("yiyuanbixin", false);
            yiyuanDialog = new YiyuanDialog();
            yiyuanDialog.showDialog(getSupportFM());
        }
        headView.setFollowed(followed);
        chatRecycler.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.VISIBLE);
        // During a PK, the banner viewer and link-mic state view stay hidden.
        if (entenInfo != null && entenInfo.isOnPKing()) {
            bannerViewer.setVisibility(View.GONE);
            linkMicStateView.setVisibility(View.GONE);
        } else {
            bannerViewer.setVisibility(View.VISIBLE);
            linkMicStateView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Uses a rolling 24-hour window, not a calendar day. time is in epoch seconds, so a record
     * from 23 hours ago across midnight still counts as today.
     */
    private boolean isToday(long time) {
        long currT = System.currentTimeMillis() / 1000;

        boolean is = currT - time < 24 * 60 * 60;
        LogUtil.debug("FocusLiverTipDialog-->isToday" + is, new Object[0]);
        return is;
    }

    /**
     * Set by familyRoomListener before the activity switches rooms, and read and cleared by
     * showFamilyLiveList.
     */
    protected boolean goFamilyRoomPending;

    /**
     * Marks the switch as pending so the family list expands in the target room, then asks the
     * activity to switch.
     */
    FamilyLiveListFragment.IFamilyEntenRoom familyRoomListener = new FamilyLiveListFragment.IFamilyEntenRoom() {
        @Override
        public void onEnterFamilyRoom(LiveModel liveModel) {
            LogUtil.debug("goFamilyRoom---1", new Object[0]);
            goFamilyRoomPending = true;
            activityInterface.switchToFamilyRoom(liveModel);

        }
    };

    public void updateLinkMicList(List<LinkMicInfoBean> lists) {
        linkMicStateView.setLinkMicList(lists);
    }

    /**
     * Handles four cases for this room's entry. With no stored map, a new map is created. An older
     * entry is overwritten with now, and a missing entry is added. An entry within 24 hours stays
     * as it is.
     */
    private void saveIntoRoomTime() {

        SpUtil localData = SpUtil.get("isFocusLiverTipDialog");
        String json = localData.getString("intoRoomTime");

        if (TextUtils.isEmpty(json)) {
            HashMap<String, String> saveMap = new HashMap<>();
            saveMap.put(roomId, "" + (System.currentTimeMillis() / 1000));
            String jsonSave = JsonUtil.toJson(saveMap);
            SpUtil.get("isFocusLiverTipDialog").putString("intoRoomTime", jsonSave);
            LogUtil.debug("FocusLiverTipDialog-->savaIntoTime -- 无数据保存当前进入时间", new Object[0]);
        } else {
            // When the stored JSON cannot be parsed, nothing is saved, so shouldShowFocusTip also
            // keeps returning true.
            HashMap<String, String> map = JsonUtil.fromJson(json, HashMap.class);
            if (map == null) {
                return;
            }

            // Tracks whether this room was found, so the add branch below runs only for a room not
            // seen before.
            boolean isInclued = false;
            for (HashMap.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equals(roomId)) {
                    isInclued = true;
                    if (!isToday(Long.parseLong(value))) {

                        map.put(roomId, "" + (System.currentTimeMillis() / 1000));
                        localData.putString("intoRoomTime", JsonUtil.toJson(map));
                        LogUtil.debug("FocusLiverTipDialog-->savaIntoTime -- 更新当前进入时间", new Object[0]);

                    }
                    break;
                }
            }


            if (!isInclued) {
                map.put(roomId, "" + (System.currentTimeMillis() / 1000));
                localData.putString("intoRoomTime", JsonUtil.toJson(map));
                LogUtil.debug("FocusLiverTipDialog-->savaIntoTime -- 增加当前进入时间", new Object[0]);

            }
        }


    }

    // 累计观看时长，达到阈值时领取资深勋章
    @SuppressLint("CheckResult")
    private void updateWatchMedal() {
        // Adds one second to the stored medal watch count and saves it. For example, a stored 100
        // gives tick 101, and 101 is saved. Runs only while resumed, so paused ticks add nothing.
        LoginModel loginModel = UserInfoManager.INSTANCE.getLoginModel();
        // Counting only happens when a login model with medals is cached. The updated model is
        // saved on every tick.
        if (loginModel != null && loginModel.getMedals() != null) {
            int watch = loginModel.getMedals().getWatch();
            int tick = watch + 1;
            loginModel.getMedals().setWatch(tick);
            UserInfoManager.INSTANCE.updateLoginModel(loginModel);

            // For example, a stored 719999 becomes 720000 on this tick and triggers the request.
            // Counts past that never match again.
            if (tick == medalWatchThreshold) {
                ReposityManager.getInstance().obtainReposity(RoomReposity.class)
                        .zscallback(UserInfoManager.INSTANCE.getUserId()).subscribe(o -> {
                            CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(mContext, getSupportFM(), "资深");
                        }, throwable -> {
                            throwable.printStackTrace();
                        }
                );
            }
        }

    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // The follow tip is only considered at tick 60 while resumed. shouldShowFocusTip runs once
        // for the log and again for the decision.
        if (tickSeconds == 60 && isResumed()) {
            LogUtil.debug("FocusLiverTipDialog--> 是否需要弹出" + shouldShowFocusTip(), new Object[0]);
            if (!entenInfo.isFollowed() && shouldShowFocusTip()) {
                // The entry time is recorded before showing, so later entries to this room within
                // 24 hours skip the tip.
                saveIntoRoomTime();

                focusTipDialog = FocusLiverTipDialog.Companion.newInstance(liveModel);
                focusTipDialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment dialogFragment, @NotNull Object result) {
                        if (result instanceof FollowResponse) {
                            // A follow result from the tip's positive button calls followHost with
                            // its medal flag.
                            followHost(((FollowResponse) result).isYaMedals());
                        }
                    }
                });
                focusTipDialog.show(getSupportFM());
            }
        }
        // Watch seconds are the server count plus the seconds since enterTime. Each report fires
        // only on the tick where the sum equals exactly 600, 1800 or 3600. For example, cnt 500
        // with 100 s elapsed sends "4".
        long cnt = entenInfo.getUidWatchMin();
        long currT = System.currentTimeMillis() / 1000;


        if ((cnt + (currT - enterTime / 1000)) == 10 * 60) {
            viewModel.reportTask("4");
        }

        if ((cnt + (currT - enterTime / 1000)) == 30 * 60) {
            viewModel.reportTask("5");
        }

        if ((cnt + (currT - enterTime / 1000)) == 60 * 60) {
            viewModel.reportTask("8");
        }

        // While resumed, task progress reloads every 10 ticks.
        if (tickSeconds % 10 == 0 && isResumed()) {
            viewModel.loadDailyTaskProgress();
        }

        // The activity badge data is refreshed every 60 ticks, but only while the badge is on
        // screen.
        if (christmasView.isShown() && tickSeconds % 60 == 0) {
            viewModel.loadChristmas(roomId);
        }
        if (tickSeconds == 20) {
            SendGiftTipHelper.INSTANCE.showTip();
        }

        if (tickSeconds == 60) {
            viewModel.loadFamilyList(roomId);
        }

        if (isResumed()) {
            updateWatchMedal();
        }

    }

    /**
     * Runs on the main thread because it closes a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeGameRank(MessageEvent event) {
        if (event.getMessage().equals("CLOSE_GAME_DIALOG")) {
            LogUtil.debug("CLOSE_GAME_DIALOG", new Object[0]);
            if (luckyPanDialog != null) {
                luckyPanDialog.closeDialog();
            }
        }
    }

    /**
     * Does nothing when messageProcess is null. clearRoom disables the processor but keeps the
     * reference.
     */
    public void sendRoomMessage(String content, final String memberType) {
        if (messageProcess != null) {
            messageProcess.receiveGroupSystemMsg(content, memberType);
        }
    }


    /**
     * Sets up the room after super.setRoomData and then reads the liveModel and entenInfo fields.
     * A null viewModel stops the setup after the super call.
     */
    @Override
    public void setRoomData(LiveModel liveInfo, EntenModel enterRoomInfo) {
        super.setRoomData(liveInfo, enterRoomInfo);
        LogUtil.debug("room init--->initRoomData", new Object[0]);
        if (viewModel == null) {
            LogUtil.error("room init---> viewModel == null");
            return;
        }
        sendMsgView.setPeerNickName(liveModel.getHost().getUsername());
        sendMsgView.setPeerId(liveModel.getHost().getUid());
        // Text from the send-message view goes out as a type 260 bubble.
        sendMsgView.setOnClickCallBack(s -> sendBubbleMessage(260, s, ""));
        sendMsgView.refreshShow();
        viewModel.loadRoomMembers(roomId);
        headView.setRoomInfo(liveModel, entenInfo);
        headView.setSixRank(enterRoomInfo.getSixrank());
        // Attaches the link-mic callback that clearRoom removed.
        linkMicStateView.setOnLinkMicCallback(this);
        viewerFootView.setVisibility(View.VISIBLE);
        entenInfo.setPlayUpAnimation(false);
        showRookieGuidance(liveInfo, enterRoomInfo);
        // Joins the socket room for this room id, next to the group chat.
        SocketIOUtilsNew.getInstance().joinRoom(roomId);

        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if (userInfo != null) {
            // Copies the entry data's VIP image, level and member flag into the cached user, using
            // an empty image when none is given.
            if (!TextUtils.isEmpty(entenInfo.getOnimg())) {
                userInfo.getVip().setOnimg(entenInfo.getOnimg());
            } else {
                userInfo.getVip().setOnimg("");
            }
            userInfo.getVip().setLevel(entenInfo.getVipLevel());
            userInfo.setMember(entenInfo.isMember());
            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        }
        // initRoomInfo runs 100 ms later on the main thread.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRoomInfo();
            }
        }, 100);
    }

    /**
     * Rebuilds the shared banners list in place and writes the adorable flag back to entenInfo and
     * the cached user. Both onEnterRoom and the roomState observer call it.
     */
    private void setupBanners(String newAdorable, String growFund, String isGetAdo) {
        banners.clear();
        entenInfo.setIsNewAdorable(isGetAdo);
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        userInfo.setAdorable(isGetAdo);
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);

        // The first two banners use bundled drawables and the last two use remote images. The
        // order is the display order, and the grow-fund banner is the only one without a room
        // flag.
        if (entenInfo.isBuyYiyuan()) {
            BannerModel m = new BannerModel();
            m.setHref(WebUrlConfig.INSTANCE.getYIYUAN_PAY());
            m.setImgRes(R.drawable.bixin_small);
            m.setTitle("一元比心");
            m.setFlag(roomId);
            banners.add(m);
        }
        if (entenInfo.isShowDailyDraw()) {
            BannerModel m = new BannerModel();
            m.setHref(WebUrlConfig.INSTANCE.getFLOWER_DRAW());
            m.setImgRes(R.drawable.day_lucy);
            m.setTitle("每日抽奖");
            m.setFlag(roomId);
            banners.add(m);
        }
        if (!TextUtils.isEmpty(newAdorable)) {
            BannerModel m1 = new BannerModel();
            m1.setHref(entenInfo.getFirstRechargeUrl());
            m1.setImg(newAdorable);
            m1.setTitle("首充");
            m1.setFlag(roomId);
            banners.add(m1);

        }
        if (!TextUtils.isEmpty(growFund)) {
            BannerModel m2 = new BannerModel();
            m2.setHref(entenInfo.getGroupFundUrl());
            m2.setImg(growFund);
            m2.setTitle("成长基金");
            banners.add(m2);
        }

        // The adapter is created once around the same banners list, so later rebuilds only need
        // notifyDataSetChanged.
        if (banners.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            bannerPager.setOffscreenPageLimit(2);
            bannerPager.setInterval(3);
            bannerPager.setLoop(true);
            bannerPager.startCarousel();

            if (bannerAdapter == null) {
                bannerAdapter = new ViewLivePagerAdapter(getContext(), getSupportFM(), banners, bannerPager);
                bannerPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty list hides the carousel, and the adapter is still notified so it drops its
            // old pages.
            bannerPager.setVisibility(View.GONE);
            if (bannerAdapter != null) {
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }


    public void sendRoomEvent(String roomId, String event) {
        if (messageProcess != null) {
            messageProcess.receiveGroupSystemMsg(roomId, event);
        }
    }

    /**
     * Passes the message type, content, sender profile and extra data to the room message
     * processor when one exists.
     */
    public void onImGroupMessage(int type, String content, TIMUserProfile profile, String extra) {
        if (messageProcess != null) {
            messageProcess.receiveRoomGroupMsg(type, content, profile, extra);
        }
    }

    /**
     * After the base handling, it plays the upgrade overlay for the new level and passes the level
     * to the gift tip helper.
     */
    @Override
    public void onUpLevel(UpLevelModel upLevelModel) {
        super.onUpLevel(upLevelModel);
        ExtraSvgFactor.INSTANCE.playUpgrade(upLevelModel.getLevel());
        SendGiftTipHelper.INSTANCE.onLevelChanged(upLevelModel.getLevel());


    }

    public void onImMessage(IMMessage msg) {
    }

    public void onImMessageSent(IMMessage msg) {
    }

    // PK结束
    public void onPkEnd(ServicePkEndBean bean) {
        // PK results are passed on only while the PK control fragment is resumed, and are dropped
        // otherwise.
        if (pkControlFragment != null && pkControlFragment.isResumed()) {
            pkControlFragment.handlePkEnd(bean);
        }
    }

    /**
     * Counts down to the activity's expiry. It writes the remaining time to countDownView and
     * hides the badge when time runs out.
     */
    private class ActivityTimeCount extends CountDownTimer {

        private ActivityTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Hides the badge and the countdown, and clears the field so clearRoom skips cancelling.
         */
        @Override
        public void onFinish() {
            christmasView.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            activityTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are rounded down. For example, 65500 ms left gives 65, which is
            // formatted by secToTime.
            long second = millisUntilFinished / 1000;
            countDownView.setText(Utility.secToTime((int) second));

        }
    }
}
