/*
 * Viewer-side live room screen that lets the user swipe vertically through a list of rooms, with
 * one shared player and chat container moved into whichever pager page settles. Opening a room
 * runs `switchRoom`, which tears down the previous room, then either calls `initRoom` directly
 * (first entry) or goes through the blacklist check and then the enten-model load, whose observer
 * calls `initRoom`. `initRoom` starts playback after a short delay, joins the IM group and fills
 * `roomFragment`. `RoomMsgListener` and `onGroupMessage` route IM events to `roomFragment`.
 * Link-mic requests need the audio permission, switch the player to pushing, and lock vertical
 * scrolling until the host refuses.
 */
package com.galmeto.live.room.ViewerActivity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.game.GameManager;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.SpUtil;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LinkMicInfoBean;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PKStartBean;
import com.galmeto.base.bean.ServicePkEndBean;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.FirstChargeDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.im.SimpleChatRoomImpl;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.im.MessageReceiver;
import com.galmeto.im.msg.BaseGroupSystemMessage;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomActivity;
import com.galmeto.live.room.BaseLiveRoomFragment;
import com.galmeto.live.room.LiveRoomViewModel;
import com.galmeto.live.room.NetWorkChangReceiver;
import com.galmeto.live.room.adapter.PagerAdapter;
import com.galmeto.live.room.dialog.CameraPemissionDialog;
import com.galmeto.live.room.dialog.CustomDialog;
import com.galmeto.live.room.dialog.ToLinkMacDialog;
import com.galmeto.live.room.impl.NewChatRoomViewImpl;
import com.galmeto.live.room.listener.ViewerActivityInterface;
import com.galmeto.live.room.presenter.RoomActivityPresenter;
import com.galmeto.live.room.util.RoomUtil;
import com.galmeto.live.view.CustomVerticalViewPager;
import com.galmeto.live.view.TCVideoView;
import com.galmeto.live.view.ViewerEndView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@Route(path = "/liveroom/ViewerLiveRoomActivity")
@NBSInstrumented
public class ViewerLiveRoomActivity extends BaseLiveRoomActivity<LiveRoomViewModel> implements ViewerActivityInterface {
    /**
     * Room being watched; it is replaced by every `switchRoom` call and set to null in
     * `onDestroy`.
     */
    @Autowired(required = true)
    @JvmField
    LiveModel liveModel;
    /**
     * May be absent at launch, in which case the first entry shows the end view. `playRunnable`
     * and `startLiveRoom` dereference it, and both only run through `initRoom`, which is reached
     * only once this is non-null.
     */
    @Autowired(required = false)
    @JvmField
    EntenModel entenModel;
    /**
     * Passed to `viewModel.jumpToNext` whenever a fresh room list is requested.
     */
    @Autowired
    @JvmField
    String fromType = "";
    /**
     * 切换房间
     */

