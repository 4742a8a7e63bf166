package com.galmeto.base.service.fansfollowlist

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.common.CommonListResult
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** A user's follows and fans, a page (page from 0, size rows) at a time; npi is the next page. */
interface FansFollowListService {

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/concernlist")
    fun getMyConcernList(@Field("page") page: Int, @Field("uid") uid: Int, @Field("size") size: Int): Observable<CommonListResult<CpncernModel>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/fanslist")
    fun getFansList(@Field("page") page: Int, @Field("uid") uid: Int, @Field("size") size: Int): Observable<CommonListResult<CpncernModel>>
}
