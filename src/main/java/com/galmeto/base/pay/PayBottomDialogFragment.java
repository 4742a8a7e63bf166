/*
 * Shows a full-height recharge sheet. init binds the views, registers the WeChat API and loads the
 * recharge list. It then fills a PayFlowLayout with one coin button per package, followed by a VIP
 * button and an other-channel button. Picking a coin package stores it in currChargeBean and
 * describes it. The WeChat and Alipay buttons turn that package into a server order and hand it to
 * the matching payment SDK. setData supplies liverId, order_num and type, which later navigation
 * and order calls read, and onResume refreshes the coin balance each time the sheet returns to the
 * foreground.
 */
package com.galmeto.base.pay;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.R;
import com.galmeto.base.bean.RechargeListBean;
import com.galmeto.base.bean.RechargeListBeanWrap;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.config.ConfigReposity;
import com.galmeto.base.service.recharge.RechargeService;
import com.galmeto.base.service.recharge.RechargeType;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.customerservicemodule.CustomerserviceManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import web.WebActivity;

@NBSInstrumented
public class PayBottomDialogFragment extends BaseDialogFragment  implements View.OnClickListener  {


    private IWXAPI api;
    Button btn_wxpay;
    Button btn_alipay;
    PayFlowLayout flowlayout;
    TextView tvService;
    TextView tvGoldInfo;
    ImageView ivClose;
    ImageView ivTitle;
    TextView tv_balance;


    RechargeListBeanWrap currChargeBean;
    String liverId;
    int order_num;

    String type;

    /**
     * 支付宝是否安装
     */
    public static boolean isAliPayInstalled(Context context) {
        // Resolves an intent for Alipay's URL scheme: a non-null component means some installed
        // activity can handle it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    //判断微信是否安装
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the WeChat package name and returns on the first
        // match. It returns false if the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public PayBottomDialogFragment() {
        // Tapping outside dismisses the sheet, and the gravity style makes it full height.
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }


    @Override
    public int getViewLayoutId() {
        return R.layout.pay_dialog;
    }

    @Override
    public void init() {

        View view = getView();
        btn_wxpay = view.findViewById(R.id.btn_wxpay);
        btn_alipay = view.findViewById(R.id.btn_alipay);
        flowlayout = (PayFlowLayout) view.findViewById(R.id.flowlayout);
        tvService = view.findViewById(R.id.tvService);
        tvGoldInfo = view.findViewById(R.id.tvGoldInfo);
        ivClose = view.findViewById(R.id.ivClose);
        ivTitle = view.findViewById(R.id.ivTitle);
        tv_balance = view.findViewById(R.id.tv_balance);
        // The title image shows only when the login model's isIsrecharge flag is true.
        if(UserInfoManager.INSTANCE.getLoginModel().isIsrecharge()){
            ivTitle.setVisibility(View.VISIBLE);
        }else{
            ivTitle.setVisibility(View.GONE);
        }

        //初始化支付相关
        api = WXAPIFactory.createWXAPI(getContext(), null);
        // Registration must come before sendReq in the WeChat pay branch, which uses this same api
        // instance.
        api.registerApp("YOUR_WECHAT_APP_ID");

        btn_wxpay.setOnClickListener(this);
        btn_alipay.setOnClickListener(this);
        tvService.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        initData();
    }

    @SuppressLint("CheckResult")
    public void initData() {
        // The coin, VIP and other buttons are all added from the recharge-list callback, so the
        // layout stays empty until that request succeeds.
        addData();


    }

    @SuppressLint("CheckResult")
    private void addData() {
        // Asks for the current user's recharge list with the argument 1. The change listener is
        // set before any button is added, then one type-0 button is built per package, and finally
        // addData2 appends the two fixed buttons.
        ReposityManager.getInstance().getRepository(ConfigReposity.class)
                .getRechargeList(UserInfoManager.INSTANCE.getUserId(), 1)
                .subscribe(rechargeListBeans -> {
                    flowlayout.setChangeListener(new PayFlowLayout.ChangeCallback() {
                        @Override
                        public void onItemSelected(AmountButtonView button, int position) {
                            // Type 1 opens the VIP activity through ARouter, passing liverId as
                            // aUid, the fixed type 2 and the order_num given to setData.
                            if (button.getGoldBean().getType() == 1){
                                Postcard postcard = ARouter.getInstance()
                                        .build("/userCenter/VipNobleActivity")
                                        .withString("aUid", liverId)
                                        .withInt("type", 2)
                                        .withInt("order_num", order_num);
                                PRouter.navigate(getActivity(), postcard);
                            }else if (button.getGoldBean().getType() == 2){
                                // Type 2 opens the PayPal recharge page from WebUrlConfig in
                                // WebActivity, marked as a Gift recharge. RechargeService is told
                                // the recharge type code before the page starts.
                                WebTransportModel transportModel = new WebTransportModel();
                                transportModel.url = WebUrlConfig.INSTANCE.getPAY_PAL();
                                transportModel.title = getString(R.string.title_str_recharge);
                                transportModel.auid = liverId;
                                transportModel.isRecharge = true;
                                transportModel.rechargeType = RechargeType.Gift;
                                RechargeService.Companion.recharge(transportModel.rechargeType.getType());
                                WebActivity.start(getActivity(), transportModel);
                            }else if (button.getGoldBean().getType() == 0){
                                // Only this branch sets currChargeBean. Both pay buttons read it,
                                // so a coin package has to be picked before paying.
                                currChargeBean = button.getGoldBean();
                                String newLabel ="";
                                // The extra perks line is added only for the item at position 0,
                                // and only when the isrecharge flag is set.
                                if(position==0&&UserInfoManager.INSTANCE.getLoginModel().isIsrecharge()){
                                    newLabel="\n新贵标识(7天)、抽奖机会(1次)";
                                }
                                // For coins 60, rmb 6 and any position other than 0, the text
                                // becomes "60金币、6经验".
                                tvGoldInfo.setText(currChargeBean.getRechargeListBean().getCoins()+"金币、"+currChargeBean.getRechargeListBean().getRmb()+"经验"+newLabel);
                            }
                        }
                    });

                    for (RechargeListBean listBean : rechargeListBeans) {
                        AmountButtonView button = new AmountButtonView(getContext(), false, new RechargeListBeanWrap(0, listBean));
                        flowlayout.addView(button);
                    }
                    addData2();
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                });
    }

