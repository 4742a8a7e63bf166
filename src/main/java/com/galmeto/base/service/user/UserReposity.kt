/*
 * Exposes user, profile, wallet and media calls as RxJava Observables. Each comes from a
 * SimpleDataSource whose lambda makes the UserService request when it is invoked. Most methods
 * pass the envelope through filterHttpCode, so the caller gets only the data, but followUser and
 * getTSData return the answer whole. getOrganizeUserType updates GuildInfoManager in doOnNext, so
 * the manager changes before subscribers see the item. uploadAvatar and uploadVoice send a local
 * file as a raw body built by fileBody.
 */
package com.galmeto.base.service.user

import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.bean.EditInfoBean
import com.galmeto.base.bean.FansRankModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.SmsCodeModel
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.bean.HttpTsBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MiddleButtonConfigBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.helper.GuildInfoManager
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

/**
 * The users: profiles, follows, the user's guild, sign-in and statistics; UserService with the envelopes unwrapped.
 */
class UserReposity : BaseReposity<UserService>() {

    /**
     * Unwraps to UserInfo for the numeric uid.
     */
    fun getUserInfo(uid: Int): Observable<UserInfo> =
        SimpleDataSource(requestNetAction = { apiService.getUserInfo(uid).filterHttpCode() }).fetch()

    /**
     * Sends both uid and myUid, and returns the UinfoModelWrap without its envelope.
     */
    fun getUinfo(uid: String, myUid: Int): Observable<UinfoModelWrap> =
        SimpleDataSource(requestNetAction = { apiService.getUinfo(uid, myUid).filterHttpCode() }).fetch()

    /** The user's guild, which GuildInfoManager keeps as well. */
    fun getOrganizeUserType(uid: Int): Observable<OrganizeUserTypeBean> =
        SimpleDataSource(requestNetAction = {
            apiService.getOrganizeUserType(uid).filterHttpCode().doOnNext { GuildInfoManager.updateOrganizeUserType(it) }
        }).fetch()

