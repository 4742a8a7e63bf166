/*
 * Wraps each LiveService call in a SimpleDataSource, passes its arguments through unchanged and
 * returns the Observable from fetch(). The list calls use listFilterHttpCode and hand back a plain
 * List. getGroupManage alone uses listOnlyFilterHttpCode and keeps the whole
 * CommonListResult<Any>, so whatever the envelope holds beside the rows reaches its caller.
 * getEntenModel, anchorRoom and addClickFunctionNum unwrap a CommonParseModel with filterHttpCode.
 */
package com.galmeto.base.service.live

import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * The live lists and entering a room: LiveService with the envelopes unwrapped.
 */
class LiveReposity : BaseReposity<LiveService>() {

    fun liveList(uid: String, tag: String): Observable<List<LiveModel>> =
        SimpleDataSource(requestNetAction = { apiService.liveList(uid, tag).listFilterHttpCode() }).fetch()

    fun newFollowList(uid: String, lng: String, lat: String): Observable<List<LiveModel>> =
        SimpleDataSource(requestNetAction = { apiService.newFollowList(uid, lng, lat).listFilterHttpCode() }).fetch()

    fun nearbyList(uid: String, lng: String, lat: String): Observable<List<NearbyModel>> =
        SimpleDataSource(requestNetAction = { apiService.nearbyList(uid, lng, lat).listFilterHttpCode() }).fetch()

    fun getHotLiveBanner(uid: String): Observable<List<BannerModel>> =
        SimpleDataSource(requestNetAction = { apiService.getHotLiveBanner(uid).listFilterHttpCode() }).fetch()

    /**
     * secret is passed as given, so the caller supplies an empty or filled value itself.
     */
    fun getEntenModel(hostUid: String, avRoomId: String, secret: String, uid: Int): Observable<EntenModel> =
        SimpleDataSource(requestNetAction = { apiService.getEntenModel(hostUid, avRoomId, secret, uid).filterHttpCode() }).fetch()

    fun anchorRoom(hostUid: String): Observable<LiveModel> =
        SimpleDataSource(requestNetAction = { apiService.anchorRoom(hostUid).filterHttpCode() }).fetch()

    /**
     * This is the only list call here that takes a page; liveList, with the same uid and tag,
     * fetches without one.
     */
    fun liveGuanzhuList(page: Int, uid: String, tag: String): Observable<List<LiveModel>> =
        SimpleDataSource(requestNetAction = { apiService.liveGuanzhuList(page, uid, tag).listFilterHttpCode() }).fetch()

    fun getGroupManage(type: Int, hostUid: String, roomId: String, action: String, operate: String, uid: Int):
        Observable<CommonListResult<Any>> = SimpleDataSource(requestNetAction = {
            apiService.getGroupManage(type, hostUid, roomId, action, operate, uid).listOnlyFilterHttpCode()
        }).fetch()

    /**
     * uid is an Int here, as in getEntenModel, getGroupManage and addClickFunctionNum, while
     * liveList, newFollowList, nearbyList, getHotLiveBanner and liveGuanzhuList take it as a
     * String.
     */
    fun getNewUserAnchorPush(uid: Int): Observable<List<LiveModel>> =
        SimpleDataSource(requestNetAction = { apiService.getNewUserAnchorPush(uid).listFilterHttpCode() }).fetch()

    fun addClickFunctionNum(uid: Int, name: String, actype: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.addClickFunctionNum(uid, name, actype).filterHttpCode() }).fetch()
}
