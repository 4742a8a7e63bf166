/*
 * Declares the live endpoints for Retrofit. Every method POSTs a form-encoded body built from its
 * @Field parameters to a q100 or q101 path and returns an Observable of the reply. Lists come
 * typed CommonListResult and single objects CommonParseModel; LiveReposity chooses how to unwrap
 * each. Retrofit writes each field value as text, so a uid sent as a String or as an Int reaches
 * the body in the same form.
 */
package com.galmeto.base.service.live

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LiveService {

    /** Rooms of a list: tag rm (hot), xr (new anchors), zx (newest), gz (followed), ... */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/livelist")
    fun liveList(@Field("uid") uid: String, @Field("tag") tag: String): Observable<CommonListResult<LiveModel>>

    /**
     * lng and lat travel as the caller's strings, with no number formatting applied here.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/newfollowlist")
    fun newFollowList(@Field("uid") uid: String, @Field("lng") lng: String, @Field("lat") lat: String): Observable<CommonListResult<LiveModel>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/nearbylist")
    fun nearbyList(@Field("uid") uid: String, @Field("lng") lng: String, @Field("lat") lat: String): Observable<CommonListResult<NearbyModel>>

    /**
     * The banner sits under q101, while the room lists above sit under q100.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/hotlivebanner")
    fun getHotLiveBanner(@Field("uid") uid: String): Observable<CommonListResult<BannerModel>>

    /** What entering a room needs; 10004 when the room asks for its password. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/entenroom")
    fun getEntenModel(
        @Field("host_uid") hostUid: String,
        @Field("avRoomId") avRoomId: String,
        @Field("secret") secret: String,
        @Field("uid") uid: Int
    ): Observable<CommonParseModel<EntenModel>>

    /** The anchor's live room. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/anchorroom")
    fun anchorRoom(@Field("host_uid") hostUid: String): Observable<CommonParseModel<LiveModel>>

    /**
     * guanzhulist adds a page field to the uid and tag fields that livelist also sends.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/guanzhulist")
    fun liveGuanzhuList(@Field("page") page: Int, @Field("uid") uid: String, @Field("tag") tag: String): Observable<CommonListResult<LiveModel>>

    /** A room's member lists (type, action blacklist, operate search): countNum is how many match the user. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/groupmanage")
    fun getGroupManage(
        @Field("type") type: Int,
        @Field("host_uid") hostUid: String,
        @Field("room_id") roomId: String,
        @Field("action") action: String,
        @Field("operate") operate: String,
        @Field("uid") uid: Int
    ): Observable<CommonListResult<Any>>

    /**
     * The reply is a list of LiveModel, the same row type as the room lists.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/newuseranchorpush")
    fun getNewUserAnchorPush(@Field("uid") uid: Int): Observable<CommonListResult<LiveModel>>

    /**
     * name and actype are sent as given, and the reply body is typed Any.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/clickfunction")
    fun addClickFunctionNum(@Field("uid") uid: Int, @Field("name") name: String, @Field("actype") actype: String): Observable<CommonParseModel<Any>>
}
