/*
 * Declares the sign-in endpoints under login/ for Retrofit. Each method POSTs a form-encoded body,
 * and every reply is typed CommonParseModel<LoginModel>.
 */
package com.galmeto.base.service.login

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService {

    /**
     * Only uid is sent; the request carries no password or token.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("login/autologin")
    fun autoLogin(@Field("uid") uid: Int): Observable<CommonParseModel<LoginModel>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("login/login")
    fun login(@Field("phone") phone: String, @Field("password") password: String): Observable<CommonParseModel<LoginModel>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("login/onekeylogin")
    fun onekeylogin(
        @Field("appid") appId: String,
        @Field("appkey") appKey: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * A sign-in through a platform: openid is the user's id there, nickname, avatar and sex its profile.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("login/openclientlogin")
    fun openclientlogin(
        @Field("platform") platform: String,
        @Field("openid") openid: String,
        @Field("nickname") nickname: String?,
        @Field("avatar") avatar: String?,
        @Field("sex") sex: String?,
        @Field("watch_time") watchTime: Long
    ): Observable<CommonParseModel<LoginModel>>
}
