package com.galmeto.base.service.user

import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.HttpTsBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MiddleButtonConfigBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.helper.GuildInfoManager
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * The users: profiles, follows, the user's guild, sign-in and statistics; UserService with the envelopes unwrapped.
 */
class UserReposity : BaseReposity<UserService>() {

    fun getUserInfo(uid: Int): Observable<UserInfo> =
        SimpleDataSource(requestNetAction = { apiService.getUserInfo(uid).filterHttpCode() }).a()

    fun getUinfo(uid: String, myUid: Int): Observable<UinfoModelWrap> =
        SimpleDataSource(requestNetAction = { apiService.getUinfo(uid, myUid).filterHttpCode() }).a()

    /** The user's guild, which GuildInfoManager keeps as well. */
    fun getOrganizeUserType(uid: Int): Observable<OrganizeUserTypeBean> =
        SimpleDataSource(requestNetAction = {
            apiService.getOrganizeUserType(uid).filterHttpCode().doOnNext { GuildInfoManager.updateOrganizeUserType(it) }
        }).a()

    fun middleButtonConfig(): Observable<MiddleButtonConfigBean> =
        SimpleDataSource(requestNetAction = { apiService.middleButtonConfig().filterHttpCode() }).a()

    fun signinLog(uid: Int): Observable<SignList> =
        SimpleDataSource(requestNetAction = { apiService.signinLog(uid).filterHttpCode() }).a()

    fun fineQualityAnchor(uid: Int): Observable<LiveModel> =
        SimpleDataSource(requestNetAction = { apiService.fineQualityAnchor(uid).filterHttpCode() }).a()

    /** The whole answer (a FollowResponse is its envelope); @AutoApi has checked its code. */
    fun followUser(uid: Int, type: String, target: String, from: String): Observable<FollowResponse> =
        SimpleDataSource(requestNetAction = { apiService.followUser(uid, type, target, from) }).a()

    fun userHomePage(touid: Int, uid: Int): Observable<UinfoModel> =
        SimpleDataSource(requestNetAction = { apiService.userHomePage(touid, uid).filterHttpCode() }).a()

    fun reportUser(type: Int, reasonId: Int, content: String, isRoom: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.reportUser(type, reasonId, content, isRoom).filterHttpCode() }).a()

    /** The whole answer (an HttpTsBean is its envelope); @AutoApi has checked its code. */
    fun getTSData(): Observable<HttpTsBean> =
        SimpleDataSource(requestNetAction = { apiService.getTSData() }).a()

    fun liveListStatistics(uid: Int, type: String, posi: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.liveListStatistics(uid, type, posi).filterHttpCode() }).a()
}