    /**
     * password is an Int, so leading zeros cannot be kept: a code typed as 0123 is sent as 123.
     */
    fun closeAdolescent(uid: Int, password: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.closeAdolescent(uid, password).filterHttpCode() }).fetch()

    /**
     * Takes no arguments, and the MiddleButtonConfigBean comes back unwrapped.
     */
    fun middleButtonConfig(): Observable<MiddleButtonConfigBean> =
        SimpleDataSource(requestNetAction = { apiService.middleButtonConfig().filterHttpCode() }).fetch()

    /**
     * Unwraps to the SignList bean.
     */
    fun signinLog(uid: Int): Observable<SignList> =
        SimpleDataSource(requestNetAction = { apiService.signinLog(uid).filterHttpCode() }).fetch()

    /**
     * Returns a single LiveModel, not a list.
     */
    fun fineQualityAnchor(uid: Int): Observable<LiveModel> =
        SimpleDataSource(requestNetAction = { apiService.fineQualityAnchor(uid).filterHttpCode() }).fetch()

    /** The whole answer (a FollowResponse is its envelope); @AutoApi has checked its code. */
    fun followUser(uid: Int, type: String, target: String, from: String): Observable<FollowResponse> =
        SimpleDataSource(requestNetAction = { apiService.followUser(uid, type, target, from) }).fetch()

    /**
     * filterHttpCode, not a list helper, yields the List<TopicBean> here.
     */
    fun topicList(uid: String): Observable<List<TopicBean>> =
        SimpleDataSource(requestNetAction = { apiService.topicList(uid).filterHttpCode() }).fetch()

    /** type 1 likes the short video, 2 takes the like back. */
    fun likeVideo(uid: String, type: Int, id: String): Observable<Unit> =
        SimpleDataSource(requestNetAction = { apiService.likeVideo(uid, type, id).filterHttpCode() }).fetch()

    /**
     * Unwraps to VideoShare for the video id.
     */
    fun shareVideo(uid: String, id: String): Observable<VideoShare> =
        SimpleDataSource(requestNetAction = { apiService.shareVideo(uid, id).filterHttpCode() }).fetch()
    /**
     * touid and uid are both Ints, and the UinfoModel comes back unwrapped.
     */
    fun userHomePage(touid: Int, uid: Int): Observable<UinfoModel> =
        SimpleDataSource(requestNetAction = { apiService.userHomePage(touid, uid).filterHttpCode() }).fetch()

    /**
     * isRoom is a String flag sent as given, and the result is Any.
     */
    fun reportUser(type: Int, reasonId: Int, content: String, isRoom: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.reportUser(type, reasonId, content, isRoom).filterHttpCode() }).fetch()

    /** The whole answer (an HttpTsBean is its envelope); @AutoApi has checked its code. */
    fun getTSData(): Observable<HttpTsBean> =
        SimpleDataSource(requestNetAction = { apiService.getTSData() }).fetch()

    /**
     * The statistics report's answer is untyped as Any.
     */
    fun liveListStatistics(uid: Int, type: String, posi: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.liveListStatistics(uid, type, posi).filterHttpCode() }).fetch()

    /**
     * Unwraps to MyWalletModel.
     */
    fun getMyWallet(uid: String): Observable<MyWalletModel> =
        SimpleDataSource(requestNetAction = { apiService.getMyWallet(uid).filterHttpCode() }).fetch()

    /**
     * Unwraps to UserLevelModel.
     */
    fun getUserLevel(uid: String): Observable<UserLevelModel> =
        SimpleDataSource(requestNetAction = { apiService.getUserLevel(uid).filterHttpCode() }).fetch()

    /**
     * uid is an Int here, and the ViphonorModel is returned unwrapped.
     */
    fun getVipHonor(uid: Int): Observable<ViphonorModel> =
        SimpleDataSource(requestNetAction = { apiService.getVipHonor(uid).filterHttpCode() }).fetch()

    /**
     * type is passed through as a String, and the SmsCodeModel comes back without its envelope.
     */
    fun sendSms(phone: String, type: String): Observable<SmsCodeModel> =
        SimpleDataSource(requestNetAction = { apiService.sendSms(phone, type).filterHttpCode() }).fetch()

    /**
     * Takes the same four arguments in the same order as cancelBindPhone.
     */
    fun bindMobilePhone(uid: Int, phone: String, code: String, smsId: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.bindMobilePhone(uid, phone, code, smsId).filterHttpCode() }).fetch()

    /**
     * Mirrors bindMobilePhone's arguments, and the result is Any.
     */
    fun cancelBindPhone(uid: Int, phone: String, code: String, smsId: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.cancelBindPhone(uid, phone, code, smsId).filterHttpCode() }).fetch()

    /**
     * Unwraps to EditInfoBean.
     */
    fun getEditInfo(uid: Int): Observable<EditInfoBean> =
        SimpleDataSource(requestNetAction = { apiService.getEditInfo(uid).filterHttpCode() }).fetch()

    /**
     * Every profile field, including age, is sent as a String, and the result is Any.
     */
    fun updateUserInfo(uid: Int, nickname: String, age: String, sign: String, sex: String, constellation: String): Observable<Any> =
        SimpleDataSource(requestNetAction = {
            apiService.updateUserInfo(uid, nickname, age, sign, sex, constellation).filterHttpCode()
        }).fetch()

    /**
     * fileBody runs inside the lambda, so the file is wrapped only when the request is made. The
     * upload's answer comes back as a String.
     */
    fun uploadAvatar(uid: Int, path: String): Observable<String> =
        SimpleDataSource(requestNetAction = { apiService.uploadAvatar(uid, fileBody(path)).filterHttpCode() }).fetch()

    /**
     * The service call takes time before the file body, which differs from this method's parameter
     * order.
     */
    fun uploadVoice(uid: Int, path: String, time: String): Observable<String> =
        SimpleDataSource(requestNetAction = { apiService.uploadVoice(uid, time, fileBody(path)).filterHttpCode() }).fetch()

    /**
     * Wraps the file at path as an application/octet-stream body. OkHttp reads it when the body is
     * written, so a missing file fails then, not here.
     */
    private fun fileBody(path: String) = RequestBody.create(MediaType.parse("application/octet-stream"), File(path))

    /**
     * Unwraps to AchievementModel.
     */
    fun getAchievements(uid: Int): Observable<AchievementModel> =
        SimpleDataSource(requestNetAction = { apiService.getAchievements(uid).filterHttpCode() }).fetch()

    /**
     * field and type are passed through as Strings, and the result is Any.
     */
    fun wearMedal(uid: Int, field: String, type: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.wearMedal(uid, field, type).filterHttpCode() }).fetch()

    /**
     * type is sent as a String, and the FansRankModel is returned unwrapped.
     */
    fun getFansRank(uid: String, type: String): Observable<FansRankModel> =
        SimpleDataSource(requestNetAction = { apiService.getFansRank(uid, type).filterHttpCode() }).fetch()
}
