/*
 * Shows the signed-in user's profile page: avatar, name, follow and fan counts, coin balance, a
 * growth-fund entry, a VIP coin badge and a phone-binding tip, along with menu rows that open
 * other screens. initView wires up every click, and observeLiveData listens to two LiveData
 * streams on the view model. Each resume asks the view model to load user info. When
 * userInfoLiveData4 emits, refreshUserInfo reads the cached user from UserInfoManager (not the
 * emitted value), starts a wallet load and rebinds the views; walletLiveData2 then fills in the
 * balance. groupFundUrl is shared by refreshUserInfo, the growth-fund click and the public
 * accessors.
 */
package com.galmeto.moudule.user

import android.arch.lifecycle.Observer
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager

import kotlinx.android.synthetic.main.fragment_me.*

import web.WebActivity

class MeFragment : BaseFragment<MeViewModel>() {

    /**
     * Assigned in initView and used by refreshUserInfo, so refreshUserInfo must not run before
     * initView, or the lateinit access throws.
     */
    private lateinit var rankTopAdapter: MyRankTopAdapter

    /**
     * Both branches route to the same page with type 5. Only pageVipLevel differs: 1 when isVip is
     * true, 0 otherwise.
     */
    private fun openVipNoblePage(isVip: Boolean) {
        var postcard = if (isVip) {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 1)
        } else {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 0)
        }

        PRouter.start(context, postcard)
    }

    //获取金币
    private fun openGetCoinPage() {
        // Opens the coin page in WebActivity using the activity, while the other web entries use
        // context.
        val transportModel: WebTransportModel = WebTransportModel()
        transportModel.setUrl(WebUrlConfig.GET_COIN)
        transportModel.setTitle("领取金币")
        WebActivity.start(activity, transportModel)
    }

    /**
     * Stays empty until refreshUserInfo finds a growth fund to show. The rlGrowthFund click opens
     * whatever value this holds at tap time, and setGroupFundUrl can overwrite it from outside.
     */
    private var groupFundUrl: String = ""
    /**
     * Runs at the end of initView. Each menu TextView gets its label and then has its left icon
     * resized to a fixed size.
     */
    private fun initMenuLabels() {
        tvVip.text = "贵族特权"
        adjustDrawableSize(tvVip)
        tvWallet.text = "钱包"
        adjustDrawableSize(tvWallet)
        tvLevel.text = "等级"
        adjustDrawableSize(tvLevel)
        tvAchievement.text = "成就"
        adjustDrawableSize(tvAchievement)
        tvManger.text = "直播间管理"
        adjustDrawableSize(tvManger)
        tvFamily.text = "家族"
        adjustDrawableSize(tvFamily)
        tvService.text = "联系客服"
        adjustDrawableSize(tvService)
        tv_setting.text = "设置"
        adjustDrawableSize(tv_setting)
    }

    fun setGroupFundUrl(url: String) {
        groupFundUrl = url
    }

    fun getGroupFundUrl(): String {
        return groupFundUrl
    }

    override fun initView(rootView: View?) {

        rlGrowthFund.setOnClickListener {
            val transportModel: WebTransportModel = WebTransportModel()
            transportModel.url = groupFundUrl
            transportModel.title = "成长基金"
            WebActivity.start(context, transportModel)
        }
        // The avatar, edit icon, name and signature all open the same page. Each passes the
        // current user's id as a string under "uid".
        ivUserAvatar.setOnClickListener {
            var postcard = ARouter.getInstance().build("/userCenter/userHome")
                .withString("uid", UserInfoManager.getUserId().toString())
            PRouter.start(context, postcard)
        }
        ivEditUserInfo.setOnClickListener {
            var postcard = ARouter.getInstance().build("/userCenter/userHome")
                .withString("uid", UserInfoManager.getUserId().toString())
            PRouter.start(context, postcard)
        }
        tvUserName.setOnClickListener {
            var postcard = ARouter.getInstance().build("/userCenter/userHome")
                .withString("uid", UserInfoManager.getUserId().toString())
            PRouter.start(context, postcard)
        }
        tvUserSign.setOnClickListener {
            var postcard = ARouter.getInstance().build("/userCenter/userHome")
                .withString("uid", UserInfoManager.getUserId().toString())
            PRouter.start(context, postcard)
        }
        // The follow label and its number pass 1, and the fans label and its number pass 0,
        // matching the type codes in openFansFollowPage.
        tvFollow.setOnClickListener {
            openFansFollowPage(1)
        }
        tvFollowNumber.setOnClickListener {
            openFansFollowPage(1)
        }
        tvFans.setOnClickListener {
            openFansFollowPage(0)
        }
        tvFansNumber.setOnClickListener {
            openFansFollowPage(0)
        }

        // ivGetCoin's on-screen state serves as the VIP flag here. refreshUserInfo makes it
        // visible for members or users with a non-zero level. isShown also requires every ancestor
        // to be visible, so a hidden parent makes this open level 0.
        clAristocratic.setOnClickListener {
            if (ivGetCoin.isShown) {
                openVipNoblePage(true)
            } else {
                openVipNoblePage(false)
            }
        }
        ivGetCoin.setOnClickListener {
            openVipNoblePage(true)
        }
        clMyWallet.setOnClickListener {
            // A statistics call with "3" and a short code is sent fire-and-forget, and errors are
            // only printed. Navigation happens right away without waiting for it. The level,
            // achievement, customer-service and settings rows follow the same pattern with their
            // own codes.
            val userRepo = ReposityManager.getInstance().create(UserReposity::class.java)
            userRepo.liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "wdqb"
            )
                .subscribe({}, { it.printStackTrace() })
            PRouter.start(context, "/userCenter/myWallet")
        }
        clFamily.setOnClickListener {
            PRouter.start(context, "/userCenter/MyFamily")
        }
        clMyLevel.setOnClickListener {
            val userRepo = ReposityManager.getInstance().create(UserReposity::class.java)
            userRepo.liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "wddj"
            )
                .subscribe({}, { it.printStackTrace() })
            PRouter.start(context, "/userCenter/userLevel")
        }
        clAchievement.setOnClickListener {
            val userRepo = ReposityManager.getInstance().create(UserReposity::class.java)
            userRepo.liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "wdcj"
            )
                .subscribe({}, { it.printStackTrace() })
            PRouter.start(context, "/userCenter/myAchievement")
        }
        clAccount.setOnClickListener {
            PRouter.start(context, "/userCenter/AccountSafeActivity")
        }

        clCustomer.setOnClickListener {
            val userRepo = ReposityManager.getInstance().create(UserReposity::class.java)
            userRepo.liveListStatistics(UserInfoManager.getUserId(), "3", "lxkf")
                .subscribe({}, { it.printStackTrace() })
            // Any field may be null if no user is cached, since safe calls pass null straight to
            // openChat.
            val userInfo = UserInfoManager.getUserInfo()
            var customerserviceManager = CustomerserviceManager.getInstance()
            // The device argument is the phone brand joined directly to the build version with no
            // separator. The last argument joins the app id and the channel behind their labels.
            customerserviceManager.openChat(
                context?.applicationContext,
                userInfo?.uid,
                userInfo?.nickname,
                userInfo?.avatar,
                "", "官方客服",
                Utility.getPhoneBrand() + Utility.getBuildVersion(),
                "平台 " + BaseApplication.getAppId()
                        + "渠道 "
                        + BaseApplication.getChanic()
            )
        }
        clSetting.setOnClickListener {
            val userRepo = ReposityManager.getInstance().create(UserReposity::class.java)
            userRepo.liveListStatistics(UserInfoManager.getUserId(), "3", "sz")
                .subscribe({}, { it.printStackTrace() })
            PRouter.start(context, "/userCenter/setting")
        }

        //邀请好友
        ivInvite.setOnClickListener {
            val transportModel: WebTransportModel = WebTransportModel()
            transportModel.url = WebUrlConfig.newUserShare
            transportModel.title = "邀请好友"
            WebActivity.start(context, transportModel)
        }

        ivBIndClose.setOnClickListener {
            // Confirming the dialog saves hasTipBind=true in the app config preferences and hides
            // the tip. refreshUserInfo checks that flag, so the tip stays dismissed on later
            // refreshes and launches. Cancel and dismiss only run the default handling.
            CommonTipDialog.TipBuild()
                .isNeedCancelBtn(true)
                .setTittle("提示")
                .setContent("不显示此消息")
                .setListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(
                        dialog: DialogFragment,
                        any: Any
                    ) {
                        SpUtil.getInstance(SPConstant.AppConfig.spName).saveBoolean("hasTipBind", true)
                        clTipBind.visibility = View.GONE
                    }

                    override fun onDialogNegativeClick(
                        dialog: DialogFragment,
                        any: Any
                    ) {
                        super.onDialogNegativeClick(dialog, any)
                    }

                    override fun onDismiss(
                        dialog: DialogFragment,
                        any: Any
                    ) {
                        super.onDismiss(dialog, any)
                    }
                })
                .build()
                .show(supportFM)
        }

        clTipBind.setOnClickListener {
            PRouter.start(activity, "/userCenter/bindPhone")
        }
        // Creates a horizontal layout manager, and the adapter is built here before initMenuLabels
        // runs.
        var layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rankTopAdapter = MyRankTopAdapter()

        initMenuLabels()
    }

    override fun observeLiveData() {
        // Both observers are tied to this fragment's lifecycle, and null emissions are ignored. A
        // non-null user emission triggers a full refreshUserInfo, which in turn requests the
        // wallet.
        viewModel!!.userInfoLiveData4.observe(this, Observer {
            if (it != null) {
                refreshUserInfo()
            }
        })
        viewModel!!.walletLiveData2.observe(this, Observer {
            if (it != null) {
                val myWalletModel: MyWalletModel = it
                // coin_remain may be null. Kotlin's nullable string concatenation would then show
                // "null金币".
                val remain: String? = myWalletModel.coin_remain
                tvMyBalance.text = remain + "金币"
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // User info is reloaded on every resume, so returning from any page opened here refreshes
        // the profile.
        viewModel!!.loadUserInfo()
    }

    fun refreshData() {
        viewModel!!.loadUserInfo()
    }

    /**
     * Called from the user-info observer, from setViewData and when the fragment becomes visible.
     * Every call also calls loadWallet, so the balance refreshes along with the profile.
     */
    fun refreshUserInfo() {


        val userInfo: UserInfo? = UserInfoManager.getUserInfo()
        viewModel?.loadWallet()
        val showFund = userInfo?.showGrowfund
        val growthFund = rlGrowthFund
        // The fund row shows only when showGrowfund is non-null and non-empty. The null check on
        // rlGrowthFund skips the row when the synthetic view lookup finds no view.
        if (!showFund.isNullOrEmpty() && growthFund != null) {
            growthFund.visibility = View.VISIBLE
            // If groupFundUrl is null, toString() stores the literal text "null".
            groupFundUrl = userInfo?.groupFundUrl.toString()
            val isComplete = userInfo?.isCompleteGrowfund
            // This assumes isCompleteGrowfund is non-null whenever the fund is shown. A completed
            // fund shows the red dot, e.g. true → VISIBLE, false → GONE.
            if (isComplete!!) {
                ivRed.visibility = View.VISIBLE
            } else {
                ivRed.visibility = View.GONE
            }
        } else if (growthFund != null) {
            growthFund.visibility = View.GONE
        }

        if (UserInfoManager.getUserInfo() != null) {
            var isVip: Boolean = UserInfoManager.getUserInfo()!!.isMember
            var userLevel: String? = UserInfoManager.getUserInfo()!!.vip?.level
            // Hidden first, then replaced by one of the branches below.
            ivGetCoin?.visibility = View.INVISIBLE
            LogUtil.log("isMember-->" + isVip + " -- level--->" + userLevel)
            // Examples: isMember=false with level "0" → GONE; isMember=false with level "3" →
            // VISIBLE; isMember=true → VISIBLE whatever the level. A null or empty level counts as
            // zero.
            if ((!isVip && (userLevel.isNullOrEmpty() || userLevel!!.startsWith("0")))) {
                ivGetCoin.visibility = View.GONE

            } else {
                ivGetCoin.visibility = View.VISIBLE

                if (userInfo!=null) {
                    val isGetCoin = userInfo?.isGetHonorCoin
                    // This assumes isGetHonorCoin is non-null here. When it is false the dot
                    // becomes INVISIBLE, which keeps its space in the layout.
                    if (isGetCoin!!) {
                        ivCoinRed?.visibility = View.VISIBLE
                    } else {
                        ivCoinRed?.visibility = View.INVISIBLE
                    }
                }

            }
        }


        if (userInfo != null) {
            // The custom font is loaded from assets on every refresh and requires mContext to be
            // non-null. Only the two count fields use it.
            val fontStyle =
                Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf");
            tvFollowNumber.setTypeface(fontStyle)
            tvFansNumber.setTypeface(fontStyle)
            tvUserName.text = userInfo.nickname
            tv_userId.text = "ID:"+userInfo.uid
            tvUserSign.text = userInfo.sign
            tvFollowNumber.text = userInfo.concern
            tvFansNumber.text = userInfo.fans

            userInfo?.let {
                val invester = userInfo.invester
                if (invester != null) {
                    // The investor list is copied into a new ArrayList before it goes to the
                    // adapter. A null list leaves the adapter's current data unchanged.
                    rankTopAdapter.setNewData(ArrayList(invester))
                }
                ImageLoader.with(context)
                    .load(userInfo.avatar)
                    .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
                    .into(ivUserAvatar)


                val medals=userInfo.medals
                val img=medals.img
                // A null or empty medal image hides the avatar mask. Otherwise the mask loads the
                // image from the network and plays it automatically.
                if (TextUtils.isEmpty(img)){
                    ivAvatarMask.visibility = View.GONE
                }else{
                    val webpView=ivAvatarMask
                    webpView.visibility = View.VISIBLE
                    webpView.loadNet(img)
                    webpView.setAutoPlay(true)
                }
            }
        }

        // This runs only until the user dismisses the tip. After that, clTipBind's visibility is
        // no longer changed here.
        if (!SpUtil.getInstance(SPConstant.AppConfig.spName).getBoolean("hasTipBind", false)) {
            val cellPhone = UserInfoManager.getUserInfo()?.cellphone

            // The tip shows when no phone number is cached or the number has fewer than 11
            // characters. For example, null or "" → VISIBLE, and an 11-character number → GONE.
            if (cellPhone == null || cellPhone.length < 11) {
                clTipBind.visibility =
                    View.VISIBLE
            } else {
                clTipBind.visibility =
                    View.GONE
            }
        }
    }

    override fun initData(argments: Bundle?) {
    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_me
    }

    /**
     * Refreshes when the fragment becomes visible to the user in a pager. The view != null check
     * prevents touching views before they are created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            refreshUserInfo()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Binds whatever user info is already cached as soon as the view data is set up, before
        // the onResume load finishes.
        refreshUserInfo()
    }

    /**
     * Only the drawable at index 0 (left) is kept and resized to 24×22 dp converted to pixels.
     * Top, right and bottom drawables are removed. Each labelled TextView relies on having a left
     * drawable.
     */
    fun adjustDrawableSize(textView: TextView) {
        val drawables: Array<Drawable>? = textView.compoundDrawables
        if (drawables != null) {
            drawables[0].setBounds(
                0,
                0,
                Utility.dip2px(context, 24),
                Utility.dip2px(context, 22)
            )
            textView.setCompoundDrawables(drawables[0], null, null, null)
        }
    }

    private fun openFansFollowPage(currentType: Int) {
        //0 正数粉丝 1 关注
        val postcard = ARouter.getInstance().build("/userCenter/FansFollow")
            .withInt("type", currentType)

        PRouter.start(context, postcard)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
