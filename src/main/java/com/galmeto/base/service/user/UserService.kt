/*
 * Declares the user account, profile, social and media HTTP endpoints as a Retrofit interface:
 * each method only describes a request, and the request goes out when its returned RxJava
 * Observable is subscribed. Most methods are form-encoded POSTs whose @Field values become the
 * body. middleButtonConfig is a plain GET, uploadAvatar and uploadVoice send a raw RequestBody
 * with uid in the query string, and getTSData posts with no parameters. Nearly every answer is
 * parsed into a CommonParseModel wrapper around its payload type, while followUser and getTSData
 * declare their own response types.
 */
package com.galmeto.base.service.user

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.HttpTsBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MiddleButtonConfigBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.bean.EditInfoBean
import com.galmeto.base.bean.FansRankModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.SmsCodeModel
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.bean.common.CommonParseModel
import okhttp3.RequestBody
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Body

/**
 * Retrofit builds the implementation from these annotations. The paths have no leading slash, so
 * each is resolved relative to the base URL's path, and the q100 to q103 and v5 prefixes are only
 * the first segments of those paths.
 */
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

    /**
     * The same single-field form as getUserInfo, under the q102 prefix, with the payload parsed as
     * OrganizeUserTypeBean.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/organizeusertype")
    fun getOrganizeUserType(@Field("uid") uid: Int): Observable<CommonParseModel<OrganizeUserTypeBean>>

    /** Turns youth mode off when password is the user's youth-mode password. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/closeadolescent")
    fun closeAdolescent(@Field("uid") uid: Int, @Field("password") password: Int): Observable<CommonParseModel<Any>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @GET("q101/middlebutton")
    fun middleButtonConfig(): Observable<CommonParseModel<MiddleButtonConfigBean>>

    /**
     * Posts only uid and parses the payload as SignList inside the common wrapper.
     */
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

    /**
     * Here uid is a String while many other methods take an Int; either way it reaches the server
     * as plain text, so a caller holding a numeric id must turn it into text first.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/topicList")
    fun topicList(@Field("uid") uid: String): Observable<CommonParseModel<List<TopicBean>>>

    /**
     * type is an Int sent as decimal text next to the video id; the payload type is Unit, so a
     * caller gets nothing beyond the wrapper itself.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/likeVideo")
    fun likeVideo(@Field("uid") uid: String, @Field("type") type: Int, @Field("id") id: String): Observable<CommonParseModel<Unit>>

    /**
     * Sends uid and the video id and parses the payload as VideoShare.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/shareVideo")
    fun shareVideo(@Field("uid") uid: String, @Field("id") id: String): Observable<CommonParseModel<VideoShare>>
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

    /**
     * The wallet and level reads both take uid as a String, unlike getVipHonor just below, which
     * takes an Int.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/mywallet")
    fun getMyWallet(@Field("uid") uid: String): Observable<CommonParseModel<MyWalletModel>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/userlevel")
    fun getUserLevel(@Field("uid") uid: String): Observable<CommonParseModel<UserLevelModel>>

    /**
     * Posts under the q103 prefix, the only q103 path in this interface.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q103/viphonor")
    fun getVipHonor(@Field("uid") uid: Int): Observable<CommonParseModel<ViphonorModel>>

    /** type: what the code is for (bind, unbind). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/sendsms")
    fun sendSms(@Field("phone") phone: String, @Field("type") type: String): Observable<CommonParseModel<SmsCodeModel>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/bindphone")
    fun bindMobilePhone(@Field("uid") uid: Int, @Field("phone") phone: String, @Field("code") code: String,
                        @Field("smsid") smsId: String): Observable<CommonParseModel<Any>>

    /**
     * Takes the same four fields as bindMobilePhone and differs only in the path.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/cancelbindphone")
    fun cancelBindPhone(@Field("uid") uid: Int, @Field("phone") phone: String, @Field("code") code: String,
                        @Field("smsid") smsId: String): Observable<CommonParseModel<Any>>

    /**
     * Despite the get prefix, this is a POST with uid in the form, and its payload is parsed as
     * EditInfoBean.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/editinfo")
    fun getEditInfo(@Field("uid") uid: Int): Observable<CommonParseModel<EditInfoBean>>

    /** An empty nickname leaves the name as it is; a new one takes one of the remaining edits. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/updateuserinfo")
    fun updateUserInfo(@Field("uid") uid: Int, @Field("nickname") nickname: String, @Field("age") age: String,
                       @Field("sign") sign: String, @Field("sex") sex: String,
                       @Field("constellation") constellation: String): Observable<CommonParseModel<Any>>

    /** The picture's bytes as the body; the answer is the new avatar's address. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @POST("q100/uploadavatar")
    fun uploadAvatar(@Query("uid") uid: Int, @Body image: RequestBody): Observable<CommonParseModel<String>>

    /** The recording's bytes as the body, with its length in seconds. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @POST("q100/uploadvoice")
    fun uploadVoice(@Query("uid") uid: Int, @Query("voice_time") time: String, @Body voice: RequestBody): Observable<CommonParseModel<String>>

    /**
     * The request path is mymedals, and the payload is parsed as AchievementModel.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/mymedals")
    fun getAchievements(@Field("uid") uid: Int): Observable<CommonParseModel<AchievementModel>>

    /** type: wear or unwear. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/wearmedal")
    fun wearMedal(@Field("uid") uid: Int, @Field("field") field: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /** type: the ranking's period. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/fansrank")
    fun getFansRank(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<FansRankModel>>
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
