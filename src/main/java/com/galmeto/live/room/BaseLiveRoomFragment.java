/*
 * Abstract room screen behind both the host and viewer roles. It keeps the chat list, the personal
 * reward list, the room header counters and the lazily built overlays: gift lanes, big-gift SVGA,
 * danmaku, transfer and top-notify channels, red packets and PK. Incoming data takes three paths:
 * LiveData on RoomFragmentViewModel watched in observeLiveData, the socket member-refresh
 * listener, and RoomMessageListener, which RoomMessageProcess calls for decoded group messages.
 * All three end in addChatLine, handleGiftModel or headView updates. Outgoing actions draw their
 * local result and send an IM custom message through MessageSender with numeric action codes such
 * as 257, 258, 266 and 277. initRoomInfo dereferences entenInfo, so setRoomData has to supply it
 * first.
 */
package com.galmeto.live.room;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.icu.math.BigDecimal;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.opensource.svgaplayer.SVGAImageView;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.game.fortified.FortifiedFurnaceDialogFragment;
import com.quararen.game.luckypan.LuckyPanGameDialog;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.helper.ActivityManager;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.ChristmasBean;
import com.galmeto.base.bean.ChristmasInfoBean;
import com.galmeto.base.bean.CoinProcessBean;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.HotrankModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.bean.PKAvatarBean;
import com.galmeto.base.bean.PKStartBean;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.base.bean.PkProcessBean;
import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.base.bean.ServicePkEndBean;
import com.galmeto.base.bean.ShellBean;
import com.galmeto.base.bean.TsBean;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.base.bean.UinfoModel;
import com.galmeto.base.bean.UpLevelModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.event.EventWatchLive;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.bridge.IRedPackProvider;
import com.galmeto.base.bridge.ShowMessageInterface;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.helper.soundpool.MediaManager;
import com.galmeto.base.helper.soundpool.MediaResConfig;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.pay.PayBottomDialogFragment;
import com.galmeto.base.service.recharge.RechargeService;
import com.galmeto.base.service.recharge.RechargeType;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.DoubleClickStyle2;
import com.galmeto.base.widget.HGAlertDialog;
import com.galmeto.base.widget.SendMsgView;
import com.galmeto.base.widget.SocketIOUtils;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.customerservicemodule.CustomerserviceManager;
import com.galmeto.danmaku.DanmuOnClick;
import com.galmeto.danmaku.manager.DanmakuActionManager;
import com.galmeto.danmaku.manager.DanmakuActionManagercs;
import com.galmeto.danmaku.manager.TopNotifyDanmakuManager;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.danmaku.view.DanmakuChannel;
import com.galmeto.danmaku.view.Danmakuchuansong;
import com.galmeto.danmaku.view.TopNotifyAnimDanmu;
import com.galmeto.im.IMManager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.SendGiftTipHelper;
import com.galmeto.live.room.adapter.ChatMsgAdapter;
import com.galmeto.live.room.adapter.MyRewardAdapter;
import com.galmeto.live.room.dialog.BixinTipDialog;
import com.galmeto.live.room.dialog.CommDialog;
import com.galmeto.live.room.dialog.GuardDialog;
import com.galmeto.live.room.dialog.HotRankPop;
import com.galmeto.live.room.dialog.PersonalInfoFragmengDailog;
import com.galmeto.live.room.dialog.RoomMemberDialog;
import com.galmeto.live.room.dialog.ThirdShareDialog;
import com.galmeto.live.room.dialog.UpgradePop;
import com.galmeto.live.room.dialog.YiyuanDialog;
import com.galmeto.live.room.giftAnimation.BigAnimationFactory;
import com.galmeto.live.room.giftAnimation.anim.AnimationFactory;
import com.galmeto.live.room.giftAnimation.anim.GiftShowView;
import com.galmeto.live.room.giftAnimation.anim.IgiftView;
import com.galmeto.live.room.listener.BaseRoomInterface;
import com.galmeto.live.room.listener.HotRankCallback;
import com.galmeto.live.room.listener.TSAnimationCallback;
import com.galmeto.live.room.pk.PKControlFragment;
import com.galmeto.live.room.redpack.RedpackView;
import com.galmeto.live.room.view.Gif500CoinView;
import com.galmeto.live.room.view.LinkMicStateView;
import com.galmeto.live.view.LiveRoomHeadView;
import com.galmeto.live.view.LiverFootView;
import com.galmeto.live.view.RoomBannerViewer;
import com.galmeto.live.view.TsRewardDialogFragment;
import com.galmeto.live.view.ViewerFootView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import web.WebActivity;
import web.WebDialogFragment;

/**
 * 直播间 Fragment , 实现了直播和观众两种角色的基础功能
 */
