/*
 * Declares Retrofit endpoints for feature switches, activity tabs, Alipay and WeChat Pay orders,
 * the coin box, recharge data, version checks, the boot image, host configuration and logout. Each
 * method returns an RxJava Observable of either CommonParseModel, which holds one payload, or
 * CommonListResult, which holds a list. All but three are form-encoded POSTs that send their
 * arguments as @Field pairs in the request body. Paths starting with "/" resolve from the host
 * root, and the rest resolve relative to the base URL.
 */
package com.galmeto.base.service.config

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.RechargeListBean
import com.galmeto.base.bean.SubmitorderBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WealthBoxBean
import com.galmeto.base.bean.WxPayBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ConfigService {

    /**
     * posi and v are both Strings, so swapped arguments at a call site still compile but send each
     * value under the wrong key.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/switchs")
    fun getSwitchs(
        @Field("uid") uid: Int,
        @Field("posi") posi: String,
        @Field("v")    v : String
    ): Observable<CommonParseModel<Switch>>

    /**
     * The response is a CommonListResult, so the payload is a list of ActiveTabModel rather than a
     * single object.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/activecolumn")
    fun activeColumn(
            @Field("uid") uid: Int,
            @Field("cpi") cpi: String
    ): Observable<CommonListResult<ActiveTabModel>>

    /**
     * This is the only endpoint here that uses ThreadStrategy.NEW_THREAD, and its uid and auid are
     * Strings, unlike the Int uid used elsewhere.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.NEW_THREAD)
    @FormUrlEncoded
    @POST("alipay/submitorder")
    fun submitorder(
            @Field("cid") cid: Int
            , @Field("uid") uid: String
            , @Field("auid") auid: String
            , @Field("category") category: String
            , @Field("type") type: String
    ): Observable<CommonParseModel<SubmitorderBean>>

    /**
     * The parameter liverId is sent under the form key auid, the same key submitorder uses.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("wxpay/wxpaytradeapi")
    fun wxpaytradeapi(
            @Field("cid") cid: Int
            , @Field("uid") uid: String
            , @Field("auid") liverId: String
            , @Field("frm") frm: String
            , @Field("type") type: String
    ): Observable<CommonParseModel<WxPayBean>>

    /**
     * This is the only method here with filterCommonParseModel = false, and the items in its list
     * are untyped Any.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/qy_wx")
    fun qyWeiXin(@Field("uid") uid: Int): Observable<CommonListResult<Any>>

    /**
     * The leading slash drops any path segment of the base URL, while myWealthBox below has no
     * leading slash and resolves relative to the base.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu490/commonUserConfig")
    fun commonUserConfig(@Field("uid") uid: Int): Observable<CommonParseModel<ConfigBean>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu490/myWealthBox")
    fun myWealthBox(@Field("uid") uid: Int): Observable<CommonParseModel<WealthBoxBean>>


    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu490/lockBox")
    fun lockBox(@Field("uid") uid: Int, @Field("pwd") pwd: String, @Field("re_pwd") re_pwd: String): Observable<CommonParseModel<Any>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu490/saveCoin")
    fun saveCoin(@Field("uid") uid: Int, @Field("save_coin") save_coin: String): Observable<CommonParseModel<Any>>

    /**
     * The amount is sent under the same save_coin key that saveCoin uses, together with the box
     * password.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu490/takeoutCoin")
    fun takeoutCoin(@Field("uid") uid: Int, @Field("save_coin") save_coin: String, @Field("pwd") pwd: String): Observable<CommonParseModel<Any>>


    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/findBoxPwd")
    fun findBoxPwd(@Field("uid") uid: Int, @Field("cellphone") cellphone: String, @Field("password") password: String, @Field("code") code: String, @Field("cid") cid: String): Observable<CommonParseModel<Any>>



    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("activity/isRecharge")
    fun isRecharge(@Field("uid") uid: Int):  Observable<CommonParseModel<IsRechargeModel>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/newhotrank")
    fun getActiveModel(@Field("uid") uid: Int):  Observable<CommonParseModel<ActiveModel>>

    /**
     * Kotlin callers may omit both arguments, in which case os is "android" and n is "new".
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/version")
    fun getVersion(@Field("os") os: String = "android",@Field("n") n: String = "new"):  Observable<CommonParseModel<UpDataModel>>


    /**
     * This is a GET, so uid and type go into the query string and no form body is built.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @GET("activity/getRechargeList")
    fun getRechargeList(@Query("uid")uid:Int, @Query("type")type:Int):  Observable<CommonListResult<RechargeListBean>>


    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @GET("q101/bootimg")
    fun getBootImg():  Observable<CommonParseModel<BootImg>>


    /**
     * encoded = true inserts url verbatim, so any slashes in it stay path separators instead of
     * being percent-escaped.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @GET("{url}")
    fun getHostConfig(@Path("url",encoded = true) url:String):  Observable<CommonParseModel<HostConfig>>

    /**
     * Only the numeric type is sent, with no uid.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/logout")
    fun logout(@Field("type")type:Int):  Observable<CommonParseModel<Any>>



}
