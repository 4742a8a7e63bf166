package com.galmeto.base.service.user

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.HttpTsBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MiddleButtonConfigBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface UserService {

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/userinfo")
    fun getUserInfo(@Field("uid") uid: Int): Observable<CommonParseModel<UserInfo>>

    /** The card of user uid as user myUid sees it. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/uinfo")
    fun getUinfo(@Field("uid") uid: String, @Field("myuid") myUid: Int): Observable<CommonParseModel<UinfoModelWrap>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/organizeusertype")
    fun getOrganizeUserType(@Field("uid") uid: Int): Observable<CommonParseModel<OrganizeUserTypeBean>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @GET("q101/middlebutton")
    fun middleButtonConfig(): Observable<CommonParseModel<MiddleButtonConfigBean>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/signinlog")
    fun signinLog(@Field("uid") uid: Int): Observable<CommonParseModel<SignList>>

    /** The anchor recommended to a new user. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/finequalityanchor")
    fun fineQualityAnchor(@Field("uid") uid: Int): Observable<CommonParseModel<LiveModel>>

    /** type: follow or cancel. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/follow")
    fun followUser(
        @Field("uid") uid: Int,
        @Field("type") type: String,
        @Field("target") target: String,
        @Field("from") from: String
    ): Observable<FollowResponse>

    /** A user's card as the user uid sees it (whether uid follows them in myconcern). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/userhomepage")
    fun userHomePage(@Field("touid") touid: Int, @Field("uid") uid: Int): Observable<CommonParseModel<UinfoModel>>

    /** Counts a list's view (type) at a place of the app (posi). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/liveliststatistics")
    fun liveListStatistics(@Field("uid") uid: Int, @Field("type") type: String, @Field("posi") posi: String): Observable<CommonParseModel<Any>>

    /** Reports a user or room (type) for a reason. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/report")
    fun reportUser(
        @Field("type") type: Int,
        @Field("reason_id") reasonId: Int,
        @Field("content") content: String,
        @Field("is_room") isRoom: String
    ): Observable<CommonParseModel<Any>>

    /** The signed-in user's TS tickets. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @POST("q102/tsdata")
    fun getTSData(): Observable<HttpTsBean>
}
