/*
 * Drives the main screen by fetching user, config, room and live data from repositories and
 * publishing the results into LiveData fields that the screen observes. start() registers the
 * unread-message listener and the IM login callback, loads user info and the middle button
 * configuration, and schedules a one-second delayed organize-user-type request. removeListeners()
 * unregisters the same two listener instances, so it pairs with start(). The other public loaders
 * are called on demand, and each one subscribes directly, printing errors instead of propagating
 * them; enterRoom additionally shows the error message as a toast.
 */
package com.talbevia.live.activity.main

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.utils.ActiveUtils
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AvRoom
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MiddleButtonConfigBean
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.IMManager
import com.galmeto.module.chat.UnreadMsgHelper
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class MainViewModel(application: Application) : BaseViewModel(application) {

  /**
   * 用户信息
   */
  val userInfoLiveData: MutableLiveData<UserInfo> by lazy {
    // Created on first access, so observers and producers share one instance regardless of which
    // touches it first.
    MutableLiveData<UserInfo>()
  }

  /**
   * 中间按钮配置
   */
  val middleButtonConfigBeanLiveData: MutableLiveData<MiddleButtonConfigBean> by lazy {
    MutableLiveData<MiddleButtonConfigBean>()
  }

  /**
   * 未读消息数量
   */
  val unreadCountLiveData: MutableLiveData<Int> by lazy {
    MutableLiveData<Int>()
  }
  /**
   * 是否有版本更新
   */
  val updataLiveData: MutableLiveData<UpDataModel> by lazy {
    MutableLiveData<UpDataModel>()
  }
  /**
   * 房间信息
   */
  val avRoomLiveData: MutableLiveData<AvRoom> by lazy {
    MutableLiveData<AvRoom>()
  }

  /**
   * 是否有签到
   */
  val singListLiveData: MutableLiveData<SignList> by lazy {
    MutableLiveData<SignList>()
  }
  /**
   * 优质主播
   */
  val fineQualityAnchorLiveData: MutableLiveData<LiveModel> by lazy {
    MutableLiveData<LiveModel>()
  }

  /**
   * 进入房间请求
   */
  val enterModelLiveData: MutableLiveData<HomeSubPageViewModel.EnterRoomWrap> by lazy {
    MutableLiveData<HomeSubPageViewModel.EnterRoomWrap>()
  }

  /**
   * 活动弹窗
   */
  val activeModel: MutableLiveData<ActiveModel> by lazy {
    MutableLiveData<ActiveModel>()
  }
  /**
   * 开关配置
   */
  val xiaobaoSwitchLiveData: MutableLiveData<Switch> by lazy {
    MutableLiveData<Switch>()
  }
  /**
   * 是否充值过
   */
  val isRechargeLiveData: MutableLiveData<IsRechargeModel> by lazy {
    MutableLiveData<IsRechargeModel>()
  }

  /**
   * grabPattern 返回的类型
   */
  var linkMicLevel: MutableLiveData<Int> = MutableLiveData()

  /**
   * 是否有组织
   */
  @SuppressLint("CheckResult")
  private fun loadOrganizeUserType() {

    // Only the request is issued; the success and completion handlers do nothing, and no LiveData
    // is updated from this call.
    getRepo(UserReposity::class.java).getOrganizeUserType(UserInfoManager.userId)
      .subscribe(Consumer { }, Consumer { it.printStackTrace() }, Action { })
  }

  /**
   * 加载用户信息
   */
  @SuppressLint("CheckResult")
  private fun loadUserInfo() {

    getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.userId)
      .subscribe(
        Consumer<UserInfo> {
          // The shared UserInfoManager is updated before posting, so code reading the manager sees
          // the same data observers receive.
          UserInfoManager.updateUserInfo(it)
          userInfoLiveData.postValue(it)

        },
        Consumer { it.printStackTrace() }
      )
  }
  /**
   * 加载中间按钮配置
   */
  @SuppressLint("CheckResult")
  private fun loadMiddleButtonConfig() {
    getRepo(UserReposity::class.java).middleButtonConfig()
      .subscribe(Consumer {
        middleButtonConfigBeanLiveData.postValue(it)
      }, Consumer { it.printStackTrace() })
  }

  /**
   * 检查更新
   */
  @SuppressLint("CheckResult")
  fun checkUpdate() {
    // Both arguments are fixed strings; the response is delivered unchanged to updataLiveData.
    getRepo(ConfigReposity::class.java).getVersion("android", "new")
      .doFinally(Action { })
      .subscribe(Consumer {
        updataLiveData.value = it
      }, Consumer { it.printStackTrace() })
  }

  /**
   * 获取活动
   */
  @SuppressLint("CheckResult")
  fun loadActiveModel() {
    getRepo(ConfigReposity::class.java).getActiveModel(UserInfoManager.userId)
      .subscribe(Consumer {
        // An activity without a target url or an image is dropped silently, so no dialog is
        // requested.
        if (TextUtils.isEmpty(it.url) || TextUtils.isEmpty(it.img)) {
          return@Consumer
        }
        // The default "" means no show date has been stored yet; that case publishes immediately,
        // otherwise ActiveUtils.shouldShowAgain compares against the stored date.
        val lastShowDate = SpUtil
          .getInstance(SPConstant.AppConfig.spName).getString(
            SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, ""
          )
        if (lastShowDate.isEmpty()) {
          activeModel.value = it
        } else {
          if (ActiveUtils.shouldShowAgain(lastShowDate))
            activeModel.value = it
        }
      }, Consumer { it.printStackTrace() })
  }
  /**
   * 获取消息展示开关
   */
  @SuppressLint("CheckResult")
  fun loadShowMessageSwitchs() {
    // Asks for the "imShowLast" switch keyed by user id and the app version code as a string; the
    // response is not stored here.
    getRepo(ConfigReposity::class.java)
      .getSwitchs(
        UserInfoManager.userId,
        "imShowLast",
        AppUtil.getVersionCode(AppCache.getContext()).toString()
      )
      .subscribe(Consumer { }, Consumer { it.printStackTrace() })
  }

  /**
   * 获取开关配置
   */
  @SuppressLint("CheckResult")
  fun loadSwitchs() {
    // Same switch endpoint as above but for "hotTopLock"; this response is published to
    // xiaobaoSwitchLiveData.
    getRepo(ConfigReposity::class.java).getSwitchs(
      UserInfoManager.userId, "hotTopLock",
      AppUtil.getVersionCode(AppCache.getContext()).toString()
    )
      .subscribe(Consumer {
        xiaobaoSwitchLiveData.value = it
      }, Consumer { it.printStackTrace() })
  }

  /**
   * 获取麦位等级
   */
  @SuppressLint("CheckResult")
  fun initLinkMicLevel() {

    // The returned level is not stored; linkMicLevel is filled only by loadGrabPattern.
    getRepo(RoomReposity::class.java).getLimitGameLv(UserInfoManager.userId)
      .subscribe(Consumer { }, Consumer { it.printStackTrace() })
  }

  /**
   * 是否有未读消息
   */
  private val unreadMsgListener =
    object : UnreadMsgHelper.UnreadMsgListener {
      override fun onUnreadChanged(unread: Boolean) {
        // The boolean is mapped to a flag, not a real count: unread true gives 1, false gives 0.
        unreadCountLiveData.value = if (unread) 1 else 0
      }
    }
  /**
   * 是否充值过
   */
  @SuppressLint("CheckResult")
  fun checkRecharge() {
    getRepo(ConfigReposity::class.java)
      .isRecharge(UserInfoManager.userId)
      .subscribe(
        Consumer {
          isRechargeLiveData.value = it
        },
        Consumer { it.printStackTrace() }
      )
  }

  /**
   * im 登陆状态
   */
  private val imLoginCallback = ImLoginCallback()

  /*************************对外公开接口********************************/

  fun removeListeners() {
    // Passing false unregisters; the instances must be the ones registered with true in start().
    IMManager.getInstance().updateLoginCallback(imLoginCallback, false)
    UnreadMsgHelper.getInstance()
      .updateListener(unreadMsgListener, false)
  }


  override fun start() {
    UnreadMsgHelper.getInstance().updateListener(unreadMsgListener, true)
    IMManager.getInstance().updateLoginCallback(imLoginCallback, true)
    loadUserInfo()
    // Cancelling any pending run before posting keeps repeated start() calls from stacking
    // runnables, so only one delayed request fires, 1000 ms after the latest call.
    MainThreadHelper.removeCallbacks(refreshRunnable)
    MainThreadHelper.postDelayed(refreshRunnable, 1000L)
    loadMiddleButtonConfig()
  }

  /**
   * 获取签到状态
   */
  @SuppressLint("CheckResult")
  fun loadSignList() {
    getRepo(UserReposity::class.java).signinLog(UserInfoManager.userId)
      .subscribe(Consumer {
        // Publishes only when today's sign-in is still missing; if the user already signed in, the
        // LiveData stays untouched.
        if (!it.status.isTodaySignIn) {
          singListLiveData.value = it
        }
      }, Consumer {
        it.printStackTrace()
      })
  }

  @SuppressLint("CheckResult")
  fun checkFineQualityAnchor() {

    // KEY_NEED_FIRST_PUSH defaults to true, so the request runs until a false value is stored
    // under that key.
    if (!SpUtil
        .getInstance(SPConstant.AppConfig.spName).getBoolean(
          SPConstant.AppConfig.KEY_NEED_FIRST_PUSH, true
        )
    )
      return
    getRepo(UserReposity::class.java).fineQualityAnchor(UserInfoManager.userId)
      .subscribe(
        Consumer {
          fineQualityAnchorLiveData.value = it
        }, Consumer { it.printStackTrace() }
      )
  }

  @SuppressLint("CheckResult")
  fun refresh() {
  }

  @SuppressLint("CheckResult")
  fun loadGrabPattern() {
    // Requires loginModel to be set; the !! operator throws NullPointerException when it is null.
    getRepo(RoomReposity::class.java).grabPattern(UserInfoManager.loginModel!!.uid)
      .subscribe(Consumer {
        // Only the type field of the response is kept.
        linkMicLevel.value = it.type
      }, Consumer { it.printStackTrace() })

  }

  /**
   * 获取进房间数据
   */
  @SuppressLint("CheckResult")
  fun enterRoom(liveModel: LiveModel) {
    // The host uid and room id come from the passed model, with an empty string as the third
    // argument.
    getRepo(LiveReposity::class.java).getEntenModel(
      liveModel.host.uid, liveModel
        .avRoomId, "", UserInfoManager.userId
    )
      .withShowLoading(this)
      .subscribe(Consumer {
        // Wraps the original LiveModel together with the response so the observer gets both the
        // room listing and its entry data.
        enterModelLiveData.value =
          HomeSubPageViewModel.EnterRoomWrap(
            liveModel, it
          )
      }, Consumer {
        it.printStackTrace()
        // Failures are also shown to the user as a toast of the throwable's message.
        ToastUtil.showToast(getApplication(), it.message)
      })
  }

  /**
   * 延迟加载组织用户类型
   */
  private val refreshRunnable = Runnable {
    // Posted through MainThreadHelper from start(), so this request runs one second after the
    // screen starts.
    loadOrganizeUserType()
  }

}
