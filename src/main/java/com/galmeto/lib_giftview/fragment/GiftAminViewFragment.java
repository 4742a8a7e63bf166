/*
 * Builds and drives the live-room gift panel: four gift pages and a backpack page in a ViewPager,
 * a receiver header, the coin balance, a send button with a combo button, and a lucky-gift SVGA
 * effect layered over the panel. setViewData reads the creation arguments and either starts the
 * gift-list and coin loads or shows the backpack alone. observeLiveData turns the loaded data into
 * pages through setupPages and keeps the shared user record and coin label current. Child pages
 * report the chosen gift through selectGift, which sets the selection fields that the send, combo,
 * lock-check and effect methods read. setListeners must run before the pages are built, because
 * the backpack listener is handed to BackpackFragment only when that page is created.
 */
package com.galmeto.lib_giftview.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.prouter.PRouterCallBack;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.DoubleClickListener;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.bridge.ITSProvider;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.pay.PayBottomDialogFragment;
import com.galmeto.base.service.provide.GiftModelProvide;
import com.galmeto.base.service.recharge.RechargeService;
import com.galmeto.base.service.recharge.RechargeType;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.HGAlertDialog;
import com.galmeto.base.widget.VipChargeDialog;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.MyFragmentPagerAdapter;
import com.galmeto.lib_giftview.adapter.MyOnPageChangeListener;
import com.galmeto.lib_giftview.view.DoubleClickStyle1;
import com.galmeto.tsView.TSLinearLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import web.WebActivity;
import web.WebDialogFragment;

/**
 * description--> 礼物页面的Fragment
 */
