/*
 * Home-page view model that fetches live-room lists, banners, nearby users, switches and user
 * config through repositories and publishes each result to its own LiveData for the fragments to
 * observe. Loaders write their results into shared LiveData, and most list loaders report any
 * failure through the single anchorErrorLiveData. Room entry is a chain: startEnterRoom either
 * calls getEnterRoom directly or goes through checkIsInBlackList first, and the outcome arrives as
 * an EnterRoomWrap, a black-list signal or a password-dialog request. loadHomeData uses a counter
 * to split its sequential responses across the top, bottom, bottombottom, anchor, newrecom and
 * banner LiveData.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.GpsTracker
import com.galmeto.base.utils.Utility
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Pairs the room that was tapped with the entry response; entenModel is null when getEnterRoom
     * falls back to entering without a response (error code 10004 on a non-secret room, or an
     * error message containing the room-ended text).
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)

    /**
     * Receives lists from loadLiveList, loadGuanzhuList and the overflow beyond 16 items in
     * loadHomeData, so whichever request answers last decides its content.
     */
    val anchorLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }

    //关注中的主播
    val followPlayingLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }

    //没有数据公用
    val anchorErrorLiveData by lazy {
        MutableLiveData<Unit>()
    }

    val bannerLiveData by lazy {
        MutableLiveData<List<BannerModel>>()
    }

    val topLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    val bottomLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }

    val newrecomLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    val bottombottomLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    /**
     * Set to the followed room only when the follow response's isData flag is true.
     */
    val followLiveData by lazy { MutableLiveData<LiveModel>() }
    //周边
    val nearbyLiveData by lazy {
        MutableLiveData<List<NearbyModel>>()
    }

    val shopSwitchLiveData by lazy {
        MutableLiveData<Switch>()
    }

    val showYaMedalsLiveData by lazy { MutableLiveData<Unit>() }

    val entenModelLiveData by lazy { MutableLiveData<EnterRoomWrap>() }

    //在主播黑名单中时弹窗
    val blackDialogLiveData by lazy { MutableLiveData<Unit>() }

    //弹出密码框的model
    val showSecretDialogLiveModel by lazy { MutableLiveData<LiveModel>() }

    //获取普通会员用户配置的数据
    val configLiveModel by lazy { MutableLiveData<ConfigBean>() }
    @SuppressLint("CheckResult")
    fun loadLiveList(tag : String) {
        // The tag picks the endpoint: "sjtj" sends user id plus GPS coordinates, "fj" sends the
        // same to the nearby endpoint and fills nearbyLiveData, and any other tag is passed
        // straight to liveList.
        if(tag.equals("sjtj")){//首页 - 随机推荐接口
            getRepo(LiveReposity::class.java)
                .newFollowList(UserInfoManager.getUserId().toString(), GpsTracker.longitude.toString(), GpsTracker.latitude.toString())
                .subscribe({
                    anchorLiveData.value = it
                }, {
                    anchorErrorLiveData.value = Unit
                })
        }else if(tag.equals("fj")){
            getRepo(LiveReposity::class.java)
                .nearbyList(UserInfoManager.getUserId().toString(),
                    GpsTracker.longitude.toString(),
                    GpsTracker.latitude.toString())
                .subscribe({
                    nearbyLiveData.value = it
                }, {
                    anchorErrorLiveData.value = Unit
                })
        }else{
            getRepo(LiveReposity::class.java)
                .liveList(UserInfoManager.getUserId().toString(), tag)
                .subscribe({
                    anchorLiveData.value = it
                }, {
                    anchorErrorLiveData.value = Unit
                })

        }
    }

    @SuppressLint("CheckResult")
    fun getBanner() {
        getRepo(LiveReposity::class.java)
            .getHotLiveBanner(UserInfoManager.getUserId().toString())
            .subscribe({
                bannerLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    //enterRoom
    @SuppressLint("CheckResult")
    fun getEnterRoom(liveModel: LiveModel, secret: String) {
        getRepo(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId())
            .withShowLoading(this)
            .subscribe({
                // For a secret room the stream URL comes back only after the password check, so it
                // is copied onto the model before observers receive it.
                if (liveModel.isSecret) {
                    liveModel.steamurl = it.steamurl
                }
                entenModelLiveData.value = EnterRoomWrap(liveModel, it)
            }, {
                // Any other failure only shows a toast built from the error message, and
                // entenModelLiveData stays unchanged.
                if (it is RenovaceException && it.code == 10004 && !liveModel.isSecret) {
                    entenModelLiveData.value = EnterRoomWrap(liveModel, null)
                } else if(it.message?.contains("直播已结束") == true){//直播结束
                    entenModelLiveData.value = EnterRoomWrap(liveModel, null)
                }else{
                    var message = Utility.getErrMsg(it.message)
                    message?.asToast(getApplication<Application>())
                }
            })
    }

    @SuppressLint("CheckResult")
    fun getFollowPlaying() {
        getRepo(LiveReposity::class.java)
            .liveList(UserInfoManager.getUserId().toString(),"gz")
            .subscribe({
                followPlayingLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getShopSwitch() {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "shopSwitch", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                shopSwitchLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    fun startEnterRoom(liveModel: LiveModel) {
        // A rapid second tap returns here without entering; with no cached user info the method
        // also returns silently.
        if (!Utility.checkFastDoubleClick()) return
        var isAnchor = UserInfoManager.getUserInfo()?.isManager ?: return
        // Managers send "1" as the secret and skip the blacklist check; other users pass through
        // checkIsInBlackList, which may ask for a password instead.
        if (isAnchor) {
            //管理员直接进入
            getEnterRoom(liveModel, "1")
        } else {
            //普通用户先查黑名单
            checkIsInBlackList(liveModel)
        }

    }

    @SuppressLint( "CheckResult")
    fun loadHomeData() {
        //第一批直播列表分到各区块，之后的直播列表给 newrecomLiveData
        var i = 0
        // concat subscribes to the "rm" list, then the "xr" list, then the banner request, one
        // after another, so emissions arrive in that order; an error in one stops the rest and
        // triggers the error LiveData.
        Observable.concat(getRepo(LiveReposity::class.java)
            .liveList(UserInfoManager.getUserId().toString(),"rm"),
            getRepo(LiveReposity::class.java)
                .liveList(UserInfoManager.getUserId().toString(),"xr"),
            getRepo(LiveReposity::class.java)
                .getHotLiveBanner(UserInfoManager.getUserId().toString()))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread() )
            .subscribe({
                // i counts LiveModel emissions already handled: the first list is split into
                // sections and any later list goes to newrecomLiveData. The element type of item 0
                // decides whether a list is live rooms or banners.
                if(it.isNotEmpty()){
                    if (it[0] is LiveModel) {
                        if (i == 0) {
                            // Worked splits: 5 items puts all 5 in top and an empty anchor list,
                            // leaving bottom untouched; 10 items gives top 0-7, bottom 8-9, empty
                            // bottombottom and anchor; 20 items gives top 0-7, bottom 8-11,
                            // bottombottom 12-15, anchor 16-19.
                            if (it.size <= 8) {
                                topLiveData.value = it.subList(0, it.size) as List<LiveModel>?
                                anchorLiveData.value = it.subList(0, 0) as List<LiveModel>?
                            } else if (it.size >= 16) {//前8条
                                topLiveData.value = it.subList(0, 8) as List<LiveModel>?
                                bottomLiveData.value = it.subList(8, 12) as List<LiveModel>?
                                bottombottomLiveData.value = it.subList(12, 16) as List<LiveModel>?
                                anchorLiveData.value = it.subList(16, it.size) as List<LiveModel>?
                            } else {//前8条
                                // 9 to 15 items: bottom takes what there is up to 12, bottombottom the rest
                                topLiveData.value = it.subList(0, 8) as List<LiveModel>?
                                bottomLiveData.value = it.subList(8, minOf(12, it.size)) as List<LiveModel>?
                                bottombottomLiveData.value = it.subList(minOf(12, it.size), it.size) as List<LiveModel>?
                                anchorLiveData.value = it.subList(0, 0) as List<LiveModel>?
                            }
                            i += 1
                        } else {
                            newrecomLiveData.value = it as List<LiveModel>?
                        }
                    } else if (it[0] is BannerModel) {
                        bannerLiveData.value = it as List<BannerModel>?
                    }
                }else{
                    // An empty first list still counts as the first batch, so observers get an
                    // empty anchor list and the following "xr" list goes to newrecomLiveData;
                    // later empty lists, banners included, are ignored.
                    if (i == 0) {
                        anchorLiveData.value = it.subList(0, 0) as List<LiveModel>?
                        i += 1
                    }
                }

            },
                {
                    it.printStackTrace()
                    anchorErrorLiveData.value = Unit
                })

    }

    //關注加載直播者列表
    @SuppressLint("CheckResult")
    fun loadGuanzhuList(tag : String,page : Int) {
        // page is passed through unchanged; each call replaces anchorLiveData rather than
        // appending, so observers must merge pages themselves.
        getRepo(LiveReposity::class.java)
            .liveGuanzhuList(page,UserInfoManager.getUserId().toString(), tag)
            .subscribe({
                anchorLiveData.value = it as List<LiveModel>
            }, {
                anchorErrorLiveData.value = Unit
            })
    }

    @SuppressLint("CheckResult")
    fun follow(liveModel: LiveModel) {
        getRepo(UserReposity::class.java)
            .followUser(
                UserInfoManager.getUserId(), "follow", liveModel.host.uid,
                ""
            )
            .map { it as FollowResponse }
            .subscribe({
                // The two response flags are independent: either, both or neither LiveData may
                // fire.
                if (it.isYaMedals) showYaMedalsLiveData.value = Unit
                if (it.isData) followLiveData.value = liveModel
                // The cached following count is increased by one on every successful response,
                // whatever isData says; an empty count is treated as "0" first.
                var count = UserInfoManager.getUserInfo()?.concern
                count = if (!TextUtils.isEmpty(count)) count else "0"
                UserInfoManager.getUserInfo()?.apply {
                    this.concern = (count!!.toInt() + 1).toString()
                }
            },{
                it.printStackTrace()
                (it.message?.asToast(getApplication<Application>()))
            })
    }

    @SuppressLint("CheckResult")
    fun reportLiveListStatistics(posi: String, type: String) {

        // The response is not handled here; an error is only logged.
        getRepo(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(),type,posi)
            .subscribe({}, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    //获取当前用户的配置数据
    fun commonUserConfig(){
        getRepo(ConfigReposity::class.java)
            .commonUserConfig(UserInfoManager.getUserId())
            .subscribe({
                configLiveModel.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun checkIsInBlackList(live: LiveModel){//getGroupManage
        // The blacklist is searched on the host's group, with the host uid passed twice and page
        // 0; countNum is the number of matches for the current user.
        getRepo(LiveReposity::class.java)
            .getGroupManage(0, live.host.uid, live.host.uid,"blacklist","search", UserInfoManager.getUserId())
            .withShowLoading(this)
            .subscribe({
                // Zero matches means the user may enter: a secret room first asks for a password
                // through showSecretDialogLiveModel, which should lead back to getEnterRoom with
                // the typed secret, while an open room is entered with an empty secret.
                if (it.countNum == 0) {
                    //直接进入
                    if (live.isSecret) {
                        showSecretDialogLiveModel.value = live
                    } else {
                        getEnterRoom(live, "")
                    }
                } else {
                    blackDialogLiveData.value = Unit
                }
            },{
                it.printStackTrace()
                (it.message?.asToast(getApplication<Application>()))
            })
    }
}