public abstract class BaseLiveRoomFragment<M extends RoomFragmentViewModel> extends BaseFragment<RoomFragmentViewModel> implements ChatMsgAdapter
    .AdapterCallBack, ShowMessageInterface {
    /**
     * Counts room-state events from other users; onRoomStateChanged increments it and initRoomInfo
     * resets it to 0.
     */
    protected int unreadCount = 0;
    /**
     * Backing list of chatAdapter. addChatLine inserts announcements (action 13) at index 0 and
     * appends every other line at the end.
     */
    protected ArrayList<ChatLineModel> chatLines = new ArrayList<>();
    public LiveModel liveModel;
    protected EntenModel entenInfo;
    private Vibrator vibrator;
    /**
     * Android vibration pattern that alternates off and on durations in milliseconds, starting
     * with a delay: wait 100, buzz 10, wait 100, buzz 1000. It is played with repeat index -1, so
     * it runs once.
     */
    long[] vibratePattern = new long[]{100, 10, 100, 1000};
    /**
     * addChatLine drops any line whose userId equals this value.
     */
    protected String selfUid = "";

    /**
     * Built in initData with a RoomMessageListener. setRoomData pushes the anchor id into it and
     * initRoomInfo enables it.
     */
    protected RoomMessageProcess messageProcess;
    protected Danmakuchuansong chuanSongDanmaku;
    protected DanmakuChannel danmakuChannel;
    protected TopNotifyAnimDanmu topDanmuOne;
    protected TopNotifyAnimDanmu topDanmuTwo;
    /**
     * The danmaku, transfer and top-notify managers start null and are created together with their
     * channels on first use. onDestroyView releases the ones that exist.
     */
    private DanmakuActionManager danmakuManager;
    private DanmakuActionManagercs chuanSongManager;
    private TopNotifyDanmakuManager topNotifyManagerOne, topNotifyManagerTwo;
    private RecyclerView rewardRecycler;//我的打赏列表
    protected RoomBannerViewer bannerViewer;
    protected AnimationFactory animationFactory;
    protected BigAnimationFactory bigAnimationFactory;
    protected MyRewardAdapter rewardAdapter;
    /**
     * Data source shared with rewardAdapter. handleGiftModel appends multiplied gifts that the
     * current user sent, and onTsReward appends system reward lines.
     */
    protected List<GiftAnimationModel> rewardHistory = new ArrayList<>();//我的打赏列表数据源
    protected NobleEnterAniFragment nobleEnterFragment;
    public String roomId = "";

    protected MessageSender messageSender = new MessageSender();
    /**
     * Last uid reported by the personal-info dialog through onSelectUser.
     */
    private String selectedUid = "";

    protected TCChatRoomMgr chatRoomMgr;

    /**
     * memberCount is taken from the first member-list load after initRoomInfo zeroes it. giftCount
     * goes up on each room chat join event and down on each notice, never below 0.
     * updateShellCount shows their sum.
     */
    protected long giftCount = 0, memberCount = 0;
    protected long messageCount = 0;

    // 房间视图懒加载inflater
    private RoomWigdtLazyInflater viewInflater;
    /**
     * Four gift animation lanes taken from the giftShow stub. showGiftAnimation hands them to
     * AnimationFactory in the order B, C, D, A.
     */
    GiftShowView giftShowA;
    GiftShowView giftShowB;
    GiftShowView giftShowC;
    GiftShowView giftShowD;
    protected DoubleClickStyle2 doubleClickView;
    protected RelativeLayout chatLayout, topChatLayout;             //顶部聊天消息
    SVGAImageView bigGiftSvga;
    RelativeLayout bigGiftRoot;
    protected LuckyPanGameDialog luckyPanDialog;
    CircleImageView senderAvatar;
    protected YiyuanDialog yiyuanDialog;
    TextView senderNameView;
    long lastTickTime;
    TextView giftContentView;
    protected BaseRoomInterface roomCallback;
    LinearLayout numberCountLayout;
    protected ViewerFootView viewerFootView;
    /**
     * tickTask and tickTimer are owned only by startTimer and stopTimer. A new pair is made on
     * each start and both are cancelled and nulled on stop.
     */
    TimerTask tickTask;
    protected LiverFootView liverFootView;
    Timer tickTimer;
    protected SendMsgView sendMsgView;
    protected LiveRoomHeadView headView;
    // 红包视图
    protected RedpackView redpackView;
    TsRewardDialogFragment tsRewardDialog;
    HotRankPop hotRankPop;
    RelativeLayout bigAnimationRoot; //礼物放大动画
    protected boolean isBigGiftShowing;
    protected Gif500CoinView gifCoinView;                         //500礼物
    protected boolean isInitialized;
    protected SendMessageFragment sendMessageFragment;
    protected ChatMsgAdapter chatAdapter;
    protected GiftAminViewFragment giftDialog;
    protected RecyclerView chatRecycler;
    protected LinkMicStateView linkMicStateView;
    protected PKControlFragment pkControlFragment;
    protected LinearLayoutManager chatLayoutManager;

    /**
     * Single listener instances handed to every gift dialog, so each dialog created by
     * showGiftDialog or reopenGiftDialog reports back to the same handlers.
     */
    protected GiftListener giftListener = new GiftListener();
    protected BackpackIml backpackListener = new BackpackIml();
    protected MessageSendCallback messageSendCallback = new MessageSendCallback();

    /**
     * Socket push with a fresh member list. The JSON is parsed and posted to roomMembers on the
     * main thread, because LiveData.setValue must be called there.
     */
    private SocketIOUtils.RefreshMemberListener refreshMemberListener = new SocketIOUtils.RefreshMemberListener() {
        @Override
        public void onRefreshMember(String body) {
            LogUtil.d("获取房间观众列表Socket" + body, new Object[0]);
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson can
                    // build CommonListResult<MamberModel> rather than a raw map list.
                    Type type = new TypeToken<CommonListResult<MamberModel>>() {
                    }.getType();
                    CommonListResult<MamberModel> listResult = JsonUtil.fromJson(body, type);
                    // A socket refresh never supplies the initial head count. If memberCount is
                    // still 0 when the observer runs, it writes 0 back and the header shows only
                    // giftCount.
                    listResult.count = 0;
                    ((RoomFragmentViewModel) viewModel).roomMembers.setValue(listResult);
                }
            });
        }
    };

    /**
     * Seconds since startTimer. The Timer thread increments it and stopTimer resets it to 0.
     */
    protected int tickSeconds = 0;

    /**
     * Fired by a gift lane when a high-value gift animation reaches its coin stage. It reacts only
     * when the gift's uid is the current user's. It then vibrates once, inflates the coin overlay
     * on first use, plays the coin sound and flies coins from the lane point to the gift
     * container.
     */
    private GiftShowView.On500AnimaListener gift500Listener = new GiftShowView.On500AnimaListener() {
        @Override
        public void onCoinAnimation(PointF start, GiftAnimationModel model) {
            SendGiftTipHelper.INSTANCE.hideTip();
            if(model != null && UserInfoManager.INSTANCE.getUserInfo() != null && model.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                vibrator.vibrate(vibratePattern, -1);
                if(gifCoinView == null){
                    // A ViewStub can be inflated only once. The null check on gifCoinView ensures
                    // later gifts reuse the views found here instead of inflating again.
                    View coinCoverView = viewInflater.coinAnimationStub.inflate();
                    bigAnimationRoot = coinCoverView.findViewById(R.id.rlMyselfBigAnimationRoot);
                    gifCoinView = coinCoverView.findViewById(R.id.gif500CoinView);
                }
                MediaManager.INSTANCE.playSoundDefaltConfig(MediaResConfig.Companion.getEFFECT_COIN_REWORD());
                // The sound has already played at this point. If a flight is still running for
                // this start point, the new request is dropped without starting another animation.
                if(gifCoinView.isAnimating(start)){
                    return;
                }
                View giftBox = getGiftContainerView();
                if(giftBox != null){
                    bigAnimationRoot.setVisibility(View.VISIBLE);
                    PointF end = new PointF();
                    // getLocationOnScreen fills the array with the view's absolute top-left x and
                    // y, which become the end point of the coin flight.
                    int[] location = new int[2];
                    giftBox.getLocationOnScreen(location);
                    end.x = location[0];
                    end.y = location[1];
                    gifCoinView.startAnimation(start, end, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // The vibration is cut short only when the animation is cancelled. A
                            // normal end lets the one-shot pattern finish.
                            vibrator.cancel();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
                // The overlay root is made visible even when getGiftContainerView returns null and
                // no flight starts.
                bigAnimationRoot.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Callbacks from PersonalInfoFragmengDailog that route its buttons to chat, follow, gift and
     * mention actions of this fragment.
     */
    private PersonalInfoFragmengDailog.PersonalDialogListener personalDialogListener = new PersonalInfoFragmengDailog.PersonalDialogListener() {
        @Override
        public void onSelectUser(String selectedUid) {//当前选择的用户Id
            BaseLiveRoomFragment.this.selectedUid = selectedUid;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onPrivateChat(UinfoModel model, String uid) {//私聊
            openPrivateChat(uid);
        }

        @Override
        public void onFollow(boolean isFolloed) {//关注
            followHost(isFolloed);
        }

        // Unfollow only updates the header and entenInfo locally. Unlike followHost, it sends no
        // chat or IM message.
        @Override
        public void onUnfollow() {//取消关注
            headView.setFollowed(false);
            entenInfo.setFollowed(false);
        }

        @Override
        public void onSendGift(String uid, String userName, String facePic) {//送礼
            showGiftDialog(false, uid, userName, facePic);
        }

        // Opens the composer addressed to this user with isAt true and mode 0, passing the current
        // mute flag from entenInfo.
        @Override
        public void onMention(UinfoModel model, String uid) {//@用户发消息
            showSendMessageDialog(uid, model.getNickname(), entenInfo.getIsnowords(), true, 0);
        }
    };

    /**
     * Callbacks from ThirdShareDialog for sharing, customer service and settings.
     */
    protected ThirdShareDialog.onMoreListener shareMoreListener = new ThirdShareDialog.onMoreListener() {
        @Override
        public void onMoreClick() {
            getFragmentManager();
        }

        // Adds a local share chat line, then sends the same 266 action to the room conversation
        // with the host uid as target.
        @Override
        public void onShared() {
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            sendChatMessage(266, getString(R.string.tips_share_room));
            messageSender.sendMessage(chatRoomMgr.getConversation(), 266, userInfo, "分享了主播，助力主播攒人气", liveModel.getHost().getUid(), messageSendCallback);
        }

        // Opens customer service for the current user, passing device brand plus build version and
        // the app id and channel as extra descriptive strings.
        @Override
        public void onCustomerService() {
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            CustomerserviceManager.getInstance().openCustomerService(getContext().getApplicationContext(), userInfo.getUid(), userInfo.getNickname(), userInfo.getAvatar(), "", "官方客服", Utility
                .getPhoneBrand() + Utility.getBuildVersion(), "平台 " + BaseApplication.Companion.getAppId() + "渠道 " + BaseApplication.Companion.getChanic());
        }

        @Override
        public void onSettingClick() {
        }
    };

    /**
     * 是否可点击的变量
     */
    public boolean isGiftClickable = true;

    /**
     * 金币不足，唤起充值页面
     */
    private void showRechargeDialog() {
        // Shown by sendGift when the coin balance cannot cover a coin-priced gift. The positive
        // button chooses between two recharge paths by EnvironmentConfig.appId.
        CommonTipDialog.TipBuild builder = new CommonTipDialog.TipBuild().setTittle(mContext.getString(R.string.dialog_title_coins_insufficient))
            .setContent(mContext.getString(R.string.dialog_coins_insufficient_recharge))
            .setPositiveText("前往充值")
            .isNeedCancelBtn(true)
            .setListener(new BaseDialogFragment.SimpleDialogListener() {
                @Override
                public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object tag) {

                    // appId 72 uses the native pay bottom sheet with room id, order number and the
                    // GiftCoinLack type. Every other id opens the web pay page with type=3 in a
                    // WebDialogFragment.
                    if (EnvironmentConfig.appId == 72) {
                      final    PayBottomDialogFragment dialogFragment = new PayBottomDialogFragment();
                      dialogFragment.setData(roomId,liveModel.getOrder_num(), RechargeType.GiftCoinLack.getType());
                        dialogFragment.show(getChildFragmentManager());
                    } else {
                        WebTransportModel model = new WebTransportModel();
                        model.url = WebUrlConfig.INSTANCE.getROOM_PAY() + "?type=3";
                        model.title = mContext.getString(R.string.title_recharge);
                        model.auid = roomId;
                        model.isRecharge = true;

                        model.rechargeType = RechargeType.GiftCoinLack;

                        // RechargeService is told the recharge type before the web dialog is
                        // shown.
                        RechargeService.Companion.recharge(model.rechargeType.getType());

                        WebDialogFragment dialogFragment = WebDialogFragment.newInstance();
                        dialogFragment.setData(model);
                        dialogFragment.show(getChildFragmentManager());
                    }
                }
            });

        builder.build().show(getSupportFM());
    }

    /**
     * Despite its name, it writes memberCount + giftCount into the header's member count. Example:
     * 40 members from the first load plus 3 join events gives "43".
     */
    private void updateShellCount() {
        long current = memberCount + giftCount;
        String shell = current + "";
        headView.setMemberCount(shell);
    }

    /**
     * Opens the red-packet send dialog provided by the module routed at "/redenvelopes/open". If
     * no provider is registered, nothing happens.
     */
    private void showRedpackDialog() {
        IRedPackProvider redPackProvider = (IRedPackProvider) PRouter.getService("/redenvelopes/open");
        if(redPackProvider != null){
            redPackProvider.getRoomSendDialog(liveModel.getHost().getUid(), liveModel.getHost().getUsername(), new Function2<DialogFragment, RedpacketModel, Unit>() {
                @Override
                public Unit invoke(final DialogFragment dialog, RedpacketModel model) {
                    // After the user sends a packet, it appears in the local red-packet view and a
                    // free danmu announces it. The packet is then broadcast so other clients can
                    // show it too.
                    prepareRedpackView();
                    final View view = redpackView.addRedpack(model);
                    sendDanmu(String.format(getString(R.string.free_danmu), UserInfoManager.INSTANCE.getUserName()));

                    try{
                        JSONObject objContent = new JSONObject();
                        // Payload is {"userAction":277,"msg":<packet JSON>}. Receivers have to
                        // decode the inner "msg" string as JSON a second time.
                        objContent.put("userAction", 277);
                        objContent.put("msg", JsonUtil.toJson(model));
                        TIMMessage timMessage = new TIMMessage();
                        TIMTextElem textElem = new TIMTextElem();
                        textElem.setText(NBSJSONObjectInstrumentation.toString(objContent));
                        // The message is sent only when addElement returns 0. Any other code skips
                        // the send silently.
                        if(timMessage.addElement(textElem) == 0){
                            chatRoomMgr.getConversation().sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                                @Override
                                public void onSuccess(TIMMessage timMessage) {
                                }

                                @Override
                                public void onError(int i, String s) {
                                }
                            });
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    // Closes the send dialog whether or not the JSON step threw.
                    dismissFragment(dialog, view);
                    return null;
                }
            }).show(getChildFragmentManager().beginTransaction(), "roomRedpackDialog");
        }

    }

    /**
     * Removes the gift fragment by its tag and clears giftDialog, so the next showGiftDialog
     * builds a new one. It returns at once when no dialog is held.
     */
    protected void removeGiftFragment() {
        if(giftDialog == null){
            return;
        }
        LogUtil.d("removeGiftFragment--> 1", new Object[0]);
        FragmentManager fm = getChildFragmentManager();
        if(fm != null){
            LogUtil.d("removeGiftFragment--> 2", new Object[0]);
            Fragment fragment = fm.findFragmentByTag("giftDialogFragment");
            if(fragment != null){
                LogUtil.d("removeGiftFragment--> 3", new Object[0]);
                FragmentTransaction trans = fm.beginTransaction();
                trans.remove(fragment);
                // The commit runs at once and is allowed after state is saved, because this runs
                // from onPause, where a normal commit can throw.
                trans.commitNowAllowingStateLoss();
            }
        }
        giftDialog = null;
    }

    protected void showRoomPrivateChat() {
        RoomPrivateChatFragment.newInstance(roomId).show(getChildFragmentManager());
    }

    /**
     * Calling stopTimer first keeps at most one Timer alive and restarts the count at 0. With
     * delay 1000 and period 1000, the first tick comes one second after start.
     */
    protected void startTimer() {
        stopTimer();
        tickTimer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the main thread, so onTimerTick and
                // overrides of it run there as well.
                tickSeconds++;
                onTimerTick();
            }
        };
        tickTimer.schedule(tickTask, 1000, 1000);
    }

    protected void onTimerTick() {
        // Every 10th second it reloads members, the user's capital, the daily shell and the daily
        // coin. Every 60th second it also reloads hot rank and guard state. Example: tick 30
        // triggers only the first group, and tick 60 triggers both.
        if(tickSeconds % 10 == 0){
            ((RoomFragmentViewModel) viewModel).loadRoomMembers(roomId);
            ((RoomFragmentViewModel) viewModel).loadMyCapital(UserInfoManager.INSTANCE.getUserId() + "");
            ((RoomFragmentViewModel) viewModel).loadDailyShell(roomId);
            ((RoomFragmentViewModel) viewModel).loadDailyCoin(roomId);
        }
        if(tickSeconds % 60 == 0){
            ((RoomFragmentViewModel) viewModel).loadHotRank(roomId);
            ((RoomFragmentViewModel) viewModel).loadGuardState(roomId);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // roomId is read from the arguments first. setRoomData later replaces it with the live
        // model's AV room id.
        roomId = bundle.getString("roomId");
        messageProcess = new RoomMessageProcess(getActivity(), new RoomMessageListener(), roomId);
    }

    @Override
    protected void initView(View view) {
        // Wraps the root so overlay views can be inflated from their stubs only when first needed.
        viewInflater = new RoomWigdtLazyInflater(view);
        rewardRecycler = view.findViewById(R.id.rcvMyReward);
        chatRecycler = view.findViewById(R.id.rcvChatLine);
        linkMicStateView = view.findViewById(R.id.linkStatusView);
        bannerViewer = view.findViewById(R.id.bannerRoom);
        topChatLayout = view.findViewById(R.id.topChatlayout);
        chatLayout = view.findViewById(R.id.chatlayout);
        // The conversation module is looked up by route and given this fragment as its
        // ShowMessageInterface. onDestroyView clears it again.
        IConversationProvider messageProvider = (IConversationProvider) PRouter.getService("/message/conversation_fragment");
        messageProvider.setMessageListener(this);
    }

    @Override
    protected void observeLiveData() {
        // Once the socket reports authentication, the client joins the live model's chat room, so
        // liveModel must be set before the socket connects.
        SocketIOUtils.getInstance().setAuthListener(new SocketIOUtils.AuthListener() {
            @Override
            public void OnAuthed() {
                SocketIOUtils.getInstance().joinRoom(liveModel.getChatRoomId());
            }

            @Override
            public void onDisconnect() {

            }
        });
        //根据类型切换socket连接
        ((RoomFragmentViewModel) viewModel).grabType.observe(BaseLiveRoomFragment.this, (Integer type) -> {
            // grabType selects which socket stays open. 1 keeps SocketIOUtils, creating it if not
            // authenticated, and closes SocketIOUtilsNew. 2 does the reverse. 3 closes both. Any
            // other value only updates the global GIFT_TYPE.
            if(type == null){
                return;
            }
            ConstantCacha.GIFT_TYPE = type;
            if(type == 1){
                if(!SocketIOUtils.getInstance().getAuthed()){
                    SocketIOUtils.getInstance().onCreateSocket(UserInfoManager.INSTANCE.getUserId() + "", UserInfoManager.INSTANCE.getUserToken());
                }
                SocketIOUtilsNew.getInstance().closeSocket();
            }
            else if(type == 2){
                if(!SocketIOUtilsNew.getInstance().getAuthed()){
                    SocketIOUtilsNew.getInstance().onCreateSocket(UserInfoManager.INSTANCE.getUserId() + "", UserInfoManager.INSTANCE.getUserToken());
                }
                SocketIOUtils.getInstance().closeSocket();
            }
            else if(type == 3){
                SocketIOUtilsNew.getInstance().closeSocket();
                SocketIOUtils.getInstance().closeSocket();
            }
        });

        ((RoomFragmentViewModel) viewModel).roomMembers.observe(this, listResult -> {
            // Refreshes header avatars and rank on each load. The head count is taken only while
            // memberCount is 0, which is after initRoomInfo resets it.
            if(listResult != null){
                headView.setMembers(listResult.data);
                if(memberCount == 0){//只计算首次加载房间人数
                    memberCount = listResult.count;
                    updateShellCount();
                }
                headView.setSixRank(listResult.sixrank);
            }
        });
        ((RoomFragmentViewModel) viewModel).hotRank.observe(this, (CommonParseModel<HotrankModel> rankInfo) -> {
            // Ignored unless the rank payload has a current entry. The message and own index go to
            // both the header and the host activity.
            if(rankInfo != null && rankInfo.data.getCurrent() != null){
                headView.setHotRank(rankInfo.message, rankInfo.data.getCurrent().getMyinx());
                roomCallback.onHotRankChanged(rankInfo.message, rankInfo.data.getCurrent().getMyinx());
            }
        });
        ((RoomFragmentViewModel) viewModel).dailyShell.observe(this, (CommonParseModel<ShellBean> shell) -> {
            if(shell != null){
                headView.setShell((double) shell.data.getShell());
            }
        });
        ((RoomFragmentViewModel) viewModel).dailyCoin.observe(this, (CommonParseModel<CoinProcessBean> process) -> {
            if(process != null){
                headView.setCoinProcess(process.data.getCoinNum(), process.data.getMaxCoinNum());
            }
        });
        ((RoomFragmentViewModel) viewModel).guardWeek.observe(this, (GuardWeek guardWeek) -> {
            if(guardWeek != null){
                headView.setGuardWeek(guardWeek);
            }
        });
        ((RoomFragmentViewModel) viewModel).banners.observe(this, bannerList -> {
            // Banners are always set, then hidden while a PK is running. showPkFragment's onClose
            // makes them visible again.
            bannerViewer.setBanners(getActivity(), roomId, bannerList);
            if(entenInfo != null && entenInfo.isOnPKing()){//PK中不显示
                bannerViewer.setVisibility(View.GONE);
            }
        });
        ((RoomFragmentViewModel) viewModel).announcements.observe(this, list -> {
            if(list != null){
                // Each announcement becomes an action-13 chat line, and addChatLine inserts those
                // at index 0. With [a, b, c], the list top ends up c, b, a.
                for (int i = 0; i < list.size(); i++) {
                    sendChatMessage(13, list.get(i));
                }
            }
        });

        ((RoomFragmentViewModel) viewModel).isConcerned.observe(this, (Boolean isFollow) -> {
            // A server value of true calls followHost(false) only when not yet followed. That
            // sends a 266 message, and a chat line if the sender has not yet followed. A value of
            // false only resets local state.
            if(isFollow != null){
                if(isFollow){
                    if(!entenInfo.isFollowed()){
                        followHost(false);
                    }
                }
                else{
                    entenInfo.setFollowed(false);
                    headView.setFollowed(false);
                }
            }
        });
        ((RoomFragmentViewModel) viewModel).giftResult.observe(BaseLiveRoomFragment.this, zzgift -> {
            // A non-null data bean marks a successful send. It is rendered through onGiftSent, and
            // the remaining coins go into the gift dialog if it still exists.
            if(giftListener != null){
                if(zzgift.getDataBean() != null){
                    LogUtil.d("sendGift1 jsonformatBuygrab GiftCount" + zzgift.getGiftCount() + " getGiftNub " + zzgift.getGiftNub(), new Object[0]);
                    onGiftSent(zzgift.getCurrentRoomId(), zzgift.getDataBean(), zzgift.getGrabsBean(), zzgift.getGiftNub(), zzgift.getGiftCount(), zzgift.getReceiveName(), zzgift.getReceiveId(), zzgift.isSendToLiver());
                    // giftDialog may already be gone when the result arrives;
                    // removeGiftFragment clears it in onPause.
                    if(giftDialog != null){
                        giftDialog.setCoinText(zzgift.getDataBean().getRemainCoins());
                    }
                }
                else{
                    LogUtil.e("送礼失败" + zzgift.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BaseRoomInterface, otherwise this cast throws
        // ClassCastException at attach time.
        roomCallback = (BaseRoomInterface) context;
    }

    @Override
    public void onDestroyView() {
        // Balances the EventBus registration made in setViewData.
        EventBus.getDefault().unregister(this);
        if(topNotifyManagerOne != null){
            topNotifyManagerOne.release();
        }
        if(topNotifyManagerTwo != null){
            topNotifyManagerTwo.release();
        }
        if(chuanSongManager != null){
            chuanSongManager.release();
        }
        if(danmakuManager != null){
            danmakuManager.release();
        }
        if(animationFactory != null){
            animationFactory.onDestroy();
        }
        // Stops the polling timer so no view model loads fire after the view is gone.
        stopTimer();

        IConversationProvider messageProvider = (IConversationProvider) PRouter.getService("/message/conversation_fragment");
        messageProvider.setMessageListener(null);

        super.onDestroyView();
    }

    /**
     * EventBus request to watch another live room, forwarded to the host activity's switchRoom.
     */
    @Subscribe
    public void onEvent(EventWatchLive event) {
        roomCallback.switchRoom(event.liveModel);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The gift fragment is removed on every pause rather than kept hidden, so returning to the
        // room starts with no gift panel.
        removeGiftFragment();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // When a PK panel exists, the PK top-uid endpoint is queried 500 ms after resume. A null
        // result or an error closes the panel. pkControlFragment is checked again inside because
        // onClose may have cleared it meanwhile.
        if(pkControlFragment != null){
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReposityManager.getInstance().getReposity(RoomReposity.class).getPKBuyGrabTopUid(roomId).subscribe(pkRankModel -> {
                        if(pkRankModel == null){
                            if(pkControlFragment != null){
                                pkControlFragment.close();
                            }
                        }
                    }, throwable -> {
                        if(pkControlFragment != null){
                            pkControlFragment.close();
                        }
                    });
                }
            }, 500);
        }
        ((RoomFragmentViewModel) viewModel).loadBanners(roomId);
        ((RoomFragmentViewModel) viewModel).loadUserHomePage(roomId);
    }

    @Override
    protected void setViewData(Bundle bundle) {
        // Needs the views found in initView and roomCallback from onAttach. It wires the reward
        // and chat lists and registers with EventBus before calling the initRoomLayout hook.
        chatRoomMgr = roomCallback.getChatRoomMgr();
        LinearLayoutManager rewardManager = new LinearLayoutManager(getContext());
        rewardManager.setOrientation(LinearLayoutManager.VERTICAL);
        rewardAdapter = new MyRewardAdapter(R.layout.item_my_reward_msg, rewardHistory);
        rewardRecycler.setAdapter(rewardAdapter);
        rewardRecycler.setLayoutManager(rewardManager);
        chatLayoutManager = new LinearLayoutManager(getContext());
        chatLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatAdapter = new ChatMsgAdapter(mContext, R.layout.item_chat_line, chatLines, this);
        chatRecycler.setAdapter(chatAdapter);
        // stackFromEnd keeps chat lines anchored to the bottom of the list, with the newest line
        // nearest the input.
        chatLayoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(chatLayoutManager);
        chatAdapter.notifyDataSetChanged();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        EventBus.getDefault().register(BaseLiveRoomFragment.this);
        initRoomLayout();
    }

    /**
     * Runs only while the fragment is added. It starts polling and fires each load once at once,
     * since the timer's first 10-second batch comes only at tick 10. It then sets up the
     * double-fund countdown, enables message processing, zeroes the counters and joins the IM big
     * group.
     */
    public void initRoomInfo() {
        if(isAdded()){
            LogUtil.d("initRoomInfo", new Object[0]);
            startTimer();
            ((RoomFragmentViewModel) viewModel).loadDailyShell(roomId);
            ((RoomFragmentViewModel) viewModel).loadDailyCoin(roomId);
            ((RoomFragmentViewModel) viewModel).fetchGrabType();
            ((RoomFragmentViewModel) viewModel).loadBanners(roomId);
            ((RoomFragmentViewModel) viewModel).loadAnnouncements(roomId);
            ((RoomFragmentViewModel) viewModel).refreshRoomState();
            ((RoomFragmentViewModel) viewModel).loadHotRank(roomId);
            ((RoomFragmentViewModel) viewModel).loadChristmas(roomId);
            ((RoomFragmentViewModel) viewModel).loadTsData();
            // expireTime and currentTm are both epoch seconds, so the countdown is the remaining
            // seconds. Example: an expiry 900 s ahead gives startCountdown(900).
            long expireTime = entenInfo.getExpireDoubleLevel();
            long currentTm = System.currentTimeMillis() / 1000;
            EnvironmentConfig.isDoubleGroupFund = entenInfo.isDoubleGroupFund();

            // Without double fund, the flag is cleared and the countdown starts. With double fund
            // and user level at most 20, the flag is set and no countdown runs. Above level 20,
            // the countdown runs and the flag is left as it was.
            if(!entenInfo.isDoubleGroupFund()){
                headView.setDoubleGroupFund(false);
                headView.startCountdown((expireTime - currentTm));
            }
            else if(UserInfoManager.INSTANCE.getUserInfo().getLevel() <= 20){
                headView.setDoubleGroupFund(true);
            }
            else{
                headView.startCountdown((expireTime - currentTm));
            }
            messageProcess.setEnabled(true);

            memberCount = 0;
            giftCount = 0;
            unreadCount = 0;
            IConversationProvider messageProvider = (IConversationProvider) PRouter.getService("/message/conversation_fragment");
            messageProvider.refreshMessage();
            IMManager.joinBigGroup(EnvironmentConfig.IMSDK_BIGGROUDID);
        }
    }

    public boolean isPkFragmentResumed() {
        if(pkControlFragment != null && pkControlFragment.isResumed()){
            return true;
        }
        return false;
    }

    /**
     * True when the room id equals the current user's uid, that is, the host's own room. It
     * requires a logged-in UserInfo.
     */
    public boolean isSelfRoom() {
        if(roomId.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
            return true;
        }
        return false;
    }

    public boolean isGiftClickableFlag() {
        return isGiftClickable;
    }

    /**
     * The first call inflates the four lanes, gives each the coin listener and registers the
     * factory as a lifecycle observer. Later calls only queue the gift.
     */
    private void showGiftAnimation(GiftAnimationModel model) {
        if(animationFactory == null){
            View giftShowRoot = viewInflater.giftShowStub.inflate();
            giftShowA = giftShowRoot.findViewById(R.id.giftShowA);
            giftShowB = giftShowRoot.findViewById(R.id.giftShowB);
            giftShowC = giftShowRoot.findViewById(R.id.giftShowC);
            giftShowD = giftShowRoot.findViewById(R.id.giftShowD);
            List<IgiftView> giftViews = new ArrayList<>();
            giftViews.add(giftShowB);
            giftViews.add(giftShowC);
            giftViews.add(giftShowD);
            giftViews.add(giftShowA);
            animationFactory = new AnimationFactory(giftViews);
            giftShowB.on500AnimaListener = gift500Listener;
            giftShowC.on500AnimaListener = gift500Listener;
            giftShowD.on500AnimaListener = gift500Listener;
            giftShowA.on500AnimaListener = gift500Listener;
            getLifecycle().addObserver(animationFactory);
        }
        animationFactory.addGift(model);
    }

    private void openPrivateChat(String uid) {
        // Opens a one-to-one (C2C) conversation whose peer is the given uid.
        Postcard postcard = ARouter.getInstance().build("/message/private_chat").withSerializable("conv_type", TIMConversationType.C2C).withString("conv_peer", uid);
        PRouter.navigate(getActivity(), postcard);
    }

    /**
     * The danmaku channel is built on first use, here or in onDanmaku, whichever runs first. A
     * copy of the entity is shown locally and the original is serialized and sent with action 258,
     * ignoring the send result.
     */
    private void sendDanmu(String content) {
        if(danmakuManager == null){
            danmakuManager = new DanmakuActionManager();
            View danView = viewInflater.danmuStub.inflate();
            danmakuChannel = danView.findViewById(R.id.danmu_quanzhan);
            danmakuChannel.setManager(danmakuManager);
            danmakuManager.setChannel(danmakuChannel);
        }
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        DanmakuEntity entity = new DanmakuEntity().Danmaku(userInfo, content, 0);
        DanmakuEntity entitybefore = new DanmakuEntity(entity);
        danmakuManager.addDanmaku(entitybefore);
        messageSender.sendCustomMessage(chatRoomMgr.getConversation(), 258, JsonUtil.toJson(entity), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage message) {
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    protected void showPersonalInfo(String uid) {//个人信息界面
        // Repeated taps are dropped while checkFastDoubleClick2 returns false.
        if(!Utility.checkFastDoubleClick2()){
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        PersonalInfoFragmengDailog pdialog = new PersonalInfoFragmengDailog();
        pdialog.setListener(personalDialogListener);
        // The dialog gets the room, entry info, current conversation and order number, so it can
        // send messages and gifts on its own.
        pdialog.setData(roomId, uid, entenInfo, chatRoomMgr.getConversation(), liveModel.getOrder_num());
        pdialog.show(fm);
    }

    public void showNobleEnter(String msgExt) {
        // The noble entry fragment comes from the layout's fragment container and is looked up
        // once. If it is absent, the message is dropped.
        if(nobleEnterFragment == null){
            nobleEnterFragment = (NobleEnterAniFragment) getChildFragmentManager().findFragmentById(R.id.fmNobleAnimation);
        }
        if(nobleEnterFragment != null){
            nobleEnterFragment.enqueue(msgExt);
        }
    }

    /**
     * 初始化红包视图
     */
    public void prepareRedpackView() {
        // Inflates the red-packet view only once. A grab sends action 260 with the packet flag,
        // unless the user is muted, in which case only a toast is shown.
        if(redpackView == null){
            View redpackChise = viewInflater.redpackStub.inflate();
            redpackView = redpackChise.findViewById(R.id.redpackView);
            redpackView.setOnGrabListener(new Function2<String, String, Unit>() {
                @Override
                public Unit invoke(final String flag, final String msg) {
                    LogUtil.d("点击了抢红包" + msg, new Object[0]);
                    if(!entenInfo.getIsnowords()){
                        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        messageSender.sendMessage(TCChatRoomMgr.getInstance().getConversation(), 260, userInfo, msg, "0", flag, "", "", new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onSuccess(TIMMessage timMessage) {
                            }

                            @Override
                            public void onError(int i, String s) {
                            }
                        });
                    }
                    else{
                        ToastUtil.show(getActivity(), getString(R.string.tips_chat_message_nospeek));
                    }

                    return null;
                }
            });
        }
    }

    public void pausePkControl() {
        // PK pause and resume are passed on only while the PK fragment is resumed.
        if(pkControlFragment != null && pkControlFragment.isResumed()){
            pkControlFragment.pausePk();
        }
    }

    public void resumePkControl() {
        if(pkControlFragment != null && pkControlFragment.isResumed()){
            pkControlFragment.resumePk();
        }
    }

    /**
     * Each step is null-guarded, so it can run when no timer exists. Resetting tickSeconds makes
     * the next start count from 0.
     */
    protected void stopTimer() {
        tickSeconds = 0;
        if(tickTimer != null){
            tickTimer.purge();
            tickTimer.cancel();
            tickTimer = null;
        }
        if(tickTask != null){
            tickTask.cancel();
            tickTask = null;
        }
    }

    /**
     * Only hides the gift panel, so giftDialog stays available for showGiftDialog to reuse. The
     * host activity is told in either case.
     */
    public void closeGiftView() {
        if(giftDialog != null){
            giftDialog.setGiftVisible(false);
        }
        LogUtil.d("Close--showCloseView--hideGift", new Object[0]);
        roomCallback.onGiftViewClosed();
    }

    @Override
    public void onUserClick(String uid) {
        showPersonalInfo(uid);
    }

    /**
     * 关注主播操作
     * @param showMedals 是否显示勋章提示
     */
    protected void followHost(boolean showMedals) {
        // Marks the host followed locally and logs the interaction event. It optionally shows the
        // medal dialog, then sends a 266 follow message to the host. The local chat line is added
        // only when messageSender.isFollowed() is false.
        entenInfo.setFollowed(true);
        MobclickAgent.onEvent(getActivity(), "interact_anchor");
        if(showMedals){
            CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getContext(), getSupportFM(), "花心");
        }
        if(!messageSender.isFollowed()){
            sendChatMessage(266, getString(R.string.tips_follow_host));
        }
        headView.setFollowed(true);
        LogUtil.d("点击了关注", new Object[0]);
        messageSender.sendMessage(chatRoomMgr.getConversation(), 266, UserInfoManager.INSTANCE.getUserInfo(), "关注了主播", liveModel.getHost().getUid(), messageSendCallback);
    }

    /**
     * Builds a chat line for the current user. It requires non-null UserInfo and VIP info, and the
     * msg JSON is left for the caller to fill.
     */
    public ChatLineModel createChatLine(int userAction, String normal_Msg) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel lineModel = new ChatLineModel();
        lineModel.userAction = userAction;
        lineModel.userId = userInfo.getUid();
        lineModel.headPic = userInfo.getAvatar();
        lineModel.nickName = userInfo.getNickname();
        lineModel.vipLevel = userInfo.getVip().getLevel();
        lineModel.normal_Msg = normal_Msg;
        lineModel.honuorImg = userInfo.getVip().getOnimg();
        lineModel.isMember = userInfo.isMember();
        lineModel.is_good_number = userInfo.isIs_good_number();
        lineModel.memberImg = userInfo.getMemberImg();
        return lineModel;
    }

    /**
     * The gift button in the game reopens a fresh gift panel for the host. Rewards are drawn as a
     * local gift and broadcast as action 257 when a conversation exists.
     */
    protected void showLuckyPanGame(int type) {
        luckyPanDialog = LuckyPanGameDialog.Companion.newInstance(roomId, type, liveModel.getOrder_num());
        luckyPanDialog.setOnGiftClickListener(() -> {
            reopenGiftDialog(liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar(), true);
            return null;
        });
        luckyPanDialog.setOnRewardListener(model -> {
            handleGiftModel(model);
            if(TCChatRoomMgr.getInstance().getConversation() != null){
                messageSender.sendCustomMessage(TCChatRoomMgr.getInstance().getConversation(), 257, JsonUtil.toJson(model), messageSendCallback);
            }
            return null;
        });
        luckyPanDialog.show(getChildFragmentManager());
    }

    /**
     *接收礼物（自己送的/别人送的）
     */
    public void onGiftReceived(GiftAnimationModel model) {
        // Draws the gift and shows the medal dialog only when the gift carries a non-empty medals
        // value.
        if(model != null){
            handleGiftModel(model);
            if(model.data.getMedals() != null && !model.data.getMedals().isEmpty()){
                CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getContext(), getSupportFM(), model.data.getMedals());
            }
        }
    }

    /**
     * When liveModel is non-null, roomId becomes its AV room id and messageProcess, if built, is
     * told the new anchor. A null liveModel leaves roomId unchanged.
     */
    public void setRoomData(LiveModel liveModel, EntenModel entenInfo) {
        this.liveModel = liveModel;
        this.entenInfo = entenInfo;
        if(this.liveModel != null){
            roomId = this.liveModel.getAvRoomId();
            if(messageProcess != null){
                messageProcess.setAnchorId(roomId);
            }
        }
    }

    public void sendSpecialMessage(String text, String headwear, String medals, String message_bubble) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        // Action 279 line using the long MsgModel constructor, with "1" where sendBubbleMessage
        // passes "0", plus headwear, medals and bubble. The line is added locally only.
        ChatLineModel lineModel = createChatLine(279, text);
        lineModel.msg = JsonUtil.toJson(new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), text, userInfo, userInfo.getUid(),
            userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(), userInfo.getAdorable(), userInfo.getGuard_tag(), "1", headwear, medals,
            message_bubble, userInfo.isMember()));
        addChatLine(lineModel);
    }

    /**
     * Adds a local line with the short MsgModel constructor. Nothing is sent over IM here.
     */
    public void sendChatMessage(int userAction, String text) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel lineModel = createChatLine(userAction, text);
        lineModel.msg = JsonUtil.toJson(new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), text, userInfo, userInfo.getUid(),
            userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(), userInfo.getAdorable(), userInfo.getGuard_tag()));
        addChatLine(lineModel);
    }

    /**
     * Like sendChatMessage, but uses the long constructor with "0", empty headwear and medals, and
     * the chosen bubble.
     */
    public void sendBubbleMessage(int userAction, String text, String messageBubble) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel lineModel = createChatLine(userAction, text);
        lineModel.msg = JsonUtil.toJson(new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), text, userInfo, userInfo.getUid(),
            userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(), userInfo.getAdorable(), userInfo.getGuard_tag(), "0", "", "", messageBubble,
            userInfo.isMember()));
        addChatLine(lineModel);
    }

    public void addChatLine(ChatLineModel lineModel) {
        try{
            // Lines are dropped if null, if from selfUid, or if the fragment is not attached.
            if(lineModel != null && !selfUid.equals(lineModel.userId) && chatLines != null && isAdded()){
                if(lineModel.userAction == 13){
                    chatLines.add(0, lineModel);
                }
                else{
                    chatLines.add(lineModel);
                }
                if(chatAdapter != null){
                    chatAdapter.notifyDataSetChanged();
                    // After a full refresh, the list jumps to its last item so the newest line is
                    // in view.
                    chatLayoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
                }
                // The line's msg JSON is parsed again to spot super-admin speech, and such lines
                // trigger a member-list reload.
                MsgModel msg = JsonUtil.fromJson(lineModel.msg, MsgModel.class);
                // 超管发言时刷新观众列表
                if(msg != null && msg.isManagerStr != null && msg.isManagerStr.equals("是超管")){
                    ((RoomFragmentViewModel) viewModel).loadRoomMembers(roomId);
                }
            }
        }catch(ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public void handleGiftModel(GiftAnimationModel model) {
        if(model == null){
            return;
        }
        // The header shell rises only for coin gifts to the host: receiver name null or equal to
        // the host, a shell price present and coin type "0".
        if((model.getOtherName() == null || model.getOtherName().equals(liveModel.getHost().getUsername()))
            && model.getGrab_shell_price() != null && model.getCoinType() != null && model.getCoinType().equals("0")){
            double currentShell = headView.getShell();
            String chargeAssign = model.getData().getChargeAssign();
            double addShell;
            // chargeAssign, when set, replaces the computed value. Otherwise the value is price
            // times amount: "2.5" × 10 adds 25.0 to the current header shell.
            if(TextUtils.isEmpty(chargeAssign)){
                addShell = Double.parseDouble(model.getGrab_shell_price()) * model.getGiftAmount();
            }
            else{
                addShell = Double.parseDouble(chargeAssign);
            }
            LogUtil.d("shell 当前--> " + currentShell + " 礼物增加--> " + addShell, new Object[0]);
            headView.setShell(currentShell + addShell);
        }
        // cid "2" takes the big SVGA path, whose views are inflated on first use, and reloads the
        // daily shell. Every other cid goes to the four-lane animation.
        if(model.getCid().equals("2")){
            if(bigAnimationFactory == null){
                bigAnimationFactory = new BigAnimationFactory();
                View bigGiftView = viewInflater.bigGiftStub.inflate();
                bigGiftSvga = bigGiftView.findViewById(R.id.svgaBigGift);
                bigGiftRoot = bigGiftView.findViewById(R.id.rlBigGiftRoot);
                senderAvatar = bigGiftView.findViewById(R.id.civAvatar);
                senderNameView = bigGiftView.findViewById(R.id.tvSenderName);
                giftContentView = bigGiftView.findViewById(R.id.tvGiftContent);
                numberCountLayout = bigGiftView.findViewById(R.id.llNumberCount);
            }
            ((RoomFragmentViewModel) viewModel).loadDailyShell(roomId);
            bigAnimationFactory.showGift(mContext, bigGiftSvga, model, bigGiftRoot, senderAvatar, senderNameView, giftContentView, numberCountLayout,
                liveModel.getHost().getUsername());
        }
        else{
            showGiftAnimation(model);
        }
        GiftAnimationModel.DataBean data = model.data;
        // mutil "3" gives 3, while null or empty gives -1. Only values above 0 whose sender
        // nickname matches the current user go into the reward list.
        int multiple = data != null && data.getMutil() != null && !model.data.getMutil().isEmpty() ? Integer.parseInt(model.data.getMutil()) : -1;
        if(multiple > 0 && model.userName.equals(UserInfoManager.INSTANCE.getUserInfo().getNickname())){
            rewardHistory.add(model);
            rewardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One composer instance is created once and reused, with callbacks routed to danmu and chat
     * helpers. It is shown on the parent fragment manager only when not already added, removing,
     * resumed or visible, and only while this fragment is resumed.
     */
    protected void showSendMessageDialog(String uid, String nickName, boolean isNoWords, boolean isAt, int mode) {
        if(sendMessageFragment == null){
            sendMessageFragment = new SendMessageFragment();
            sendMessageFragment.setCallback(new SendMessageFragment.MessageCallback() {
                @Override
                public void onSendDanmu(String content) {
                    sendDanmu(content);
                }

                @Override
                public void onToast(String content) {
                    ToastUtil.show(AppCache.getContext(), content);
                }

                @Override
                public void onDismiss() {
                    if(sendMsgView != null){
                        sendMsgView.refreshShow();
                    }
                }

                @Override
                public void onSendMessage(int userAction, String text, String messageBubble) {
                    sendBubbleMessage(userAction, text, messageBubble);
                }

                @Override
                public void onSendSpecial(String text, String headwear, String medals, String message_bubble) {
                    sendSpecialMessage(text, headwear, medals, message_bubble);
                }
            });
        }
        if(!sendMessageFragment.isAdded() && !sendMessageFragment.isRemoving() && !sendMessageFragment.isResumed() && isResumed()
            && !sendMessageFragment.isVisible()){
            sendMessageFragment.showDialog(getFragmentManager(), uid, nickName, roomId, isAt, isSelfRoom(), isNoWords, roomCallback.getDanmuConfig(), mode);
        }
    }

    /**
     * 显示赠送礼物对话框
     */
    protected void showGiftDialog(boolean showNextLevelTip, String uid, String userName, String facePic) {//显示礼物界面
        // Does nothing while gifts are not clickable. An existing panel gets its receiver updated
        // and is shown again. Otherwise a new panel is added to flGiftRoot under the tag that
        // removeGiftFragment looks up.
        LogUtil.d("giftDialogFragment.ionIsClickableGift() " + isGiftClickableFlag(), new Object[0]);
        if(giftDialog != null){
            LogUtil.d("giftDialogFragment. + giftDialogFragment != null ", new Object[0]);
        }
        if(!isGiftClickableFlag()){
            return;
        }
        TCChatRoomMgr.getInstance().setRoomId(roomId);
        if(giftDialog != null){
            LogUtil.d("giftDialogFragment.isResumed()--> " + giftDialog.isResumed(), new Object[0]);
            giftDialog.updateReceiver(uid, userName, facePic, roomId);
            giftDialog.setGiftVisible(true);
        }
        else{
            giftDialog = GiftAminViewFragment.newInstance(uid, userName, facePic, roomId, entenInfo.getWapurl(), isSelfRoom(),
                false, liveModel.getOrder_num(), false);
            giftDialog.setListeners(giftListener, backpackListener);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The panel goes on the back stack, so Back removes this transaction.
            transaction.addToBackStack("");
            transaction.add(R.id.flGiftRoot, giftDialog, "giftDialogFragment").show(giftDialog);
            transaction.commitAllowingStateLoss();
        }
        roomCallback.onGiftViewShown();
    }

    /**
     * 重新打开礼物界面
     */
    protected void reopenGiftDialog(String uid, String userName, String giftUrl, boolean showNextLevelTip) {
        // Unlike showGiftDialog, it always removes any existing panel first and builds a fresh one
        // for the given receiver.
        if(!isGiftClickableFlag()){
            return;
        }
        removeGiftFragment();
        giftDialog = GiftAminViewFragment.newInstance(uid, userName, giftUrl, roomId, entenInfo.getWapurl(), isSelfRoom(), false, liveModel.getOrder_num(), false);
        giftDialog.setListeners(giftListener, backpackListener);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.addToBackStack("");
        transaction.add(R.id.flGiftRoot, giftDialog, "giftDialogFragment").show(giftDialog);
        transaction.commitAllowingStateLoss();
        roomCallback.onGiftViewShown();
    }

    /**
     * Checks the coin balance and passes the request to the view model. The result comes back
     * through giftResult and onGiftSent. It returns false only when there is no user or the
     * recharge dialog was shown.
     */
    public boolean sendGift(String uid, GiftModel.GrabsBean grab, int count, int giftNum, String listID) {
        LogUtil.d("sendGift1 selceteNum  " + count + " giftCount " + giftNum, new Object[0]);
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if(userInfo == null){
            return false;
        }
        double balance = Double.valueOf(userInfo.getCoin());
        // count multiplies the unit price. Example: count 10 at price "5" costs 50. A balance of
        // 30 with silver "0" opens recharge, while any other silver value skips the check.
        double expense = count * Double.parseDouble(grab.getGrab_price());
        if(expense > balance && grab.getSilver().equals("0")){
            showRechargeDialog();
            return false;
        }
        MobclickAgent.onEvent(mContext, "interact_anchor");
        boolean isOwner = uid.equals(roomId);
        // Treasure gifts use the mysterious-gift endpoint with the SVGA name. Other gifts use
        // sendGift2 with the room id and list id.
        if(grab.isIs_reasure()){
            ((RoomFragmentViewModel) viewModel).sendMysteriousGift2(uid, grab.getId(), giftNum, isOwner, count, listID, grab.getSvga(), liveModel.getOrder_num());
        }
        else{
            ((RoomFragmentViewModel) viewModel).sendGift2(roomId, listID, uid, grab, isOwner, count, giftNum, liveModel.getOrder_num());
        }
        return true;
    }

    private void dismissFragment(DialogFragment dialog, View close) {
        dialog.dismiss();
    }

    /**
     * Applies a successful send. It stores the remaining coins even if the user has since changed
     * rooms, then ignores results tagged with another non-empty room id.
     */
    public synchronized void onGiftSent(String currentRoomId, GiftAnimationModel.DataBean dataBean, GiftModel.GrabsBean grabs, int giftCount, int giftNum,
        String username, String uid, boolean isLight) {
        LogUtil.d("sendGift1 jsonformatBuygrab", new Object[0]);
        if(!isAdded() || getActivity() == null){
            return;
        }
        GiftAnimationModel jsonformatBuygrab = new GiftAnimationModel();

        UserInfo info = UserInfoManager.INSTANCE.getUserInfo();
        String remainCoins = dataBean.getRemainCoins();
        if(info != null){
            info.setCoin(remainCoins);
            UserInfoManager.INSTANCE.updateUserInfo(info);
        }
        if(!TextUtils.isEmpty(currentRoomId) && !roomId.equals(currentRoomId)){
            return;
        }
        GiftAnimationModel model;
        // isLight builds a to-host model and otherwise a to-other model. The price type is passed
        // as "0" with the grab's silver value.
        if(isLight){
            model = jsonformatBuygrab.sendToLiverModel(username, uid, dataBean, grabs, info, giftCount + "", giftNum, "0", grabs.getSilver());
        }
        else{
            model = jsonformatBuygrab.sendToOtherModel(uid, dataBean, grabs, username, info, giftCount + "", giftNum, "0", grabs.getSilver());
        }
        // Big gifts (cid "2") and treasure gifts close the gift panel so their animation is not
        // covered.
        if(model.getCid().equals("2") || grabs.isIs_reasure()){
            closeGiftView();
        }
        onGiftReceived(model);
        TIMConversation conv = chatRoomMgr.getConversation();
        // The gift is broadcast as action 257 only when the current conversation's peer is this
        // room.
        if(conv != null && conv.getPeer().equals(roomId)){
            messageSender.sendCustomMessage(conv, 257, JsonUtil.toJson(model), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage tIMMessage) {

                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    /**
     * Replaces any attached PK panel with a new one in fmLiveRoot. Banner and reward list are
     * hidden, and the link-mic view is shown. pkListener.onPkEnd is called right after the panel
     * is added, and onPkStart from the panel's onClose.
     */
    public void showPkFragment(String leftUid, String rightUid, boolean showLeftTag, boolean showRightTag,boolean isNormalPk,
        final PKShowListener pkListener) {
        LogUtil.d("showPKFragment---pk界面开始展示", new Object[0]);
        if(getFragmentManager() != null){
            if(pkControlFragment != null && pkControlFragment.isAdded()){
                pkControlFragment.close();
            }
            pkControlFragment = PKControlFragment.newInstance(leftUid, rightUid, showLeftTag, showRightTag,isNormalPk);
            pkControlFragment.setCallback(new PKControlFragment.Callback() {
                @Override
                public void onAvatarClick(PKAvatarBean avatar) {
                    Postcard postcard = ARouter.getInstance().build("/userCenter/userHome").withString("uid", avatar.getUid());
                    PRouter.navigate(getContext(), postcard);
                }

                @Override
                public void onSwitchRoom(LiveModel liveModel) {
                    roomCallback.switchRoom(liveModel);
                }

                @Override
                public void onClose() {
                    // On close, the views hidden at start are shown again, the liver footer goes
                    // to mode 1 and the reference is cleared, so later null checks see no PK.
                    if(pkListener != null){
                        pkListener.onPkStart();
                    }
                    roomCallback.onPkClosed();
                    if(bannerViewer != null){
                        bannerViewer.setVisibility(View.VISIBLE);
                    }
                    if(linkMicStateView != null){
                        linkMicStateView.setVisibility(View.VISIBLE);
                    }
                    if(rewardRecycler != null){
                        rewardRecycler.setVisibility(View.VISIBLE);
                    }
                    if(liverFootView != null){
                        liverFootView.setMode(1);
                    }
                    pkControlFragment = null;
                }
            });
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fmLiveRoot, pkControlFragment, "pkControlFragment").show(pkControlFragment);
            transaction.commitAllowingStateLoss();

            if(pkListener != null){
                pkListener.onPkEnd();
            }
            if(bannerViewer != null){
                bannerViewer.setVisibility(View.GONE);
            }
            if(linkMicStateView != null){
                linkMicStateView.setVisibility(View.VISIBLE);
            }
            if(rewardRecycler != null){
                rewardRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes stream changes to the PK panel while it is attached and returns true in that case.
     * Otherwise it returns false.
     */
    public boolean changeResolution(String url, int serviceCode, int errorCode) {
        if (pkControlFragment != null) {
            LogUtil.d("playerChangeResolution 2 --> " + pkControlFragment.isAdded(), new Object[0]);
            if (pkControlFragment.isAdded()) {
                LogUtil.d("playerChangeResolution 3", new Object[0]);
                pkControlFragment.changeResolution(url, serviceCode, errorCode);
                return true;
            }
        }
        return false;
    }

    public void updateOverlayViews(ImageView badgeView) {
        if (chatAdapter != null) {
            chatAdapter.setOverlayViews(badgeView, topChatLayout, chatLayout);
        }
        if (rewardAdapter != null) {
            rewardAdapter.refreshOverlay();
        }
    }

    public void initRoomLayout() {
    }

    public void onUpLevel(UpLevelModel model) {
    }

    /**
     * Target view for the coin flight. When it returns null, no flight runs.
     */
    public abstract View getGiftContainerView();

    public abstract void onEnterRoom();

    public interface PKShowListener {
        void onPkStart();
        void onPkEnd();
    }

    /**
     * Handlers for backpack items used inside the gift panel.
     */
    public class BackpackIml implements BackpackListener {
        @Override
        public void fortifieFree() {
            FortifiedFurnaceDialogFragment.Companion companion = FortifiedFurnaceDialogFragment.Companion;
            companion.newInstance(roomId, liveModel.getOrder_num()).show(getChildFragmentManager());
        }

        @Override
        public void goldFree() {
            showLuckyPanGame(2);
        }

        @Override
        public void loadupToAnim() {
            new UpgradePop(getActivity()).show(getActivity());
        }

        @Override
        public void showCountdown() {
            // The header countdown is started at 600 seconds.
            headView.startCountdown(600L);
        }

        @Override
        public void showDanmu(int type, String content) {
            // Danmu and transfer items open the composer addressed to the host, in mode 3 and mode
            // 4.
            showSendMessageDialog(roomId, liveModel.getHost().getUsername(), entenInfo.getIsnowords(), false, 3);
        }

        @Override
        public void showGiftAnim(GiftAnimationModel model) {
            handleGiftModel(model);
            // Same as the lucky-pan reward: drawn locally, then broadcast as action 257 on the
            // current conversation.
            messageSender.sendCustomMessage(TCChatRoomMgr.getInstance().getConversation(), 257, JsonUtil.toJson(model), messageSendCallback);
            if(!TextUtils.isEmpty(model.data.getMedals())){
                CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getActivity(), getSupportFM(), model.data.getMedals());
            }
        }

        @Override
        public void showTransfer() {
            showSendMessageDialog(roomId, liveModel.getHost().getUsername(), entenInfo.getIsnowords(), false, 4);
        }
    }

    public class GiftListener implements GiftModuleListener {

        @Override
        public void onCloseGiftView() {
            LogUtil.d("Close--showCloseView--onCloseGiftView", new Object[0]);
            roomCallback.onGiftViewClosed();
            // The activity is always told. The panel is hidden only while it is resumed and the
            // activity is not finishing.
            if(giftDialog != null && getActivity() != null && !getActivity().isFinishing() && giftDialog.isResumed()){
                giftDialog.setGiftVisible(false);
            }
        }

        @Override
        public boolean sendGiftSelected(String id, GiftModel.GrabsBean grabs, int selectType, int selectNumber, String userId) {
            // Arguments pass by position: selectType becomes count (the price multiplier),
            // selectNumber becomes giftNum and userId becomes listID.
            return sendGift(id, grabs, selectType, selectNumber, userId);
        }

        @Override
        public void onShowDoubleClick(GiftModel.GrabsBean grabs, int selectNumber, String userId, String roomId, int giftCount) {
            // roomId here is the method parameter, which shadows the fragment field, and it is
            // sent as the receiver uid on each double-click.
            doubleClickView.setVisibility(View.VISIBLE);
            doubleClickView.start(grabs.getImg(), selectNumber, giftCount, new DoubleClickStyle2.DoubleClickListener() {
                @Override
                public void onDoubleClick(int num) {
                    LogUtil.d("sendGift1 onDoubleClick giftCount " + num, new Object[0]);
                    sendGift(roomId, grabs, selectNumber, num, userId);
                }
            });
        }

        @Override
        public void onClickRedpacket() {
            showRedpackDialog();
        }
    }

    /**
     * Shared IM send callback that ignores both success and error.
     */
    public class MessageSendCallback implements TIMValueCallBack {
        MessageSendCallback() {
        }

        @Override
        public void onSuccess(Object tmMessage) {
        }

        @Override
        public void onError(int i, String s) {
        }
    }

    public class HeadViewListener implements LiveRoomHeadView.HeadViewCallBack {

        @Override
        public void onUserClick(String uid) {
            showPersonalInfo(uid);
        }

        @Override
        public void onGuardClick() {
            // Runs only when checkFastDoubleClick lets the tap through, and returns with a toast
            // until guard data has loaded.
            if(Utility.checkFastDoubleClick()){
                if(headView.getGuardData() == null){
                    ToastUtil.show(mContext, "守护加载未完成");
                    return;
                }
                new GuardDialog(getContext(), isSelfRoom(),
                    headView.getGuardData(), new GuardDialog.onGuardChargeListener() {
                    @Override
                    public void onCharge() {
                        showGiftDialog(false, liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
                    }

                    @Override
                    public void onUserClick(String select) {
                        BaseLiveRoomFragment.this.onUserClick(select);
                    }
                });
            }
        }

        @Override
        public void onFansRankClick() {
            Postcard postcard = ARouter.getInstance().build("/userCenter/MyFansRankActivity").withString("uid", roomId);
            PRouter.navigate(getActivity(), postcard);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onFollowClick() {
            // Sends the follow request and, on a response, applies followHost with the server's
            // medal flag. Errors are only printed.
            ReposityManager.getInstance().getReposity(UserReposity.class).followUser(UserInfoManager.INSTANCE.getUserId(), "follow", roomId, "").subscribe(response -> {
                if(response != null){
                    followHost(response.isYaMedals());
                }
            }, error -> error.printStackTrace());
        }

        @Override
        public void onHostRankClick() {
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = EnvironmentConfig.HOST_URL + "/webview/ranking";
            webTransportModel.title = "主播排行榜";
            webTransportModel.auid = liveModel.getHost().getUid();
            WebActivity.start(getActivity(), webTransportModel);
        }

        // 财富榜
        @Override
        public void onHotRankClick() {
            // A new popup is made only when none exists or the current one is closed, so repeated
            // taps do not stack popups.
            final PopupWindow popupWindow = hotRankPop;
            if (popupWindow == null || !popupWindow.isShowing()) {
                hotRankPop = new HotRankPop(getActivity(), isSelfRoom(), roomId, new HotRankCallback() {
                    @Override
                    public void onUserClick(String uid) {
                        showPersonalInfo(uid);
                    }
                });
                hotRankPop.show(getActivity());
            }
        }

        @Override
        public void onMemberClick() {
            // Member list for the host's room. Picking a user opens their personal info.
            RoomMemberDialog roomMemberDialog = RoomMemberDialog.Companion.newInstance(liveModel.getHost().getUid());
            roomMemberDialog.setOnUserClick(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String p1) {
                    showPersonalInfo(p1);
                    return null;
                }
            });
            roomMemberDialog.show(getChildFragmentManager());
        }
    }

    @NBSInstrumented
    public class RoomMessageListener implements RoomMessageProcess.RoomGroupMsgListener {
        /**
         * A connected status selects socket type 1 and a disconnected one selects type 3, which
         * the grabType observer uses to open or close sockets.
         */
        @Override
        public void onStatusChanged(boolean connected) {
            ((RoomFragmentViewModel) viewModel).grabType.setValue(connected == true ? 1 : 3);
        }

        @Override
        public void onRoomMessage(String msg) {
            // A room message here carries a red packet. The outer JSON has a "msg" string that is
            // itself JSON with "flag" and "endTS". A missing key throws JSONException and the
            // packet is dropped.
            prepareRedpackView();
            try{
                JSONObject objContent = NBSJSONObjectInstrumentation.init(msg);
                String dataMsg = objContent.getString("msg");
                JSONObject holder = NBSJSONObjectInstrumentation.init(dataMsg);
                String flag = holder.getString("flag");
                long endTS = holder.getLong("endTS");

                // 回调显示红包
                RedpacketModel model = new RedpacketModel();
                model.endTS = endTS;
                model.flag = flag;
                redpackView.addRedpack(model);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomStateChanged(boolean isSelf) {
            MobclickAgent.onEvent(getActivity(), "interact_anchor");
            // Only events from other users count as unread.
            if(isSelf){
                return;
            }
            unreadCount++;
        }

        @Override
        public void onRoomChat(ChatLineModel lineModel) {
            // Each join event raises giftCount and messageCount, adds the line, reloads members
            // and refreshes the header count.
            giftCount++;
            messageCount++;
            addChatLine(lineModel);
            ((RoomFragmentViewModel) viewModel).loadRoomMembers(roomId);
            updateShellCount();
        }

        @Override
        public void onRoomNotice(ChatLineModel lineModel) {
            // Each leave notice lowers giftCount, never below 0, and removes the user's avatar.
            // Only VIP or member lines reach the chat.
            if(giftCount != 0){
                giftCount--;
            }
            headView.removeMember(lineModel.userId);
            if(isVipOrMember(lineModel)){
                addChatLine(lineModel);
            }
            updateShellCount();
        }

        @Override
        public void onChatMessage(ChatLineModel lineModel) {
            addChatLine(lineModel);
        }

        /**
         * True when the line or its parsed msg marks a member, or when the msg VIP level is
         * neither empty nor "0".
         */
        private boolean isVipOrMember(ChatLineModel lineModel) {
            if(lineModel != null && !lineModel.msg.isEmpty()){
                MsgModel msg = JsonUtil.fromJson(lineModel.msg, MsgModel.class);
                if(lineModel.isMember || msg.isMember){
                    return true;
                }
                if(!msg.getVipLevel().isEmpty() && !msg.getVipLevel().equals("0")){
                    return true;
                }
                return false;
            }
            else{
                return false;
            }
        }

        @Override
        public void onUserKicked() {//被超管踢出
            // Kicked by a super admin: the stream stops at once, and confirming exits with false.
            roomCallback.stopLive();
            new CommDialog().showDialog(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.superManager_Kick_off_room), true,
                R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        roomCallback.exitRoom(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        }

        @Override
        public void onShowMessage(String result) {
            new CommDialog().showDialog(getActivity(), getString(R.string.superManager_onspeek_title), result, true, R.color.color_ff4444, getString(R.string
                .dialog_btn_confirm), getString(R.string.dialog_btn_cancel), null);
        }

        @Override
        public void onForceOffline(String msg) {//被挤掉线提示
            // Logged in elsewhere: the stream stops, and confirming exits with true.
            roomCallback.stopLive();
            new CommDialog().showDialog(getActivity(), getString(R.string.dialog_title_tips), msg, true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm),
                getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        roomCallback.exitRoom(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        }

        @Override
        public void onGiftAnimation(GiftAnimationModel model) {
            handleGiftModel(model);
        }

        @Override
        public void onRoomRefresh() {//被踢出房间
            ToastUtil.show(AppCache.getContext(), getString(R.string.toast_kick_tips));
            roomCallback.exitRoom(false);
        }

        @Override
        public void onWapLogin() {
            roomCallback.exitRoom(false);
        }

        @Override
        public void onRoomClosed() {
            roomCallback.onRoomClosed();
        }

        @Override
        public void onManagerAssigned() {
            ToastUtil.show(mContext, "你已被设为本直播间的管理员");
        }

        @Override
        public void onAccountBanned() {//封号提示
            roomCallback.stopLive();
            new CommDialog().showDialog(getActivity(), getString(R.string.superManager_Title_tips), getString(R.string.superManager_Title_link_official), true, R
                .color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                @Override
                public void onOK() {
                    // Confirming a ban opens the login screen on the current activity and calls
                    // onLogout with code 4.
                    PRouter.navigate(ActivityManager.getInstance().getCurrentActivity(), ARouter.getInstance().build("/login/login"));
                    EnvironmentConfig.onLogout(4);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        public void onDanmaku(DanmakuEntity barrageEntity) {//弹幕
            // Builds the shared danmaku channel on first use, as sendDanmu does, then queues the
            // incoming entity.
            if(danmakuManager == null){
                danmakuManager = new DanmakuActionManager();
                View danView = viewInflater.danmuStub.inflate();
                danmakuChannel = danView.findViewById(R.id.danmu_quanzhan);
                danmakuChannel.setManager(danmakuManager);
                danmakuManager.setChannel(danmakuChannel);
            }
            danmakuManager.addDanmaku(barrageEntity);
        }

        @Override
        public void onTransfer(AlltransferModel transfer) {//传送弹幕
            // Transfer danmaku get their own channel, built once. Clicks on an item go to
            // ChuanSongMenListener.
            if(chuanSongManager == null){
                View chuanSongchise = viewInflater.transferDanmuStub.inflate();
                chuanSongDanmaku = chuanSongchise.findViewById(R.id.danmu_chuansong);
                chuanSongManager = new DanmakuActionManagercs(new ChuanSongMenListener());
                chuanSongDanmaku.setManager(chuanSongManager);
                chuanSongManager.setChannel(chuanSongDanmaku);
            }
            chuanSongManager.addTransfer(transfer);
        }

        @Override
        public void onTopNotify(TopNotifyBean notify, boolean isAdd) {

            // Both top channels are inflated and wired together, so after the first call both
            // managers exist and neither stub is inflated twice.
            if(topNotifyManagerOne == null || topNotifyManagerTwo == null){
                View topChiseOne = viewInflater.topDanmuOneStub.inflate();
                View topChiseTwo = viewInflater.topDanmuTwoStub.inflate();
                topDanmuOne = topChiseOne.findViewById(R.id.top_danmu_one);
                topDanmuTwo = topChiseTwo.findViewById(R.id.top_danmu_two);
                topNotifyManagerOne = new TopNotifyDanmakuManager();
                topNotifyManagerTwo = new TopNotifyDanmakuManager();
                topNotifyManagerOne.setChannel(topDanmuOne);
                topNotifyManagerTwo.setChannel(topDanmuTwo);
                topDanmuOne.setManager(topNotifyManagerOne);
                topDanmuTwo.setManager(topNotifyManagerTwo);
            }
            //order=1 用第一条通道，其余用第二条
            if(notify.getOrder() == 1){
                if(isAdd){
                    topNotifyManagerOne.addNotify(notify);
                }
                else{
                    topNotifyManagerOne.removeNotify(notify);
                }
            }
            else{
                if(isAdd){
                    topNotifyManagerTwo.addNotify(notify);
                }
                else{
                    topNotifyManagerTwo.removeNotify(notify);
                }
            }
        }

        @Override
        public void onSystemAnnounce(String body) {//禁言通知
            JSONObject jsonObject = null;
            try{
                jsonObject = NBSJSONObjectInstrumentation.init(body);
                String uid = jsonObject.optString("uid");
                // "isNoSpeek" is required, so a message without it throws and is dropped, while
                // uid and name fall back to empty strings. Only the current user's mute flag
                // changes, and every user sees a local action-10 system line.
                int isNoSpeek = jsonObject.getInt("isNoSpeek");
                String name = jsonObject.optString("name");

                if(uid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                    if(isNoSpeek == 1){
                        entenInfo.setIsnowords(true);
                    }
                    else{
                        entenInfo.setIsnowords(false);
                    }
                }
                String display;
                if(isNoSpeek == 1){
                    display = String.format("系统消息：用户\"%s\"已被禁言", name);
                }
                else{
                    display = String.format("系统消息：用户\"%s\"已被解除禁言", name);
                }
                sendChatMessage(10, display);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onMuteNotice(String content) {
            new CommDialog().showDialog(getActivity(), getString(R.string.superManager_onspeek_title), content, true, R.color.color_ff4444, getString(R.string
                .dialog_btn_confirm), getString(R.string.dialog_btn_cancel), null);
        }

        @Override
        public void onRawGroupMessage(String msgExt) {//贵族进场通知
            // A noble entry plays the entry animation and reloads the member list.
            showNobleEnter(msgExt);
            ((RoomFragmentViewModel) viewModel).loadRoomMembers(roomId);
        }

        @Override
        public void onRucksackGrab(PackbackPropModel.RucksackGrabBeen rucksackGrabBeen) {//处理背包使用比心
            // A resumed YiyuanDialog is dismissed first, so the heart-gift tip is not shown over
            // it.
            if(yiyuanDialog != null && yiyuanDialog.isResumed()){
                yiyuanDialog.dismiss();
            }
            BixinTipDialog bixinTipDialog = new BixinTipDialog(getContext(), rucksackGrabBeen);
            bixinTipDialog.initView();
            bixinTipDialog.setButtonText("赠送");
            bixinTipDialog.setContent("您已获得“比心”特效礼物！快赠送给主播吧");
            bixinTipDialog.setSendListener(new BixinTipDialog.SendListener() {
                @Override
                public void onSend(GiftAnimationModel model) {
                    handleGiftModel(model);
                    messageSender.sendCustomMessage(TCChatRoomMgr.getInstance().getConversation(), 257, JsonUtil.toJson(model), messageSendCallback);
                    //显示勋章提示
                    if(!TextUtils.isEmpty(model.data.getMedals())){
                        CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getActivity(), getSupportFM(), model.data.getMedals());
                    }
                }
            });
            bixinTipDialog.showDialog();

        }

        @Override
        @RequiresApi(api = 24)
        public synchronized void onTsReward(TsRewardBean rewardModel) {
            if(tsRewardDialog == null){
                tsRewardDialog = TsRewardDialogFragment.newInstance();
            }

            if(!tsRewardDialog.isVisible() && !tsRewardDialog.isAdded() && !tsRewardDialog.showing) {
                LogUtil.d("tsRewardDialogFragment.show", new Object[0]);
                tsRewardDialog.show(getFragmentManager());
            }
            tsRewardDialog.addReward(rewardModel);
            GiftAnimationModel historyModel = new GiftAnimationModel();
            GiftAnimationModel.DataBean test = new GiftAnimationModel.DataBean();
            test.setShowMsg("系统消息：你在" + rewardModel.getTsName() + "中获得 " + rewardModel.getCoin() + " 金币");
            historyModel.setData(test);
            rewardHistory.add(historyModel);
            rewardAdapter.notifyDataSetChanged();
            if(giftDialog != null){
                // The count-up callback is attached only when a gift panel exists at the time of
                // the reward.
                tsRewardDialog.setAnimationCallback(new TSAnimationCallback() {
                    @Override
                    public void onRewardAnimation(TsRewardBean model) {
                        // The panel's coin text counts up from remain minus coin to remain.
                        // Example: remain "120" and coin "20" run from 100 to 120. Two named tiers
                        // take 6000 and 9000 ms and any other takes 5000.
                        BigDecimal remain = new BigDecimal(model.getRemain());
                        BigDecimal coin = new BigDecimal(model.getCoin());
                        BigDecimal result = remain.subtract(coin);
                        String tsInfo = model.getTsName();
                        int time = 0;
                        switch(tsInfo){
                            case "天福赏":
                                time = 6000;
                                break;
                            case "天宝赏":
                                time = 9000;
                                break;
                            default:
                                time = 5000;
                                break;
                        }
                        if(giftDialog != null){
                            giftDialog.animateCoinCount(result.toString(), remain.toString(), time);
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        }

        @Override
        public void onTsTicket(TsBean.TsTicketBean rewardModel) {
            if(giftDialog != null && giftDialog.isResumed()){
                giftDialog.playLuckEffect();
            }
        }

        @Override
        public void onPkProcess(PkProcessBean processBean) {
            // PK score updates are applied only while the PK panel is resumed.
            if(pkControlFragment != null && pkControlFragment.isResumed()){
                pkControlFragment.updateProcess(processBean.getData().getThisUidData(), processBean.getData().getOtherUidData());
            }
        }

        @Override
        public void onPkStart(PKStartBean pkStartBean) {
            if(roomCallback != null){
                // Marks the room as in PK. Only viewers forward the start to the activity, since
                // isSelfRoom is false for them.
                entenInfo.setOnPKing(true);
            }
            if(!isSelfRoom()){
                roomCallback.onPkStart(pkStartBean);
            }
        }

        @Override
        public void onPkEnd(ServicePkEndBean endBean) {
            int type = endBean.getData().getType();
            int isAbnormal = endBean.getData().getIs_abnormal();
            long timeout = endBean.getData().getTimeout();
            String suid = endBean.getData().getSuid();
            // Type 2 clears the PK flag. Type 1 with a positive timeout is passed to the activity.
            // Every end also calls changeResolution with suid as url, type as service code and
            // is_abnormal as error code.
            if(type == 2){
                entenInfo.setOnPKing(false);
            }
            if(type == 1 && timeout > 0){
                roomCallback.onPkEnd(endBean);
            }
            changeResolution(suid, type, isAbnormal);
        }

        @Override
        public void onUpLevel(UpLevelModel model) {
            BaseLiveRoomFragment.this.onUpLevel(model);
        }

        @Override
        public void onWhisperSent(String text, String headwear, String medals, String message_bubble) {
            sendSpecialMessage(text, headwear, medals, message_bubble);
        }

        @Override
        public void onGuardWeek(GuardWeek week) {
            ((RoomFragmentViewModel) viewModel).loadRoomMembers(roomId);
            headView.setGuardWeek(week);
        }

        @Override
        public void onNotice(String title, String content, String confrim) {
            HGAlertDialog dialog = new HGAlertDialog(getContext(), title, content, confrim, false, false, null);
            dialog.show();
        }

        @Override
        public void onChristmasInfo(ChristmasInfoBean christmasInfoBean) {
            // Only events for this room's host uid are copied into a ChristmasBean and posted to
            // christmasData.
            if(roomId.equals(christmasInfoBean.getAuid())){
                ChristmasBean bean = new ChristmasBean();
                bean.setExpire_time(christmasInfoBean.getExpire_time());
                bean.setHref(christmasInfoBean.getHref());
                bean.setImg(christmasInfoBean.getImg());
                bean.setTitle(christmasInfoBean.getTitle());
                bean.setIs_end(christmasInfoBean.isIs_end());
                ((RoomFragmentViewModel) viewModel).christmasData.setValue(bean);
            }
        }
    }

    class ChuanSongMenListener implements DanmuOnClick {
        @Override
        public void onTransferClick(LiveModel liveModel) {
            // Hosts cannot jump rooms. A viewer tapping a transfer to the current chat room gets a
            // toast. Otherwise a confirm dialog leads to the transfer call and switchRoom.
            if(!isSelfRoom()){
                if(liveModel.getChatRoomId().equals(BaseLiveRoomFragment.this.liveModel.getChatRoomId())){//是否为当前直播间
                    ToastUtil.show(mContext, "您已在当前直播间。");
                    return;
                }
                CommDialog dialog = new CommDialog();
                dialog.showDialog(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.dialog_boolean_exit), false, R.color.color_ff9600, getString(R
                    .string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        ReposityManager.getInstance().getReposity(RoomReposity.class).transfer(userInfo.getUid());
                        roomCallback.switchRoom(liveModel);//跳转到新直播间
                        // This check reads the current room's liveModel after switchRoom has been
                        // requested, and only adds a toast when that room is secret.
                        if(BaseLiveRoomFragment.this.liveModel.isSecret()){
                            ToastUtil.show(mContext, "密码房无法跳转");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
            else{
                ToastUtil.show(mContext, "主播不能去别的直播间哦");
            }
        }
    }

}