@NBSInstrumented
public class GiftAminViewFragment extends BaseFragment<GiftViewViewModel> implements MyOnPageChangeListener.onPageChangeListener,
        View.OnClickListener, DoubleClickListener {
    /**
     * File name of the SVGA asset to decode for the lucky effect; showTsSvga overwrites it, so
     * this starting value only matters if the first price falls below every tier.
     */
    String svgaFileName = "tianxi";
    /**
     * Tier animation URL loaded into tsLayout once the SVGA has decoded; set beside svgaFileName
     * and left unchanged when the price matches no tier.
     */
    String svgaUrl;
    public static int counter = 0;
    /**
     * 声明变量
     */
    private MyOnPageChangeListener pageChangeListener;
    /**
     * The four gift pages, created in setupPages with page types 1, 2, 7 and 3; they stay null in
     * backpack-only mode, so refreshGiftPages must not be called there.
     */
    GiftViewFragment giftPageType1;
    GiftViewFragment giftPageType2;
    GiftViewFragment giftPageType3;
    GiftViewFragment giftPageType7;
    private MyFragmentPagerAdapter pagerAdapter;
    private BackpackFragment backpackFragment;
    /**
     * Page list shown by the ViewPager; it is cleared and refilled in place by setupPages and
     * initBackpackOnly, then the adapter is notified.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no gift is chosen yet; the send handler shows a toast instead of sending while it
     * holds this value.
     */
    private int selectedPosition = -1;
    /**
     * Gift chosen on the current page; read by the send, combo, lock-check and effect code, which
     * assume it is set whenever selectedPosition is not -1.
     */
    private GiftModel.GrabsBean selectedGrab;
    /**
     * Both listeners are supplied through setListeners; each use of giftModuleListener checks it
     * for null first.
     */
    private BackpackListener backpackListener;
    private GiftModuleListener giftModuleListener;

    private TextView tabLucky;               //幸运 标签
    private TextView tabLuxury;               //奢华 标签
    private TextView tabMember;               //会员
    private TextView tabSpecial;        //特殊 标签
    private TextView backpackTab;           //背包 标签

    private ImageView bottomLineImage;         //底部分割线
    private ViewPager viewPager;               //ViewPager
    private TextView coinText;             //金币文字
    private LinearLayout rechargeButton; //充值 按钮
    private LinearLayout giftTabRoot;        //礼物页面顶部的标签栏
    private TextView sendGiftButton;   //赠送礼物 按钮
    private TextView tsCoinText;            //天赏大礼的觉币
    private View outsideClickView;            //点击外面的区域, 退出礼物View
    private ImageView memberIcon;
    private CheckBox secretCheckBox;            //用于匿名赠送
    private LinearLayout giftBottomLayout;        //用于显示底部View
    private LinearLayout tsCoinLayout;            //用于显示觉币View

    DoubleClickStyle1 doubleHitView; //送出礼物后的 Combo Hit 按钮

    private RelativeLayout giftRootLayout;
    private LinearLayout personInfoRoot;          //用于显示接受者信息
    private TextView receiveNameText;           //显示被赠送者的 用户名
    private ImageView receiveAvatarView;        //显示被赠送者的 头像

    //天赏显示的控件
    SVGAImageView tsSvgaImage;                    //显示天赏 (大礼) 动画的 SVGA控件
    TSLinearLayout tsLayout;                  //显示 天喜 天禄 天福 天宝 的控件
    LinearLayout maskClickLayout;                      //遮罩层的点击区域
    LinearLayout tsCoinRoot;

    private String nickName;           //用于显示的 被赠送者的用户名
    private String giftReceiveId;      //被赠送者的用户id
    private String userAvatar;         //用于显示的 被赠送者的头像
    private String liverId;            //主播id
    private String firstChargeUrl;         //首充页面的URL
    boolean isLiver;           //gift 模块被谁调用, 是 观众还是 主播
    boolean showBackpack;      //是否只显示背包
    /**
     * Extra value passed on to the pay screens, the member route and BackpackFragment.
     */
    private int orderNum;
    private RelativeLayout tsRootLayout;
    ArrayList<GiftModel.GrabsBean> grabsList;
    /**
     * Stays false until switchLiveData delivers the switch state, so no lucky effect is shown
     * before that answer arrives.
     */
    boolean tsEnabled;         //天赏特效的开关

    /**
     * Value handed to the listener with each send and with the combo report when the panel is
     * closed while the combo button is showing.
     */
    int comboCount;
    /**
     * When true, the full panel is still built, but setupPages jumps to the backpack page once the
     * gift pages exist.
     */
    boolean selectBackpack = false;//是否选中背包页

    //用于天赏大礼的显示
    String lastSvgaFileName = "";

    /**
     * Cached copy of the shared user record; its uid keys the anonymous-send preference.
     */
    UserInfo userInfo;


    /**
     * Layout inflated by BaseFragment for this panel.
     */
    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_giftview;
    }

    /**
     * Binds every view, wires the tab and button clicks, sizes the lucky-effect area from the
     * screen width, and starts the effect-switch and general-open loads whose results arrive in
     * observeLiveData.
     */
    @Override
    protected void initView(View view) {
        tabLucky = view.findViewById(R.id.tab_1);
        tabLuxury = view.findViewById(R.id.tab_2);
        tabMember = view.findViewById(R.id.tab_3);
        tabSpecial = view.findViewById(R.id.tab_4);
        bottomLineImage = (ImageView) view.findViewById(R.id.iv_bottom_line);
        viewPager = (ViewPager) view.findViewById(R.id.vpGift);
        coinText = (TextView) view.findViewById(R.id.tvCoin);
        rechargeButton = (LinearLayout) view.findViewById(R.id.btnRecharge);
        giftTabRoot = view.findViewById(R.id.llGiftTabRoot);
        sendGiftButton = view.findViewById(R.id.btnSendGift);
        tsCoinText = view.findViewById(R.id.tvTSCoin);

        outsideClickView = view.findViewById(R.id.onClickOut); //整个View的背景
        backpackTab = view.findViewById(R.id.tv_backpack);
        memberIcon = view.findViewById(R.id.ivMember);
        secretCheckBox = view.findViewById(R.id.cbSecret);
        giftBottomLayout = view.findViewById(R.id.llGiftBottom);
        tsCoinLayout = view.findViewById(R.id.llTSCoin); //天赏显示觉币的
        doubleHitView = view.findViewById(R.id.doubleHit1); //连击按钮View

        giftRootLayout = view.findViewById(R.id.rlGiftRoot);
        personInfoRoot = view.findViewById(R.id.llPersonInfoRoot);
        receiveNameText = view.findViewById(R.id.tvReceiveName);
        receiveAvatarView = view.findViewById(R.id.ivReceiveAvatar);


        tsSvgaImage = view.findViewById(R.id.tsSvga);
        tsRootLayout = view.findViewById(R.id.rlTsRoot);
        tsLayout = view.findViewById(R.id.TSRoot);
        maskClickLayout = view.findViewById(R.id.llMaskClick);
        tsCoinRoot = view.findViewById(R.id.llTsCoinRoot);

        //文字标签, 硬编码
        tabLucky.setText("幸运"); //"幸运"
        tabLuxury.setText("奢华"); //"奢华"
        tabMember.setText("会员"); //"会员"
        tabSpecial.setText("特殊"); //"特殊"

        // The outside area and the send button get their click listeners later, in setViewData.
        tabLucky.setOnClickListener(this);
        tabLuxury.setOnClickListener(this);
        tabMember.setOnClickListener(this);
        tabSpecial.setOnClickListener(this);
        memberIcon.setOnClickListener(this);
        backpackTab.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        maskClickLayout.setOnClickListener(this);

        // This fragment is given to MyOnPageChangeListener as its callback, and the same object is
        // hooked into the ViewPager, so page swipes and tab taps both update the tab bar.
        pageChangeListener = new MyOnPageChangeListener(this);
        pageChangeListener.setIndicator(bottomLineImage, getActivity());
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLucky.setSelected(true);
        tabLuxury.setSelected(false);
        tabMember.setSelected(false);//选择会员
        tabSpecial.setSelected(false);
        backpackTab.setSelected(false);
        // The adapter starts over the still-empty fragments list; pages appear only when
        // setupPages or initBackpackOnly fills the list.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);

        viewPager.setOffscreenPageLimit(0);

        viewPager.setAdapter(pagerAdapter);

        /*
         * 天赏区域的高度按屏幕宽度的比例设定
         * */
        int width = ScreenUtils.getScreenW(getContext());
        int screenHeight = ScreenUtils.getScreenH(getContext());
        // The effect area is 0.91 of the screen width high; on a 1080 px wide screen that is 982
        // px.
        int height = (int) (width * 0.91f);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        LogUtil.log("天赏位置 屏幕高---》" + screenHeight, new Object[0]);

        //parent root position
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Anchored to the bottom with a 170 dp margin so the effect area sits above the gift grid
        // and bottom bar.
        layoutParams.bottomMargin = ScreenUtils.dip2px(getContext(), 170);
        tsRootLayout.setLayoutParams(layoutParams);

        //SVGA LAYOUT POSITION
        RelativeLayout.LayoutParams tsLayoutParams = (RelativeLayout.LayoutParams) tsLayout.getLayoutParams();
        //gift click POSITION
        RelativeLayout.LayoutParams maskLayoutParams = (RelativeLayout.LayoutParams) maskClickLayout.getLayoutParams();

        // Offsets scale with the area: at width 1080 and height 982, tsLayout gets a top margin of
        // 515 and a right margin of 73, and the mask gets 412 and 64, so the tap area sits just
        // above the tier view.
        tsLayoutParams.topMargin = (int) (height * 0.525);
        tsLayoutParams.rightMargin = (int) (width * 0.068);

        maskLayoutParams.topMargin = (int) (height * 0.420);
        maskLayoutParams.rightMargin = (int) (width * 0.060);

        tsLayout.setLayoutParams(tsLayoutParams);
        maskClickLayout.setLayoutParams(maskLayoutParams);

        //预加载开关的状态
        viewModel.loadSwitchState();

        //获取直播间里开通亲民的状态
        viewModel.loadOpenGeneral();

    }

    /** Shows or hides the panel; a hidden panel keeps its state for the next show. */
    public void setGiftVisible(boolean visible) {
        // Before onCreateView or after onDestroyView there is no root view, and the call does
        // nothing.
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    //关闭礼物界面
    public void closeGiftView() {
        if (getParentFragment() != null && giftModuleListener != null) {
            giftModuleListener.onCloseGiftView();
        }
        LogUtil.log("gift-- goBack", new Object[0]);
        tsLayout.stop();
    }

    /**
     * Four observers: the coin balance, the gift list that builds the pages, the lucky-effect
     * switch, and the general-open flag.
     */
    @Override
    protected void observeLiveData() {
        // A new balance is written into the shared user record first, so other screens reading
        // UserInfoManager see it, and then the label is updated.
        viewModel.coinLiveData.observe(this, coinBean -> {
            LogUtil.log("refreshGift3", new Object[0]);
            userInfo = UserInfoManager.INSTANCE.getUserInfo();
            userInfo.setCoin(coinBean.getCoin_ramin());
            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
            setCoinText(coinBean.getCoin_ramin());
        });

        // Builds the pages from the loaded gift model and copies the member flag and VIP level
        // into the shared user record before setupPages reads isMember.
        viewModel.giftLiveData.observe(this, model -> {
            LogUtil.log("refreshGift2", new Object[0]);
            // The secret image is kept in a global cache so other code can read it.
            ConstantCacha.GIFT_SECRET_IMAGE = model.getSecretImage();
            grabsList = model.getGrabs(); //礼物列表, 背包另外获取了
            if (grabsList != null) {
                // 手动插入抢红包
                if (isAdded()) {
                    // A synthetic red-packet entry is placed at index 3 when the list has more
                    // than four items and the item at index 3 is not already one; for example a
                    // 6-item list becomes 7 items with the entry fourth. getString needs an
                    // attached fragment, hence the isAdded guard.
                    if (grabsList.size() > 4 && !grabsList.get(3).getGrab_name().contains(getString(R.string.red_packets_of_fish))) {
                        GiftModel.GrabsBean grabsBean = new GiftModel.GrabsBean();
                        // Id "1000" is how the send handler recognises this entry and routes it to
                        // onClickRedpacket instead of a normal send.
                        grabsBean.setId("1000");
                        grabsBean.setGrab_price("");
                        grabsBean.setGrab_name(getString(R.string.red_packets_of_fish));
                        grabsBean.setIs_luck("0");
                        grabsBean.setComment(getString(R.string.red_packets_of_fish));
                        grabsBean.setSilver("0");
                        grabsBean.setCategory("3");
                        grabsBean.setCid("0");

                        grabsList.add(3, grabsBean);
                    }
                }
            }

            ArrayList<String> multiClickList = model.getMultiLick();
            // Puts "1" at the front of the multi-click quantity list before it is passed to every
            // gift page.
            multiClickList.add(0, "1"); //all gift item need have number 1 view
            int viplevel = model.getViplevel();
            // Kept in the field because setupPages uses it to decide whether the become-member
            // icon is shown.
            isMember = model.isMember();
            //更新用户的会员状态和VIP等级
            userInfo = UserInfoManager.INSTANCE.getUserInfo();
            userInfo.setMember(isMember);
            userInfo.getVip().setLevel(viplevel + "");
            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
            setupPages(grabsList, multiClickList);
        });

        viewModel.switchLiveData.observe(this, switchState -> {
            tsEnabled = switchState.isSwitchs();
        });

        viewModel.openGeneralLiveData.observe(this, openGeneralBean -> {
            EnvironmentConfig.isOpenGeneral = openGeneralBean.isIs_open_general();
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 对所有声明控件的初始化，设置数据,view设置监听器，view的显示
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Reads the creation arguments written by newInstance, fills the receiver header, then
        // either requests the gift list and balance or switches straight to backpack-only mode.
        userInfo = UserInfoManager.INSTANCE.getUserInfo();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            nickName = bundle.getString("NICK_NAME");
            userAvatar = bundle.getString("USER_AVATAR");
            liverId = bundle.getString("LIVER_ID");
            firstChargeUrl = bundle.getString("FIRST_CHARGE_URL");
            isLiver = bundle.getBoolean("IS_LIVER");
            showBackpack = bundle.getBoolean("IS_SHOW_BACKPACK");
            giftReceiveId = bundle.getString("GIFT_RECEIVE_ID");
            orderNum = bundle.getInt("order_num");

            // Asking to open on the backpack overrides backpack-only mode, so the full panel with
            // tabs is built and setupPages moves to the backpack page afterwards.
            selectBackpack = bundle.getBoolean("selectBackpack");
            if (selectBackpack) {
                showBackpack = false;
            }

        }

        // Shows the cached balance right away; loadCoinRemain replaces it when the fresh value
        // arrives.
        setCoinText(userInfo.getCoin());

        ImageLoader.with(this).load(userAvatar).transform(new CircleCrop()).into(receiveAvatarView);
        receiveNameText.setText(nickName);
        outsideClickView.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        if (!showBackpack) {
            LogUtil.log("refreshGift1", new Object[0]);
            viewModel.loadGiftList();
            viewModel.loadCoinRemain();
        } else {
            initBackpackOnly();
        }

        // Runs after the user record is read above, since the preference key is the user's uid.
        initSecretCheckBox();
    }


    private boolean isMember;

    /**
     * Dispatches every click by view id; the instrumentation enter call here is paired with the
     * exit call at the end and with the one before the early return in the red-packet branch.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tab_1) {
            resetTabs();
            // Each tab click resets all tabs, tells the page listener, moves the pager, then marks
            // its own tab white; tab positions 0 to 3 match the page order 1, 2, 7, 3 set in
            // setupPages.
            pageChangeListener.onPageSelected(0);
            viewPager.setCurrentItem(0);
            tabLucky.setSelected(true);
            tabLucky.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (id == R.id.tab_2) {
            resetTabs();
            pageChangeListener.onPageSelected(1);
            viewPager.setCurrentItem(1);
            tabLuxury.setSelected(true);
            tabLuxury.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (id == R.id.tab_3) {
            resetTabs();
            pageChangeListener.onPageSelected(2);
            viewPager.setCurrentItem(2);
            tabMember.setSelected(true);
            tabMember.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (id == R.id.tab_4) {
            resetTabs();
            pageChangeListener.onPageSelected(3);
            viewPager.setCurrentItem(3);

            tabSpecial.setSelected(true);
            tabSpecial.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (id == R.id.tv_backpack) {
            resetTabs();
            selectBackpackTab();
        } else if (id == R.id.onClickOut) {  //点击了背景区域
            if (doubleHitView.isShown()) {
                if (giftModuleListener != null) {
                    giftModuleListener.onShowDoubleClick(selectedGrab, selectedPosition, nickName, giftReceiveId, comboCount);
                }
                closeGiftView();
            } else {
                closeGiftView();
            }
        } else if (id == R.id.btnSendGift) {  //点击了赠送礼物按钮
            if (selectedPosition == -1) { //未选择礼物
                ToastUtil.show(mContext, "嗯，考虑一下，选什么");
            } else if (!checkLockedGift()) { //礼物被锁定时不赠送
                // The synthetic red-packet entry opens the red-packet flow and closes the panel
                // instead of sending; without a listener it falls through to the normal send
                // below.
                if (selectedGrab.getId().equals("1000")) { // 抢红包
                    if (null != giftModuleListener) {
                        giftModuleListener.onClickRedpacket();
                        closeGiftView();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                }
                comboCount = selectedPosition;
                if (giftModuleListener != null) {
                    // Only when the host reports the send as accepted is the send button hidden
                    // and the combo button wired to this fragment; INVISIBLE keeps its layout
                    // space so the bar does not shift.
                    if (giftModuleListener.sendGiftSelected(giftReceiveId, selectedGrab, selectedPosition, comboCount, nickName)) {
                        sendGiftButton.setVisibility(View.INVISIBLE);
                        doubleHitView.setDoubleClickListener(this);
                    }


                }
                // Category "2" gifts and the ids 154, 155 and 156 broadcast "hideGiftView" on
                // EventBus after sending, whatever the host returned.
                if (selectedGrab.getCid().equals("2") || selectedGrab.getId().equals("154") ||
                        selectedGrab.getId().equals("155") || selectedGrab.getId().equals("156")) {
                    EventBus.getDefault().post(new MessageEvent("hideGiftView"));
                }
            }
        } else if (id == R.id.btnRecharge) {
            //充值
            if (72 == EnvironmentConfig.appId) {
                PayBottomDialogFragment fragment = new PayBottomDialogFragment();
                fragment.setData(liverId, orderNum, RechargeType.Gift.getType());
                fragment.show(getChildFragmentManager());
            } else {
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = WebUrlConfig.INSTANCE.getROOM_PAY();
                webTransportModel.title = getString(R.string.title_str_recharge);
                webTransportModel.auid = liverId;
                webTransportModel.isRecharge = true;
                webTransportModel.rechargeType = RechargeType.Gift;
                // The recharge service is told the gift recharge type before the web dialog opens.
                RechargeService.Companion.recharge(webTransportModel.rechargeType.getType());
                WebDialogFragment fragment = WebDialogFragment.newInstance();
                fragment.setModel(webTransportModel);
                // The web dialog is attached to the manager that holds this fragment, which is
                // the parent fragment's child manager when there is a parent fragment.
                fragment.show(getFragmentManager());
            }
        } else if (id == R.id.ivMember) {
            //成为会员
            Postcard postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity")
                    .withString("aUid", liverId)
                    .withInt("type", 1)
                    .withInt("order_num", orderNum);
            PRouter.navigate(getActivity(), postcard);

            LogUtil.log("点击了成为会员", new Object[0]);
            closeGiftView();
        } else if (id == R.id.llMaskClick) {
            //VIP权限设置
            boolean isMember = UserInfoManager.INSTANCE.getUserInfo().isMember();
            String vipLevel = UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel();

            //非会员跳转会员购买页面
            if (!isMember && vipLevel.equals("0") && !EnvironmentConfig.isOpenGeneral) {
                //跳转会员购买
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.setUrl(WebUrlConfig.INSTANCE.getCHARGE_MEMBER());
                webTransportModel.setTitle("会员购买");
                webTransportModel.setAuid(liverId);
                WebActivity.start(getActivity(), webTransportModel);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Closing on view destruction makes the host hear onCloseGiftView and stops the tier view even
     * when the panel is removed without a tap.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.log("gift-- onDestroyView", new Object[0]);
        closeGiftView();
    }


    //礼物被锁定时弹出解锁提示, 返回是否被锁定
    public boolean checkLockedGift() {
        if (selectedGrab.isLook()) {
            String lockMessage = selectedGrab.getParseLockType();

            HGAlertDialog.Callback callback = new HGAlertDialog.Callback() {

                @Override
                public void onOK() {
                    // Resets the cached gift model before leaving, so the gift data is fetched
                    // again after the recharge.
                    GiftModelProvide.Companion.reset();

                    if (selectedGrab.getLooktype().equals("chongzhi")) {
                        //跳转到 H5 Activity 界面
                        WebTransportModel webTransportModel = new WebTransportModel();
                        // Opens the first-charge URL taken from the creation arguments as a
                        // recharge page, tagged with the main-page-icon recharge type.
                        webTransportModel.url = firstChargeUrl;
                        webTransportModel.title = "首充";
                        webTransportModel.auid = liverId;
                        webTransportModel.isRecharge = true;
                        webTransportModel.rechargeType = RechargeType.MainPageIcon;
                        RechargeService.Companion.recharge(webTransportModel.rechargeType.getType());
                        WebActivity.start(GiftAminViewFragment.this.getActivity(), webTransportModel);
                    }

                    closeGiftView();

                }

                @Override
                public void onCancel() {
                }

            };


            // 礼物锁定逻辑
            if (selectedGrab.getLooktype().equals("chongzhi")) {
                new HGAlertDialog(getContext(), "首冲解锁", lockMessage,
                        "在平台充值之后即可赠送该礼物，向主播传递心意",
                        "充值", true, false, callback).show();
            } else {
                // The lock type string is handed to VipChargeDialog, which builds its own prompt
                // from it.
                new VipChargeDialog(getContext(), selectedGrab.getLooktype(), false, new VipChargeDialog.Callback() {
                    @Override
                    public void onOK() {
                        // Type 2 marks this route as coming from a locked gift, where the
                        // member-icon click uses type 1; the callback only logs the outcome.
                        Postcard postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity").withString("aUid", liverId).withInt("type", 2).withInt("order_num", orderNum);
                        PRouter.navigate(getActivity(), postcard, new PRouterCallBack() {
                            @Override
                            public void onFailed(TYPE type, String s) {
                                LogUtil.error("跳到会员贵族 onFailed  " + type.name() + "--" + s);
                            }

                            @Override
                            public void onSuccess() {
                                LogUtil.log("跳到会员贵族 onSuccess", new Object[0]);

                            }
                        });

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }

            return true;
        }
        return false;
    }

    /**
     * Each combo tap adds selectedPosition to comboCount and sends the gift again; gifts 154, 155
     * and 156 are refused with a toast, since one send of them is still being shown.
     */
    @Override
    public void onDoubleClick(RelativeLayout layout) {
        // The count is updated before the null check, so a tap with no gift selected still changes
        // comboCount.
        comboCount = comboCount + selectedPosition;
        if (selectedGrab == null) { //未选中礼物
            return;
        }


        if (!selectedGrab.getId().equals("154") && !selectedGrab.getId().equals("155") && !selectedGrab.getId().equals("156")) {
            if (giftModuleListener != null) {
                giftModuleListener.sendGiftSelected(giftReceiveId, selectedGrab, selectedPosition, comboCount, nickName);
            }
        } else {
            ToastUtil.show(getContext(), "别心急，看看送出了什么...");
        }

    }

    @Override
    public void onDoubleClickTimerFinish(RelativeLayout layout) {
        if (layout == doubleHitView) {
            sendGiftButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    //initializing secret checkbox

    public void initSecretCheckBox() {
        boolean secretValue = SpUtil.getInstance("secret_gift").getBoolean(userInfo.getUid(), false);
        // The stored value is applied before the listener is attached, so restoring it does not
        // write it straight back.
        secretCheckBox.setChecked(secretValue);

        secretCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.getInstance("secret_gift").putBoolean(userInfo.getUid(), isChecked);
            }
        });

        //VIP权限设置
        boolean isMember = UserInfoManager.INSTANCE.getUserInfo().isMember();
        String vipLevel = UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel();
        LogUtil.log("initSecret--> " + vipLevel, new Object[0]);

        /**
         * VIP5 及以上显示, 否则隐藏并重置为不选中
         */
        if (!TextUtils.isEmpty(vipLevel) && Double.parseDouble(vipLevel) >= 5) {
            secretCheckBox.setVisibility(View.VISIBLE);
        } else {
            SpUtil.getInstance("secret_gift").putBoolean(userInfo.getUid(), false);
            secretCheckBox.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新背包数据
     */
    public void refreshBackpack() {
        if (!showBackpack) {
            viewModel.loadCoinRemain();
        }
        backpackFragment.refresh();
    }


    /**
     * @describe ~ 选中礼物播放动画
     */
    public void playLuckEffect() {
        if (selectedPosition > 0 && selectedGrab.getIs_luck().equals("1") && tsEnabled) {
            if (tsSvgaImage.isShown()) {
                ITSProvider tsProvider = (ITSProvider) PRouter.getService("/GiftTSData/GiftTSData");
                double price = Double.valueOf(selectedGrab.getGrab_price());
                // Price tiers: 5 to 99 loads TX, 100 to 499 TL, 500 to 4999 TF, 5000 and up TB;
                // for example a price of 120 loads TL.
                if (price >= 5 && price < 100) {
                    tsLayout.load(tsProvider.getTX());
                } else if (price >= 100 && price < 500) {
                    tsLayout.load(tsProvider.getTL());
                } else if (price >= 500 && price < 5000) {
                    tsLayout.load(tsProvider.getTF());
                } else if (price >= 5000) {
                    tsLayout.load(tsProvider.getTB());
                }
            }
        }
    }


    /**
     * @describe ~ 显示天赏大礼的 动画, 在 selectGift 之后调用
     */
    public void showTsSvga() {

        // The parser is created on first use and kept for later decodes.
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }

        //VIP权限设置
        boolean isMember = UserInfoManager.INSTANCE.getUserInfo().isMember();
        String vipLevel = UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel();

        ITSProvider tsProvider = (ITSProvider) PRouter.getService("/GiftTSData/GiftTSData");
        double price = Double.valueOf(selectedGrab.getGrab_price());

        // Same price tiers as playLuckEffect, each with its own file prefix; the number after the
        // prefix comes from getLevelSuffix, so a price of 120 with selectedPosition 300 gives
        // "tianlu2.svga".
        if (price >= 5 && price < 100) {
            svgaFileName = "tianxi" + getLevelSuffix(selectedPosition) + ".svga";
            svgaUrl = tsProvider.getTX();
        } else if (price >= 100 && price < 500) {
            svgaFileName = "tianlu" + getLevelSuffix(selectedPosition) + ".svga";
            svgaUrl = tsProvider.getTL();
        } else if (price >= 500 && price < 5000) {
            svgaFileName = "tianfu" + getLevelSuffix(selectedPosition) + ".svga";
            svgaUrl = tsProvider.getTF();
        } else if (price >= 5000) {
            svgaFileName = "tianbao" + getLevelSuffix(selectedPosition) + ".svga";
            svgaUrl = tsProvider.getTB();
        }

        //非会员只显示预览动画

        LogUtil.log("showTsSvga -- isMember-->" + isMember + "level-->" + vipLevel
                + "isOpenGeneral-->" + EnvironmentConfig.isOpenGeneral, new Object[0]);

        // A user who is not a member, has no VIP level or level "0", and is in a room where
        // general opening is off sees only the preview file for every tier but the lowest.
        if (!isMember && (TextUtils.isEmpty(vipLevel) || vipLevel.equals("0")) &&

                !EnvironmentConfig.isOpenGeneral && !svgaFileName.startsWith("tianxi")) {
            svgaFileName = "tianshangshow.svga";
        }

        // If the same file is already on screen the method stops here, so picking a gift in the
        // same tier does not restart the animation.
        if (tsSvgaImage.isShown() && lastSvgaFileName.equals(svgaFileName)) {
            return;
        }

        // Recorded before decoding starts, so a second call made before the decode finishes is
        // also skipped.
        lastSvgaFileName = svgaFileName;

        svgaParser.decodeFromAssets(svgaFileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // Suffix 2 or 3 (selectedPosition of 199 or more) sets a loop count of 0, while
                // suffix 1 and the preview file set a loop count of 1.
                if (getLevelSuffix(selectedPosition) > 1 && !svgaFileName.contains("tianshangshow")) {
                    tsSvgaImage.setLoops(0);
                } else {
                    tsSvgaImage.setLoops(1);
                }


                tsSvgaImage.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                        // On the first frame of a suffix-1 or preview animation, the tier view
                        // slides in from the right screen edge to its place over 250 ms.
                        if (frame == 0 && (svgaFileName.equals("tianxi1.svga") || svgaFileName.equals("tianlu1.svga") || svgaFileName.equals("tianfu1.svga") || svgaFileName.equals("tianbao1.svga") || svgaFileName.equals("tianshangshow.svga"))) {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(tsLayout, "TranslationX",
                                    new float[]{(float) ScreenUtils.getScreenW(getActivity()), 0f});
                            animator.setDuration(250);
                            animator.start();
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                });
                // The tier view, the tap mask and the SVGA are shown together; selectGift hides
                // the same three when the gift no longer qualifies.
                tsLayout.setVisibility(View.VISIBLE);
                maskClickLayout.setVisibility(View.VISIBLE);
                tsSvgaImage.setVisibility(View.VISIBLE);
                tsLayout.load(svgaUrl);
                // With clear-after-stop off, the last frame stays visible when playback ends.
                tsSvgaImage.setClearsAfterStop(false);
                tsSvgaImage.setImageDrawable(drawable);
                tsSvgaImage.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * @param pageType 页面类型 1,2,7,3
     * @describe 对其他页面进行第一个礼物位置的初始化
     */
    public void refreshGiftPages(String pageType) {
        switch (pageType) {
            case "1":
                giftPageType2.selectGift(0, false, "");
                giftPageType7.selectGift(0, false, "");
                giftPageType3.selectGift(0, false, "");
                break;
            case "2":
                giftPageType1.selectGift(0, false, "");
                giftPageType7.selectGift(0, false, "");
                giftPageType3.selectGift(0, false, "");
                break;
            case "7":
                giftPageType1.selectGift(0, false, "");
                giftPageType2.selectGift(0, false, "");
                giftPageType3.selectGift(0, false, "");
                break;
            case "3":
                giftPageType1.selectGift(0, false, "");
                giftPageType2.selectGift(0, false, "");
                giftPageType7.selectGift(0, false, "");
                break;
        }
    }

    /**
     * Shows the balance without its fraction: "1234.56" becomes "1234"; an empty value, or a
     * fragment not yet bound or not attached, leaves the label unchanged.
     */
    public void setCoinText(String coin) {
        if (TextUtils.isEmpty(coin)) {
            return;
        }
        if (coinText != null) {
            if (isAdded()) {
                //去掉小数点
                if (coin.contains(".")) {
                    coinText.setText(coin.split("\\.")[0]);
                } else {
                    coinText.setText(coin);
                }
            }
        }

    }

    /**
     * Packs the receiver, room and mode values into the arguments bundle, whose keys setViewData
     * reads back.
     */
    public static GiftAminViewFragment newInstance(String giftReceiveId, String nickName, String userAvatar, String liverId, String firstChargeUrl, boolean isLiver, boolean showBackpack, int orderNum, boolean selectBackpack) {
        GiftAminViewFragment fragment = new GiftAminViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NICK_NAME", nickName);
        bundle.putString("USER_AVATAR", userAvatar);
        bundle.putString("LIVER_ID", liverId);
        bundle.putString("FIRST_CHARGE_URL", firstChargeUrl);
        bundle.putBoolean("IS_LIVER", isLiver);
        bundle.putBoolean("IS_SHOW_BACKPACK", showBackpack);
        bundle.putString("GIFT_RECEIVE_ID", giftReceiveId);
        bundle.putInt("order_num", orderNum);
        bundle.putBoolean("selectBackpack", selectBackpack);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Changes the gift target in place, reloading the avatar and name; the arguments bundle is
     * left unchanged.
     */
    public void updateReceiver(String giftReceiveId, String nickName, String userAvatar, String liverId) {
        this.giftReceiveId = giftReceiveId;
        this.nickName = nickName;
        this.userAvatar = userAvatar;
        this.liverId = liverId;

        ImageLoader.with(this).load(this.userAvatar).transform(new CircleCrop()).into(receiveAvatarView);
        receiveNameText.setText(nickName);


    }

    // 天赏大礼的动画, 金币下滑
    String coinHead = "";

    /**
     * Pops up the lucky-effect coin display and counts it up from the old balance to the new one;
     * duration must be at least 2500 ms, since the count runs for duration minus 2500 and
     * ValueAnimator rejects a negative duration.
     */
    public void animateCoinCount(String currentCoin, String nextCoin, int duration) {
        /**
         * duration是以毫秒为单位的
         * */
        coinHead = "";
        // coinHead is cleared first so a short balance never shows the head left from an earlier
        // run.
        if (coinText == null || !isAdded()) {
            return;
        }

        //去掉小数点
        if (currentCoin.contains(".")) {
            currentCoin = currentCoin.split("\\.")[0];
        }
        if (nextCoin.contains(".")) {
            nextCoin = nextCoin.split("\\.")[0];
        }
        String secCoin;
        // Balances of 10 or more digits are split: for "1234567890" coinHead is "12345" and the
        // count runs on "67890", so the number fits an int; the update text is coinHead followed
        // by the counted value.
        if (nextCoin.length() >= 10) {
            secCoin = nextCoin.substring(nextCoin.length() - 5);
            coinHead = nextCoin.substring(0, 5);
        } else {
            secCoin = nextCoin;
        }
        String firstCoin = currentCoin.length() >= 10 ? currentCoin.substring(currentCoin.length() - 5) : currentCoin;
        String nextText = nextCoin;

        tsCoinText.setText(currentCoin);
        tsCoinRoot.setScaleX(0);
        tsCoinRoot.setScaleY(0);
        int w = tsCoinRoot.getWidth();
        LogUtil.log("礼物-天赏-金币 w--> " + w, new Object[0]);


        // Scaling grows from the bottom edge, centred horizontally; a root narrower than 300 px
        // uses a fixed pivot of 300.
        tsCoinRoot.setPivotX(w < 300 ? 300 : w / 2);

        LinearLayout linearLayout = tsCoinRoot;
        linearLayout.setPivotY(linearLayout.getHeight());

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(tsCoinRoot, "scaleX", 0, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tsCoinRoot, "scaleY", 0, 1);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        animator1.setInterpolator(interpolator);
        animator2.setInterpolator(interpolator);
        animator1.setDuration(400);
        animator2.setDuration(400);

        ObjectAnimator layoutAlphaAnim = ObjectAnimator.ofFloat(tsCoinLayout, "alpha", 0, 1);
        layoutAlphaAnim.setDuration(400);
        AnimatorSet set = new AnimatorSet();
        // The two scale animations run together and start after the 400 ms alpha fade-in, so the
        // pop-up takes about 800 ms.
        set.play(animator1).with(animator2);
        set.play(animator1).after(layoutAlphaAnim);

        set.start();


        //金币数字滚动, 比总时长少 2.5s

        ValueAnimator animator = ValueAnimator.ofInt(Utility.getInt(firstCoin), Utility.getInt(secCoin));
        animator.setDuration(duration - 2500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // One second after the count ends the coin display fades out, and the main coin
                // label takes the full new balance, including any head that was split off.
                tsCoinLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tsCoinLayout.setAlpha(0);
                    }
                }, 1000);

                coinText.setText(nextText);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int resultValue = (int) valueAnimator.getAnimatedValue();
                LogUtil.log("onAnimationUpdate-->" + resultValue, new Object[0]);

                tsCoinText.setText(coinHead + resultValue);

            }
        });
        animator.setStartDelay(1000);

        animator.start();


    }

    //滑动到新的礼物时,需要把礼物选中状态传进来
    public void selectGift(int selectedPosition, GiftModel.GrabsBean selectedGift) {
        this.selectedPosition = selectedPosition;
        this.selectedGrab = selectedGift;
        doubleHitView.setVisibility(View.GONE);
        sendGiftButton.setVisibility(View.VISIBLE);

        /*
         * 选中幸运礼物时显示天赏动画, 否则隐藏天赏 SVGA
         * */
        if (selectedPosition > 0 && selectedGift.getIs_luck().equals("1") && tsEnabled) {
            showTsSvga();
        } else {
            tsLayout.stop();
            tsLayout.setVisibility(View.GONE);
            maskClickLayout.setVisibility(View.GONE);
            tsSvgaImage.setVisibility(View.GONE);
        }


    }

    /**
     * Index 4 is the backpack page in the order built by setupPages.
     */
    private void selectBackpackTab() {
        this.viewPager.setCurrentItem(4);
        backpackTab.setSelected(true);

        Drawable drawable = getResources().getDrawable(R.drawable.gift_btn_package_s);

        backpackTab.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        backpackTab.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Clears every tab to unselected with half-white text and the unselected backpack icon; each
     * caller then marks the one tab it wants.
     */
    private void resetTabs() {
        this.tabLucky.setSelected(false);
        this.tabLuxury.setSelected(false);
        tabMember.setSelected(false);//清楚会员选中状态
        this.tabSpecial.setSelected(false);
        backpackTab.setSelected(false);

        tabLucky.setTextColor(ContextCompat.getColor(mContext, R.color.color_half_white));
        tabLuxury.setTextColor(ContextCompat.getColor(mContext, R.color.color_half_white));
        tabMember.setTextColor(ContextCompat.getColor(mContext, R.color.color_half_white));
        tabSpecial.setTextColor(ContextCompat.getColor(mContext, R.color.color_half_white));

        Drawable drawable = getResources().getDrawable(R.drawable.gift_btn_package_n);
        backpackTab.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        backpackTab.setTextColor(ContextCompat.getColor(mContext, R.color.color_half_white));
    }

    //只显示背包界面
    private void initBackpackOnly() {
        this.fragments.clear();
        backpackFragment = BackpackFragment.newInstance(liverId, orderNum);
        fragments.add(backpackFragment);

        // The backpack listener must have been set through setListeners before this runs, since it
        // is handed over only here.
        backpackFragment.setBackpackListener(backpackListener);

        giftTabRoot.setVisibility(View.GONE);
        giftBottomLayout.setVisibility(View.GONE);
        personInfoRoot.setVisibility(View.GONE);
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        backpackTab.setSelected(true);

        Drawable drawable = getResources().getDrawable(R.drawable.gift_btn_package_s);

        backpackTab.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        backpackTab.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Rebuilds all five pages from a new gift list: types 1, 2, 7 and 3 at positions 0 to 3 and
     * the backpack at 4; each gift page gets the whole list and the quantity list.
     */
    private void setupPages(ArrayList<GiftModel.GrabsBean> grabsList, ArrayList<String> multiClickList) {
        this.fragments.clear();
        backpackFragment = BackpackFragment.newInstance(liverId, orderNum);

        giftPageType1 = GiftViewFragment.newInstance("1", firstChargeUrl, liverId, grabsList, multiClickList);
        giftPageType2 = GiftViewFragment.newInstance("2", firstChargeUrl, liverId, grabsList, multiClickList);
        giftPageType7 = GiftViewFragment.newInstance("7", firstChargeUrl, liverId, grabsList, multiClickList);
        giftPageType3 = GiftViewFragment.newInstance("3", firstChargeUrl, liverId, grabsList, multiClickList);

        fragments.add(giftPageType1);
        fragments.add(giftPageType2);
        fragments.add(giftPageType7);
        fragments.add(giftPageType3);
        fragments.add(backpackFragment);
        backpackFragment.setBackpackListener(backpackListener);
        // Members do not see the become-member icon; the flag comes from the gift model handled
        // just before this call.
        if (isMember) {
            memberIcon.setVisibility(View.GONE);
        } else {
            memberIcon.setVisibility(View.VISIBLE);
        }

        pagerAdapter.notifyDataSetChanged();
        // The jump to the backpack waits until the pages exist, which is why it is done here and
        // not in setViewData.
        if (selectBackpack) {
            viewPager.setCurrentItem(fragments.size() - 1);
        }
    }

    /**
     * Should be called before the gift list or backpack-only page is built, so the backpack page
     * gets its listener.
     */
    public void setListeners(GiftModuleListener giftListener, BackpackListener backpackListener) {
        this.giftModuleListener = giftListener;
        this.backpackListener = backpackListener;
    }

    /**
     * Highlights the tab for the new page; positions 0 to 3 show the receiver header and bottom
     * bar, while position 4 is the backpack and hides both.
     */
    @Override
    public void onPageSelected(int position) {
        personInfoRoot.setVisibility(View.VISIBLE);
        giftBottomLayout.setVisibility(View.VISIBLE);
        resetTabs();
        if (position == 0) {
            tabLucky.setSelected(true);
            tabLucky.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        } else if (position == 1) {
            tabLuxury.setSelected(true);
            tabLuxury.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        } else if (position == 2) {
            tabMember.setSelected(true);//会员
            tabMember.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        } else if (position == 3) {
            tabSpecial.setSelected(true);
            tabSpecial.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        } else if (position == 4) {
            personInfoRoot.setVisibility(View.GONE);
            giftBottomLayout.setVisibility(View.GONE);

            Drawable drawable = getResources().getDrawable(R.drawable.gift_btn_package_s);

            backpackTab.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            backpackTab.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }

    }

    /**
     * Maps selectedPosition to the SVGA file level: below 199 gives 1, 199 to 887 gives 2, 888 and
     * above gives 3; for example 500 gives 2.
     */
    private int getLevelSuffix(int selectedPosition) {
        if (selectedPosition < 199) {
            return 1;
        } else if (selectedPosition >= 199 && selectedPosition < 888) {
            return 2;
        }
        return 3;
    }

    /**
     * Created on the first showTsSvga call and reused by every later one.
     */
    SVGAParser svgaParser;

}