    @Autowired(name = "ROOM_LIST", required = true)
    @JvmField
    ArrayList<LiveModel> roomList;
    /**
     * Overlay shown when a room has ended or cannot be entered; its close button exits the room.
     */
    ViewerEndView endView;
    private RelativeLayout roomContainer;
    /**
     * A single fragment created in `setViewData` and reused for every room; `switchRoom` clears it
     * with `clearRoom` rather than replacing it.
     */
    ViewerLiveRoomFragment roomFragment;
    /**
     * One shared view holding the video and chat UI; `switchRoom` re-parents it into the pager
     * page being loaded.
     */
    private RelativeLayout containerLayout;
    /**
     * 记录当前展示的直播间roomList的index
     */
    int currentIndex;
    private TCVideoView videoView;
    CustomVerticalViewPager roomViewPager;
    //竖滑切换房间
    PagerAdapter pagerAdapter;
    //监听房间消息
    RoomMsgListener msgListener;
    LinearLayout bigVideoLayout;
    RoomViewImpl roomView;
    /**
     * Index of the pager page whose room was last loaded. It starts at -1 so the first settled
     * page always loads, and it stops the page transformer, which fires repeatedly, from reloading
     * the same page.
     */
    private int loadedIndex = -1;
    /**
     * Stream chosen by `playRunnable`, kept so that `onNetworkPoor`'s cancel path can restart the
     * same URL.
     */
    public String playUrl = null;
    CustomDialog customDialog;
    /**
     * True until the first `switchRoom`, which skips tearing down a previous room and decides
     * directly between `initRoom` and the end view.
     */
    boolean firstEntry = true;
    boolean forceEnter = false;
    private FirstChargeDialog firstChargeDialog = new FirstChargeDialog();
    /**
     * Lets `onDestroy` unregister `netReceiver` only if `registerNetReceiver` actually ran.
     */
    boolean receiverRegistered;
    /**
     * Posted by `initRoom` with a 100 ms delay and removed again at the start of every
     * `switchRoom`, so a fast swipe never starts the stream of a room that was already left. Each
     * run replaces the previous `TCVideoView` with a new one.
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("loadVideoAndChatRoom startPlay 2");
            // Either value can be null here, because `onDestroy` clears `liveModel` and the
            // delayed post may still be pending.
            if (liveModel == null || liveModel.getSteamurl() == null) {
                return;
            }
            // Releases the old player before creating a new one, so two players never decode at
            // once.
            if (videoView != null) {
                videoView.onDestroy();
            }
            videoView = new TCVideoView(ViewerLiveRoomActivity.this);
            // During PK the video takes a 4:3 box below a 100 dp margin instead of filling the
            // layout; `applyPkLayout` builds the same box.
            if (entenModel.isOnPKing()) {
                // Height is half the screen width times 4/3; with a 1080 px wide screen that is
                // 540 × 1.3333 ≈ 720 px.
                float height = ScreenUtils.getScreenW(ViewerLiveRoomActivity.this) / 2 * 1.3333334f;//*4 / 3

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) height);
                lp.topMargin = ScreenUtils.dip2px(ViewerLiveRoomActivity.this, 100);
                bigVideoLayout.addView(videoView, lp);

            } else {
                bigVideoLayout.addView(videoView);
            }
            // The presenter must hold the new view before `startPlay`, or playback would target
            // the destroyed player.
            presenter.bindVideoView(videoView);
            for (String stream : liveModel.getSteamurl()) {
                if (stream.contains("")) {
                    playUrl = stream;
                    break;
                }
            }
            presenter.startPlay(playUrl);
        }
    };
    /**
     * Scratch list refilled from scratch by both `checkPermissionsGranted` and
     * `requestCameraPermission`.
     */
    List<String> missingPermissions = new ArrayList<>();
    private static final int PERMISSION_REQUEST_CODE = 2;
    /**
     * Only RECORD_AUDIO is checked or requested, despite the camera wording in the methods and
     * dialogs.
     */
    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};


    /**
     * Time of the last back press; a second press within 2000 ms exits the room.
     */
    private long lastBackTime = 0;
    /**
     * 跳到下个房间
     */
    private final int REQ_JUMP_NEXT = 1001;
    /**
     * 进入房间
     */
    private final int REQ_JUMP_TO = 1002;
    /**
     * 滑到最后一个房间时，加载更多房间list，更新RoomList
     */
    private final int REQ_LOAD_MORE = 1003;
    /**
     * Created lazily on first use in `showLinkMicDialog` and reused after that.
     */
    private ToLinkMacDialog linkMacDialog = null;
    /**
     * Counts failed IM group joins for the current room; `onJoinGroupError` retries only while it
     * is below 2, and `switchRoom` and a successful join reset it.
     */
    int joinFailCount = 0;
    /**
     * Set by `onJoinGroupSuccess` and reset by `switchRoom`; `initRoom` joins the group only while
     * it is false.
     */
    boolean roomJoined = false;
    NetWorkChangReceiver netReceiver;

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Inflated with no parent, so it belongs to no page until `switchRoom` adds it to the
        // pager page being loaded.
        containerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_room_container, null);
        roomContainer = containerLayout.findViewById(R.id.room_container);
        bigVideoLayout = containerLayout.findViewById(R.id.rl_big_video);
        endView = containerLayout.findViewById(R.id.viewerEndView);
        // Closing the end view leaves the room, the same way the close button and a double back
        // press do.
        endView.setOnCloseListener(() -> pauseRoom(false));
        closeButton = containerLayout.findViewById(R.id.btn_Close);
        closeButton.setOnClickListener(this);
        viewPager = containerLayout.findViewById(R.id.viewPagerRoom);
        // Inner horizontal pager holding the room fragments, separate from the vertical
        // `roomViewPager`.
        viewPager.setAdapter(fragmentAdapter);
        fragmentAdapter.notifyDataSetChanged();
        // Looked up in the activity's own layout, not in `containerLayout`.
        roomViewPager = findViewById(R.id.roomViewPager);

    }

    @Override
    protected void observeLiveData() {

        // Switches the existing player to a new URL through `startVideo` without rebuilding the
        // view.
        viewModel.bigPlayUrl.observe(this, model -> {
            if (model != null) {
                startVideo(model.getPlayUrl());
            }
        });
        // Arrives after a link-mic request is accepted. Watching stops and the player is
        // destroyed, the host's small stream is requested, and the viewer starts pushing to the
        // given URL.
        viewModel.linkPushUrl.observe(this, linkInfoBean -> {
            if (linkInfoBean != null) {
                String streamUrl = linkInfoBean.getPushUrl();
                presenter.stopPlay(true);
                if (videoView != null) {
                    videoView.onDestroy();
                }
                viewModel.loadSmallPlayUrl(liveModel.getHost().getUid(), "" + UserInfoManager.INSTANCE.getUserId());
                roomView.playPushUrl(streamUrl);
            }
        });
        // Result of the `checkInBlackList` call made by `switchRoom` on every entry after the
        // first.
        viewModel.inBlackList.observe(this, inBlackList -> {
            if (inBlackList != null) {
                if (inBlackList) {
                    tipDialog.setMessageText("您已经被该房间列入黑名单了，点击确定换一个主播");
                    tipDialog.setConfirmText("");
                    tipDialog.hideCancelButton();
                    tipDialog.setClickListener(new CustomDialog.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            // Drops the blocked room and jumps to a random page in 0..size-2 of
                            // the shortened list; for example, 6 rooms become 5 and `nextInt(4)`
                            // gives 0..3.
                            roomList.remove(currentIndex);
                            pagerAdapter.setData(roomList);
                            int next = roomList.size() > 1 ? new Random().nextInt(roomList.size() - 1) : 0;
                            roomViewPager.setCurrentItem(next);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    tipDialog.showDialog();
                } else {
                    // Not blacklisted, so the next step is loading the enten model, whose observer
                    // below calls `initRoom`.
                    viewModel.loadEntenModel(roomId);
                }
            }
        });
        // A non-null model completes entry into the room. A null one, which `switchRoom` also
        // posts on a first entry with no model, shows the host's end view instead.
        viewModel.entenModel.observe(this, enteModel -> {
            if (enteModel != null) {
                endView.setVisibility(View.GONE);
                entenModel = enteModel;
                initRoom();
            } else {
                endView.setHostInfo(liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
                endView.setVisibility(View.VISIBLE);
            }
        });
        // Stores the recharge flag globally; a user who has not recharged has playback stopped and
        // gets the first-charge dialog, shown at most once at a time.
        viewModel.rechargeModel.observe(this, isRechargeModel -> {
            if (isRechargeModel != null) {
                ConstantCacha.isReCharge = isRechargeModel.isRecharge();
                if (!ConstantCacha.isReCharge) {
                    presenter.stopPlay(false);
                    if (!firstChargeDialog.isAdded()) {
                        firstChargeDialog.show(getSupportFragmentManager());
                    }
                }
            }
        });
        // The fragment always gets the list, but the presenter is told only when the current user
        // is one of the linked participants.
        viewModel.linkMicInfoList.observe(this, linkMicInfoBeanList -> {
            roomFragment.updateLinkMicList(linkMicInfoBeanList);
            for (LinkMicInfoBean ltmb : linkMicInfoBeanList) {
                if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(ltmb.getUid())) {
                    presenter.updateLinkMicList(linkMicInfoBeanList);
                    break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment's own requests are forwarded first; the permission code here means the user
        // is back from the app settings screen opened by `showPermissionSettingsDialog`.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != roomFragment)
            roomFragment.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // If the permission is still missing this asks again, and the answer comes back
            // through `onRequestPermissionsResult`.
            if (requestCameraPermission(PERMISSION_REQUEST_CODE)) {
                viewModel.loadLinkPushUrl(liveModel.getHost().getUid(), "" + UserInfoManager.INSTANCE.getUserId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handling so the instrumentation can time the click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        if (v == closeButton) {
            pauseRoom(false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the message receiver and empties the room list before the presenter and
        // player are destroyed.
        MessageReceiver.getInstance().removeGroupMessageListener(this);
        GameManager.instance.release();
        if (roomList != null) {
            roomList.clear();
            roomList = null;
        }
        presenter.onDestroy();
        if (videoView != null)
            videoView.onDestroy();
        liveModel = null;
        // Skips `unregisterReceiver`, which throws for a receiver that was never registered.
        if (receiverRegistered)
            unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ViewerLiveRoomActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press only shows a hint and records the time; a press within 2000 ms of it
            // leaves the room, and the key is consumed either way.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtil.show(this, "再按一次退出！");
                lastBackTime = System.currentTimeMillis();
            } else {
                pauseRoom(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the presenter and the player together, and `onResume` resumes both.
        presenter.pause();

        if (videoView != null)
            videoView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // android 6.0以上动态授权的回调
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array means the request was interrupted, so the permission is asked
            // for again.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // Denied with no rationale to show, meaning the user chose not to be asked
                        // again, so only the settings screen can grant it.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            showPermissionSettingsDialog(PERMISSION_REQUEST_CODE);
                        } else {
                            requestCameraPermission(PERMISSION_REQUEST_CODE);
                        }
                        // Stops at the first denied permission; the push URL is requested only if
                        // all were granted.
                        return;
                    }
                }

                // Every permission granted: request the push URL and lock vertical swiping for the
                // duration of the link.
                viewModel.loadLinkPushUrl(
                        liveModel.getHost().getUid(), "" + UserInfoManager.INSTANCE.getUserId());
                roomViewPager.setScrollEnabled(false);
            } else {
                requestCameraPermission(PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ViewerLiveRoomActivity.class.getName());
        super.onResume();
        presenter.resume();

        if (videoView != null)
            videoView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_viewer_live_room;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Must come first, because every following line reads fields filled by the generated
        // injector.
        ARouter.getInstance().inject(this);
        // The fragment is built from the room the activity was launched with; later rooms reuse it
        // through `setRoomData`.
        roomFragment = ViewerLiveRoomFragment.newInstance(liveModel.getChatRoomId());
        if (!fragments.contains(roomFragment)) {
            fragments.add(roomFragment);
            fragmentAdapter.notifyDataSetChanged();
        }
        // Shows the second fragment when the base class already supplied one ahead of the room
        // fragment.
        if (fragments.size() > 1) {
            viewPager.setCurrentItem(1);
        }
        isSecret = liveModel.isSecret();

        roomId = liveModel.getChatRoomId();
        // Runs before the adapter is created, so the pager only ever sees the filtered list with
        // its placeholders.
        filterRoomList();
        super.setViewData(savedInstanceState);
        pagerAdapter = new PagerAdapter(roomList);

        //竖滑
        roomViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentIndex = position;
            }
        });

        // Shown before a swipe while linked; confirming ends the link.
        customDialog = new CustomDialog(ViewerLiveRoomActivity.this);
        customDialog.setTitleText("");
        customDialog.setMessageText("切换房间会断开连麦！");
        customDialog.setClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                presenter.quitLinkMic();
            }

            @Override
            public void onCancel() {

            }
        });

        // The warning appears only when the listener reports false, a link is active and there is
        // another room to swipe to.
        roomViewPager.setOnPressListener(aBoolean -> {
            // 连麦中切换房间前提示
            if (!aBoolean) {
                if (presenter.isLinking()) {
                    if (roomList != null && roomList.size() > 1) {
                        customDialog.showDialog();
                    }
                }
            }
        });

        //设置翻页动画
        roomViewPager.setPageTransformer(false, (view, position) -> {
            // Loads rooms as pages settle. It detaches the shared container from pages that moved
            // off, and loads the room of the page whose view id equals `currentIndex` once that
            // page has fully settled.
            ViewGroup group = (ViewGroup) view;
            // A negative position means the page has scrolled toward the previous side; any such
            // page other than the current one gives up the shared container.
            if (position < 0 && group.getId() != currentIndex) {
                View containerLayout = group.findViewById(R.id.room_container);
                if (null != containerLayout && containerLayout.getParent() != null && containerLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) containerLayout.getParent()).removeView(containerLayout);
                }
            }
            if (group.getId() == currentIndex) {
                // Ignores intermediate frames of the swipe animation and acts only when the page
                // sits exactly in place.
                if (position != 0f) {
                    return;
                }
                if (currentIndex == loadedIndex) {
                    return;
                }
                // Pages 1 and 2 are gated: when charging is required and the user has not
                // recharged, the dialog opens and the pager skips ahead to page 3 instead of
                // loading.
                if (currentIndex == 1 || currentIndex == 2) {
                    if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                        new FirstChargeDialog().show(getSupportFragmentManager());
                        roomViewPager.setCurrentItem(3);
                    } else {
                        // A View can have only one parent, so the container is removed from its
                        // current page before `switchRoom` adds it to the new one.
                        if (null != containerLayout && containerLayout.getParent() != null && containerLayout.getParent() instanceof ViewGroup) {
                            ((ViewGroup) containerLayout.getParent()).removeView(containerLayout);
                        }
                        loadRoomAt(group, currentIndex);
                    }

                } else {
                    if (null != containerLayout && containerLayout.getParent() != null && containerLayout.getParent() instanceof ViewGroup) {
                        ((ViewGroup) containerLayout.getParent()).removeView(containerLayout);
                    }
                    loadRoomAt(group, currentIndex);
                }
            }
        });

        roomViewPager.setAdapter(pagerAdapter);
        //定位到当前主播
        if (roomList != null && roomList.size() > 0 && !TextUtils.isEmpty(roomId)) {
            // Moves the pager to the launching room by matching `avRoomId`; placeholders get ids
            // in `createPlaceholderRoom`, so `equals` is never called on null for them.
            for (int i = 0; i < roomList.size(); i++) {
                if (roomList.get(i).getAvRoomId().equals(liveModel.getAvRoomId())) {
                    roomViewPager.setCurrentItem(i);
                    break;
                }
            }
        }

        // Created once here; `switchRoom` registers it with the chat room manager for each room
        // entered.
        msgListener = new RoomMsgListener();
        MessageReceiver.getInstance().addGroupMessageListener(this);
        // Default confirm action fetches a new list and moves to the next room; `onNetworkPoor`
        // and the blacklist observer replace this listener with their own.
        tipDialog.setClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                enterRoomOrFetch((LiveModel) null);
            }

            @Override
            public void onCancel() {
            }
        });

        // `presenter` is assigned only here, at the end of setup, together with the view callbacks
        // it reports to.
        roomView = new RoomViewImpl();
        presenter = new RoomActivityPresenter(this, roomView, chatRoomMgr, roomId);
        registerNetReceiver();
    }

    /**
     * Callbacks the presenter and view model use to drive this screen; several post to the main
     * thread before touching views.
     */
    class RoomViewImpl extends NewChatRoomViewImpl {

        private RoomViewImpl() {
        }

        @Override
        public void showVideoView() {
            showRoomViews();
        }

        /**
         * Reloads the enten model, which goes through the same observer as entering a room.
         */
        @Override
        public void loadOrderInfo() {
            ((LiveRoomViewModel) viewModel).loadEntenModel(roomId);
        }

        @Override
        public void restartVideo() {
            // Rebinds the current player without creating a new one.
            presenter.bindVideoView(videoView);
        }

        @Override
        public void playPushUrl(String pushUrl) {
            // Runs `startPush` on the main thread whichever thread calls this.
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    presenter.startPush(pushUrl);
                }
            });
        }

        @Override
        public void onNetworkDataUsage() {

            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // On mobile data, the data-usage toast appears at most once per 24 hours
                    // (86,400,000 ms); the time it was last shown is stored in preferences.
                    if (RoomUtil.isMobileNetwork(ViewerLiveRoomActivity.this)) {
                        long time = SpUtil.of("use4gConfig").getLong("", 0l);
                        if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                            ToastUtil.show(AppCache.getContext(), "正在消耗流量观看");
                            SpUtil.of("use4gConfig").putLong("", System.currentTimeMillis());
                        }
                    }
                    showRoomViews();
                }
            });
        }

        @Override
        public void onLinkMacAccepted() {
            // Closes the request dialog before the link starts.
            if (linkMacDialog != null)
                linkMacDialog.dismiss();
            presenter.startLinkMic();
            // Without the permission, the push URL is requested later from
            // `onRequestPermissionsResult`, once the user has granted it.
            if (requestCameraPermission(PERMISSION_REQUEST_CODE)) {
                viewModel.loadLinkPushUrl(liveModel.getHost().getUid(), "" + UserInfoManager.INSTANCE.getUserId());
                roomViewPager.setScrollEnabled(false);
            }
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ViewerLiveRoomActivity.this, R.string.toast_linkmac_starlink, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onNetworkPoor() {
            //主播网络不佳，弹出dialog，提示换主播
            tipDialog.setTitleText("");
            // Confirming fetches a fresh list and moves to the next host; cancelling restarts the
            // current `playUrl`. Either way the failed entry is reported.
            tipDialog.setMessageText("主播网络不佳，点击切换下一位主播");
            tipDialog.setConfirmText("");
            tipDialog.hideCancelButton();
            tipDialog.setClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    enterRoomOrFetch((LiveModel) null);
                }

                @Override
                public void onCancel() {
                    presenter.stopPlay(false);
                    presenter.startPlay(playUrl);
                }
            });
            tipDialog.showDialog();
            viewModel.reportEnterException(liveModel.getHost().getUid(), "" + UserInfoManager.INSTANCE.getUserId(), roomId);
        }

        @Override
        public void onLinkMacEnded() {
            // A finished link ends viewing of this room too: the player is stopped and cleared,
            // the end view shows, and the fragment resets its layout.
            hideRoomViews();
            presenter.stopLive(false);
            presenter.clearVideo();
            endView.setHostInfo(liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
            endView.setVisibility(View.VISIBLE);
            roomFragment.closeGiftView();
            roomFragment.initRoomLayout();
            roomFragment.setupPlaceholder();

        }

        @Override
        public void onHostRefused() {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // The host refused the link, so swiping, which was locked when the request was
                    // accepted, is allowed again.
                    roomViewPager.setScrollEnabled(true);
                    showRoomViews();
                    Toast.makeText(getApplicationContext(), R.string.toast_linkmac_hostrefuse, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void refreshLinkStatus() {
            // Reloads the list; the `linkMicInfoList` observer applies the result.
            viewModel.loadLinkMicList(roomId);
        }

        @Override
        public void onLinkMacTip(String msg) {
            if (linkMacDialog != null)
                linkMacDialog.dismiss();
            // An empty message only dismisses the request dialog.
            if (!TextUtils.isEmpty(msg)) {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonTipDialog.Companion.newInstance("", msg, false, "").show(getSupportFragmentManager());
                    }
                });
            }
        }

        @Override
        public void showToast(String s) {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /*直播列表加载完后 跳转下一个房间*/
        @Override
        public void onLiveListLoaded(List<LiveModel> data, int REQ_CODE, LiveModel iResultData) {
            // Replaces the room list with new data, drops secret rooms and adds placeholders again
            // when more than 4 remain. The request code then picks the follow-up: enter a given
            // room, step to the next page, or go back to page 1 after loading more. The list is
            // mutated in place, so the same object stays shared with the adapter.
            if (data != null && !data.isEmpty()) {
                // Returns without doing anything once `onDestroy` has set the list to null.
                if (roomList == null) return;
                roomList.clear();
                roomList.addAll(data);
                LogUtil.d(roomList.size() + "");
                //去掉私密房间
                Iterator mapIterator = roomList.iterator();
                while (mapIterator.hasNext()) {
                    LiveModel model = (LiveModel) mapIterator.next();
                    if (model.isSecret()) {
                        mapIterator.remove();
                    }
                }
                // With more than 4 real rooms, placeholders go at both ends; 5 rooms become 7
                // entries with the real rooms at indices 1..5.
                if (roomList.size() > 4) {
                    roomList.add(0, createPlaceholderRoom());
                    roomList.add(createPlaceholderRoom());
                }
                LogUtil.d(roomList.size() + "");
                pagerAdapter.setData(roomList);
                LogUtil.d("jumpToNext getLiveList--> " + roomList.size());
                if (REQ_CODE == REQ_JUMP_TO) {
                    enterRoomOrFetch(iResultData);
                } else if (REQ_CODE == REQ_JUMP_NEXT) {
                    jumpToNext(REQ_CODE);
                } else if (REQ_CODE == REQ_LOAD_MORE) {
                    // After loading more, page 1 is the first real room of the new list.
                    roomViewPager.setCurrentItem(1);
                }
            } else {
                // No rooms came back, so the viewer leaves the room.
                ToastUtil.show(ViewerLiveRoomActivity.this, "");
                pauseRoom(false);
            }
        }

        @Override
        public void onLinkMacStopped() {
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResolutionChanged(int w, int h) {
            // Portrait video means no PK, so the layout returns to full screen; landscape means a
            // PK is running, so the PK layout and data are loaded.
            if (w < h) {
                // 当视频是 竖屏
                entenModel.setOnPKing(false);
                restoreFullscreenLayout();
                // 640 × 480 = 307,200 pixels; a 720 × 1280 stream (921,600 pixels) passes the
                // check and triggers `changeResolution`.
                if (w * h > 640 * 480) {
                    LogUtil.d("playerChangeResolution 1");
                    roomFragment.changeResolution(null, 0, 0);
                }

            } else {
                // 当视频是 横屏

                applyPkLayout();

                // Fetches the PK data, then after 300 ms shows the PK fragment, or resumes its
                // controls if it is already resumed; errors are only printed.
                ReposityManager.getInstance().obtainReposity(RoomReposity.class)
                        .getPKBuyGrabTopUid(roomId).subscribe(pkvalueBean -> {
                    if (pkvalueBean != null) {
                        MainThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!roomFragment.isPkFragmentResumed()) {
                                    roomFragment.showPkFragment(roomId, "", false, true, false, pkListener);
                                } else {
                                    roomFragment.resumePkControl();
                                }
                            }
                        }, 300);

                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });


            }
        }
    }

    /**
     * Receives IM events for the room currently registered by `switchRoom` and forwards them to
     * `roomFragment`.
     */
    private class RoomMsgListener extends SimpleChatRoomImpl {


        @Override
        public void onJoinGroupSuccess(TIMConversation conversation, String roomId) {
            LogUtil.d("onJoinGroupSuccess-->加入时房间" + roomId + "" + (liveModel == null ? null : liveModel.getAvRoomId()));

            // A join that completes for a room other than the current one, or after `liveModel`
            // was cleared, is only logged, so a late callback cannot mark the new room as joined.
            if (liveModel == null || !liveModel.getAvRoomId().equals(roomId)) {
                LogUtil.e("onJoinGroupSuccess room init--->joinRoomSuccess but data==null " + roomId);
            } else {
                LogUtil.d("onJoinGroupSuccess init--->joinRoomSuccess " + roomId);
                if (roomFragment != null)
                    roomFragment.onEnterRoom();
                joinFailCount = 0;
                roomJoined = true;
            }
        }

        @Override
        public void onGroupDissolved(String groupId, String extra) {
            LogUtil.d("收到群解散消息--》" + groupId + "----" + extra);
            // Group dissolved means the broadcast ended: playback stops and the end view shows.
            // Nothing happens if the fragment does not exist yet.
            if (roomFragment != null) {
                roomFragment.sendDanmu(groupId);
                presenter.stopLive(false);
                presenter.clearVideo();
                endView.setHostInfo(liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
                endView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onJoinGroupError(int code, String desc, String groupId) {

            // For the current room the join is retried once: the first failure makes the count 1
            // and retries, the second makes it 2 and stops. Error code 1265 is never retried.
            if (liveModel != null && groupId.equals(liveModel.getAvRoomId())) {
                ++joinFailCount;
                if (joinFailCount < 2) {
                    if (code != 1265) {
                        presenter.joinGroup(liveModel.getAvRoomId());
                    }
                }
            } else {
                LogUtil.e(code + "" + desc + " - " + groupId);
                // Errors for other groups are logged, and code 6014 additionally shows a toast.
                switch (code) {
                    case 6014:
                        ToastUtil.show(ViewerLiveRoomActivity.this, "");
                        break;
                }
            }
        }

        @Override
        public void onMemberProfile(int code, String extInfo, TIMUserProfile data, String identifier) {
            // Only profile events whose identifier equals the current `roomId` reach the fragment.
            if (identifier.equals(roomId)) {
                if (roomFragment != null) {
                    roomFragment.onImGroupMessage(code, extInfo, data, identifier);
                }
            }
        }

        @Override
        public void onGroupEvent(String data, String roomId) {
            if (roomFragment != null) {
                roomFragment.sendRoomEvent(data, roomId);
            }
        }


        @Override
        public void onNewMessage(int groupId, TIMMessage msg) {
            handleNewMessage(groupId, msg);
        }
    }

    /**
     * Same 4:3 box and 100 dp top margin as the PK branch of `playRunnable`, applied to the
     * existing player, with the PK background added.
     */
    private void applyPkLayout() {
        float height = ScreenUtils.getScreenW(ViewerLiveRoomActivity.this) / 2 * 1.3333334f;//*4 / 3

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) height);
        lp.topMargin = ScreenUtils.dip2px(this, 100);

        if (videoView != null) {
            videoView.setLayoutParams(lp);
        }

        if (roomContainer != null) {
            roomContainer.setBackgroundResource(R.drawable.pk_back);
        }
    }

    /**
     * Listens for Wi-Fi state, Wi-Fi network and connectivity changes, and sets
     * `receiverRegistered` so `onDestroy` knows to unregister.
     */
    private void registerNetReceiver() {
        netReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Assumes `videoView` already exists, as it does once `playRunnable` has run.
     */
    private void showRoomViews() {
        videoView.setVisibility(View.VISIBLE);
        bigVideoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Filler page placed at both ends of the list. Its ids are taken from the thread's CPU time,
     * so code that compares or calls methods on the ids gets non-null values.
     */
    private static LiveModel createPlaceholderRoom() {
        LiveModel lm = new LiveModel();


        lm.setAvRoomId(SystemClock.currentThreadTimeMillis() + "");
        lm.setChatRoomId(SystemClock.currentThreadTimeMillis() + "");
        lm.setPlaceholder(true);
        return lm;
    }

    private void hideRoomViews() {
        videoView.setVisibility(View.INVISIBLE);
        bigVideoLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Undoes `applyPkLayout`: the player fills its parent and the background becomes transparent.
     */
    private void restoreFullscreenLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        if (videoView != null) {
            videoView.setLayoutParams(lp);
        }
        if (roomContainer != null) {
            roomContainer.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Final step of entering a room: playback after 100 ms, then the IM group join unless already
     * joined, then the fragment data. Both callers ensure `entenModel` is non-null first.
     */
    private void initRoom() {
        MainThreadHelper.postDelayed(playRunnable, 100);
        if (!roomJoined && liveModel != null) {
            LogUtil.d("room init--->joinGroup " + liveModel.getAvRoomId());
            presenter.joinGroup(liveModel.getAvRoomId());
        }
        startLiveRoom();
    }

    /**
     * Same check as `requestCameraPermission` without asking the user; true when nothing is
     * missing.
     */
    private boolean checkPermissionsGranted() {
        missingPermissions.clear();
        for (int i = 0; i < RECORD_PERMISSIONS.length; i++) {
            if (PermissionChecker.checkSelfPermission(this, RECORD_PERMISSIONS[i])
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(RECORD_PERMISSIONS[i]);
            }
        }
        return missingPermissions.size() <= 0;
    }

    @Override
    public void showCloseView() {
        LogUtil.d("Close--showCloseView");
        this.closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopVideo() {
        presenter.stopLive(false);
        presenter.clearVideo();
    }

    @Override
    public void hideCloseView() {
        LogUtil.d("Close--hideCloseView");
        this.closeButton.setVisibility(View.GONE);
    }

    @Override
    public boolean isSecretRoom() {
        return isSecret;
    }

    @Override
    public TCChatRoomMgr getChatRoomMgr() {
        return chatRoomMgr;
    }

    @Override
    public void quitLinkMic() {
        presenter.quitLinkMic();
    }

    /**
     * Without the permission, an explanation dialog opens instead. Otherwise the request dialog
     * toggles: it opens when not shown, and a second call while it is showing dismisses it.
     */
    @Override
    public void showLinkMicDialog() {
        if (!checkPermissionsGranted()) {
            new CameraPemissionDialog().show(getSupportFragmentManager());
            return;
        }
        if (null == linkMacDialog) {
            linkMacDialog = new ToLinkMacDialog();
            linkMacDialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                @Override
                public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object tag) {
                    presenter.requestLinkMic();
                }
            });
        }
        if (!linkMacDialog.isAdded() && !linkMacDialog.isResumed()) {
            linkMacDialog.show(getSupportFM());
        } else {
            linkMacDialog.dismiss();
        }
    }

    /**
     * Removes rooms with no host and secret rooms. If the entered room is secret, the list becomes
     * just that room; otherwise more than 4 rooms get placeholders at both ends. An empty result
     * falls back to the entered room, so the list always has at least one entry afterwards, which
     * `hasPlaceholderRooms` relies on.
     */
    public void filterRoomList() {
        Iterator mapIterator = roomList.iterator();
        while (mapIterator.hasNext()) {
            LiveModel model = (LiveModel) mapIterator.next();

            if (model.getHost() == null) {
                mapIterator.remove();
            } else if (model.isSecret()) {
                mapIterator.remove();
            }
        }

        if (liveModel.isSecret()) {
            roomList.clear();
            roomList.add(liveModel);
        } else if (roomList.size() > 4) {
            roomList.add(0, createPlaceholderRoom());
            roomList.add(createPlaceholderRoom());
        }

        if (roomList.isEmpty()) {
            roomList.add(liveModel);
        }
    }

    /**
     * Only the first entry is checked, since placeholders are always added in pairs at both ends.
     */
    public boolean hasPlaceholderRooms() {
        return roomList.get(0).isPlaceholder();
    }

    /**
     * Requests the link-mic list and gives the fragment the room data, then after 600 ms shows the
     * PK fragment if a PK is running, or the normal layout otherwise.
     */
    public void startLiveRoom() {
        if (roomFragment != null) {
            viewModel.loadLinkMicList(roomId);
            roomFragment.setRoomData(liveModel, entenModel);
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (entenModel.isOnPKing()) {
                        roomFragment.showPkFragment(roomId, "", false, true, false,pkListener);
                    } else {
                        roomFragment.changeResolution(null, 0, 0);
                    }
                }
            }, 600);

        }
    }

    /**
     * Returns true when the permission is already held. Otherwise it asks the system and returns
     * false, and the answer arrives later through `onRequestPermissionsResult` with the given
     * request code.
     */
    private boolean requestCameraPermission(int i) {
        missingPermissions.clear();
        for (int j = 0; j < RECORD_PERMISSIONS.length; j++) {
            if (PermissionChecker.checkSelfPermission(this, RECORD_PERMISSIONS[j])
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(RECORD_PERMISSIONS[j]);
            }
        }
        if (missingPermissions.size() > 0) {
            // 请求权限
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), i);
            return false;
        } else {
            // 已经拥有所需权限
            return true;
        }
    }

    /**
     * The positive button opens this app's settings page, and `onActivityResult` checks again with
     * the same request code; the negative button closes the activity.
     */
    public void showPermissionSettingsDialog(int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("获取摄像头和麦克风权限失败，请到设置页面手动授权");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, requestCode);
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    @Override
    public void refreshLinkMicList() {
        viewModel.loadLinkMicList(roomId);
    }

    @Override
    public void enterRoom(LiveModel liveModel) {
        // Enters the given room without moving the pager or attaching the container to a page.
        switchRoom(false, liveModel, null);
    }

    @Override
    public void onGroupMessage(IMMessage message, String groupId) {
        // System messages from the big group are decoded from UTF-8 and passed to the fragment;
        // messages for the guild group are ignored here.
        if (groupId.equals(EnvironmentConfig.IMSDK_BIGGROUDID)) {
            BaseGroupSystemMessage timxMessage = (BaseGroupSystemMessage) message;
            if (null == roomFragment) {
                return;
            }
            if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == timxMessage.getSubType()) {
                String str = null;
                try {
                    str = new String(timxMessage.getTimElem().getUserData(), "UTF-8");
                    roomFragment.sendRoomMessage(str, groupId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        } else if (groupId.equals(GuildInfoManager.INSTANCE.getGroupId())) {
        }
    }

    @Override
    public void onToast(String msg, int toastType) {
        if (!TextUtils.isEmpty(msg) && msg.equals("") && (ConstantCacha.isXBCharge) && !ConstantCacha.isReCharge) {
            if (toastType == 1 || toastType == 2) {
                viewModel.checkRecharge();
            }
        }
    }


    /**
     * With placeholders present, page 0 jumps to the last real room (size - 2), and the last page
     * loads more rooms instead of opening one; with 7 entries, page 0 goes to 5. Any other page is
     * switched to its room.
     */
    private void loadRoomAt(ViewGroup group, int index) {
        LogUtil.d("room init--->loadVideoAndChatRoom 当前房间index " + index + "" + roomList.size());
        loadedIndex = index;
        if (hasPlaceholderRooms()) {
            if (index == 0) {
                roomViewPager.setCurrentItem(roomList.size() - 2);
                return;
            }
            if (index == roomList.size() - 1) {
                viewModel.jumpToNext(roomView, fromType, REQ_LOAD_MORE, null);
                return;
            }

        }
        switchRoom(false, roomList.get(loadedIndex), group);
        if (roomContainer != null) {
            roomContainer.setBackgroundResource(R.color.transparent);
        }
    }


    /**
     * Leaves the previous room (socket room, IM group, fragment state, link, player) on every
     * entry after the first, then adopts the new model. First entry goes straight to `initRoom`,
     * or to the end view when there is no enten model; later entries continue through the
     * blacklist check.
     */
    public void switchRoom(boolean fobiddenToast, LiveModel liveModel, ViewGroup group) {
        LogUtil.d("goFamilyRoom---2");
        // A model without a host is ignored entirely, and the previous room stays active.
        if (liveModel.getHost() == null) {
            return;
        }
        if (roomContainer != null) {
            roomContainer.setBackgroundResource(R.drawable.live_back);
        }
        joinFailCount = 0;

        // Cancels a delayed start still pending for the room being left.
        MainThreadHelper.removeCallbacks(playRunnable);

        roomJoined = false;
        endView.setVisibility(View.GONE);
        // Uses the previous `roomId`, so this must run before `roomId` is reassigned below.
        SocketIOUtilsNew.getInstance().leaveRoom(roomId);
        if (!firstEntry) {
            chatRoomMgr.quitGroup();
            roomFragment.clearRoom(fobiddenToast);
            presenter.quitLinkMic();
            presenter.stopLive(false);
            //清除大房间
            if (videoView != null)
                videoView.onDestroy();
            bigVideoLayout.removeAllViews();
        }
        showCloseView();
        this.liveModel = liveModel;
        // Saves the entered room as JSON in preferences.
        SpUtil.of("lastliveRoome").putString("room", JsonUtil.toJson(liveModel));
        roomId = liveModel.getAvRoomId();
        orderNum = liveModel.getOrder_num();
        hostName = liveModel.getHost().getUsername();
        presenter.setRoomId(roomId);
        // From here on, IM events reach `msgListener` for the new room id only.
        chatRoomMgr.setChatRoomListener(msgListener, roomId);
        presenter.pause();
        // Null when entering from a dialog or interface call, in which case the container stays
        // where it is.
        if (null != group) {
            group.addView(containerLayout);
        }
        LogUtil.d("goFamilyRoom---3");
        if (firstEntry) {
            if (entenModel == null) {
                // No model yet on first entry: setting the LiveData to null after 500 ms triggers
                // the observer's end-view branch.
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.entenModel.setValue(null);
                    }
                }, 500);
            } else {
                initRoom();
            }
            firstEntry = false;
        } else {
            viewModel.checkInBlackList(roomId);
        }
        // The game state is reset and hidden for each room entered.
        GameManager.instance.reset();
        GameManager.instance.setGameVisible(false);
        LogUtil.d("goFamilyRoom---4");
    }

    /**
     * Fades the image to 0.1 alpha over 150 ms and hides it when the animation ends.
     */
    private void fadeOutView(ImageView view) {
        if (view != null) {
            view.animate()
                    .alpha(0.1f)   //透明度渐变到0.1
                    .setDuration(150)  //设置动画的时长
                    .setListener(new Animator.AnimatorListener() {   //动画时间进度监听器
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.GONE);   /*设置隐藏*/
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    public void startVideo(String url) {
        presenter.play(url, videoView);
    }

    /**
     * 进入指定房间，liveModel 为空时重新加载房间列表并跳到下一个房间
     *
     * @param liveModel 定位的主播信息
     */
    @Override
    public void enterRoomOrFetch(LiveModel liveModel) {
        // A null model means fetching a new list, and `onLiveListLoaded` then steps to the next
        // page with `REQ_JUMP_NEXT`.
        forceEnter = true;
        if (liveModel == null) {
            viewModel.jumpToNext(roomView, fromType, REQ_JUMP_NEXT, null);
        } else {
            switchRoom(false, liveModel, null);
        }
    }


    /**
     * Picks the next page after a fresh list: indices 0 and 1 move forward, others move back (with
     * 7 entries, 4 becomes 3), and an index past the end restarts at size / 2 + 1. A single room
     * at index 0 means there is nowhere to go, so the room is left.
     */
    public void jumpToNext(int requestCode) {
        if (requestCode == REQ_JUMP_NEXT) {
            int size = roomList.size();
            if (size == 1 && currentIndex == 0) {
                pauseRoom(false);
                return;
            }
            if (currentIndex <= size - 1) {
                if (currentIndex == 0 || currentIndex == 1) {
                    ++currentIndex;
                } else {
                    --currentIndex;
                }
            } else {
                currentIndex = size / 2;
                ++currentIndex;
            }
            roomViewPager.setCurrentItem(currentIndex);
            LogUtil.d(currentIndex + "");
        }
    }

    @Override
    public void pauseRoom(boolean close) {
        // Every close path ends here, and the `close` flag does not change the result.
        presenter.exitRoom();
    }

    @Override
    public void dispatchMessage(IMMessage message) {
        if (null != roomFragment)
            roomFragment.onImMessageSent(message);
    }

    @Override
    public void dispatchGroupMessage(IMMessage message, String conversationId) {
        // Only messages from the guild conversation are forwarded.
        if (conversationId.equals(GuildInfoManager.INSTANCE.getGroupId())) {
            if (null != roomFragment)
                roomFragment.onImMessage(message);
        }
    }

    @Override
    public void onPkStart(PKStartBean data) {
        // A repeated PK passes false as the fifth argument, a new one passes true; the other
        // arguments are the same.
        if (data.getData().isAgain()) {
            roomFragment.showPkFragment(roomId, "", false, true, false,pkListener);
        } else {
            roomFragment.showPkFragment(roomId, "", false, true, true,pkListener);
        }
    }

    @Override
    public void onPkEnd(ServicePkEndBean data) {
        roomFragment.onPkEnd(data);
    }

    @Override
    protected boolean checkData(Bundle savedInstanceState) {
        // Always accepts the launch data.
        return true;
    }

    @Override
    public void onHostAction() {

    }

    /**
     * Shows the fragment's banner while a PK is displayed and hides it when the PK ends.
     */
    class PKImp implements BaseLiveRoomFragment.PKShowListener{

        @Override
        public void onPkStart() {
            ViewerLiveRoomActivity.this.roomFragment.setBannerVisible(true);
        }

        @Override
        public void onPkEnd() {
            ViewerLiveRoomActivity.this.roomFragment.setBannerVisible(false);
        }
    }

    PKImp pkListener = new PKImp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls wrap each lifecycle method so its duration can be traced.
        NBSTraceEngine.startTracing(ViewerLiveRoomActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ViewerLiveRoomActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ViewerLiveRoomActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ViewerLiveRoomActivity.class.getName());
        super.onStop();
    }
}