    private void addData2() {
        // The VIP and other-channel buttons carry no RechargeListBean, so they always come after
        // the coin packages.
        AmountButtonView button_vip = new AmountButtonView(getContext(), false, new RechargeListBeanWrap(1, null));
        flowlayout.addView(button_vip);
        AmountButtonView button_other = new AmountButtonView(getContext(), false, new RechargeListBeanWrap(2, null));
        flowlayout.addView(button_other);
    }



    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        // Every button shares this one listener, and each branch matches the clicked view by
        // identity.
        if (view == ivClose) {
            dismiss();
        }else if (view == tvService){
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            // Opens customer service with the user's uid, nickname and avatar, a fixed display
            // name, the device brand and build version, and a line holding the app id and channel.
            CustomerserviceManager.getInstance().openCustomerService(getContext().getApplicationContext(),
                    userInfo.getUid(),
                    userInfo.getNickname(),
                    userInfo.getAvatar(),
                    "",
                    "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),
                    "平台 " + BaseApplication.Companion.getAppId() + "渠道 " + BaseApplication.Companion.getChanic());
        }else if (view == btn_alipay) {
            // Without a handler for the Alipay scheme, the method shows a toast and returns before
            // any order is created.
            boolean aliPayInstalled = isAliPayInstalled(getContext());
            if (!aliPayInstalled) {
                ToastUtil.show(AppCache.getContext(), "当前手机未安装支付宝！");
                return;
            }
            //支付宝支付逻辑
            ReposityManager.getInstance().getRepository(ConfigReposity.class)
                    .submitorder(currChargeBean.getRechargeListBean().getCid(), UserInfoManager.INSTANCE.getUserInfo().getUid(), liverId, "app", type)
                    .subscribe(submitorderBean -> {
                        String orderinfo = submitorderBean.getMdata();
                        LogUtil.log("alipay_orderInfo--> " + orderinfo);
                        //支付宝支付逻辑
                        PayTask alipay = new PayTask(getActivity());
                        Map<String, String> result = alipay.payV2(orderinfo, true);
                        Log.i("alipay_result 1--> ", result.toString());
                        // PayResult splits the SDK's result map into its result text and status
                        // code, and both are only logged here.
                        PayResult payResult = new PayResult(result);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        LogUtil.log("alipay_result 2--> " + resultInfo + " -- " + resultStatus);
                        TextUtils.equals(resultStatus, "9000");
                    }, throwable -> {
                        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                    });
        } else if (view == btn_wxpay) {
            // The WeChat check goes through UShare rather than isWeixinAvilible. A missing app
            // stops the flow with a toast.
            boolean wxPayInstalled = UShare.isInstalled(getActivity(), Platform.Wechat);
            if (!wxPayInstalled) {
                ToastUtil.show(AppCache.getContext(), "当前手机未安装微信！");
                return;
            }
            //weixin支付逻辑
            ReposityManager.getInstance().getRepository(ConfigReposity.class)
                    .wxpaytradeapi(currChargeBean.getRechargeListBean().getCid(), UserInfoManager.INSTANCE.getUserInfo().getUid(), liverId, "sdk", type)
                    .subscribe(wxPayBean -> {
                        // Copies the server's appid, partnerid, prepayid, noncestr, timestamp and
                        // sign unchanged into the request. The package value is the fixed
                        // "Sign=WXPay" that WeChat's app payment expects.
                        PayReq request = new PayReq();
                        request.appId = wxPayBean.getAppid();
                        request.partnerId = wxPayBean.getPartnerid();
                        request.prepayId = wxPayBean.getPrepayid();
                        request.nonceStr = wxPayBean.getNoncestr();
                        request.timeStamp = wxPayBean.getTimestamp();
                        request.packageValue = "Sign=WXPay";
                        request.sign = wxPayBean.getSign();
                        request.extData = "app data";
                        LogUtil.log("wxpaytradeapi_ 2--> " + wxPayBean.toString());
                        // sendReq only passes the request to the WeChat app. The payment outcome
                        // is not handled in this method.
                        api.sendReq(request);
                    }, throwable -> {
                        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is re-read after the user returns from the payment
        // apps, the VIP screen or the web recharge page. A failed request leaves the previous text
        // in place.
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .mycoinremain(""+UserInfoManager.INSTANCE.getUserId())
                .subscribe(coinBean -> {
                    tv_balance.setText(coinBean.getCoin_ramin());
                },throwable -> {
                    throwable.printStackTrace();
                });
    }


    /**
     * Call this before the user can interact with the sheet. liverId and order_num feed the VIP
     * navigation, and liverId and type go into both order requests.
     */
    public void setData(String liverId, int order_num,String type) {
        this.liverId = liverId;
        this.order_num = order_num;
        this.type = type;
    }

}
