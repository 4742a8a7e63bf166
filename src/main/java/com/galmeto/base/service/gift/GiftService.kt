/*
 * Declares Retrofit endpoints for the gift list, buying a gift in video, another user's gift list,
 * the backpack, buying from the backpack and using a prop. Apart from unit, every method is a
 * form-encoded POST that returns an RxJava Observable of CommonParseModel, or of CommonListResult
 * for the backpack. GiftReposity wraps each of these methods, except unit, in a SimpleDataSource.
 */
package com.galmeto.base.service.gift

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.annotation.AutoApiWithCache
import com.galmeto.annotation.SpCache
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.RucksackBuyGrabResult
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import kotlin.Unit

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GiftService {

    /**
     * The "GiftModelProvide" tag names the same provider class that GiftReposity pairs with
     * FetchStrategy.AppFirst for this call.
     */
    @AutoApiWithCache("GiftModelProvide")
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/allgrab")
    fun getGiftList(
            @Field("uid")uid:Int
    ): Observable<CommonParseModel<GiftModel>>

    /**
     * This overload uses the same path and cache tag as the one above, and the extra from_type
     * field is the only difference in the request.
     */
    @AutoApiWithCache("GiftModelProvide")
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/allgrab")
    fun getGiftList(
        @Field("uid")uid:Int,
        @Field("from_type")from_type:String
    ): Observable<CommonParseModel<GiftModel>>

    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/kmvideobuygrab")
    @AutoApi(filterCommonParseModel = false)
    fun kmvideobuygrab(
            @Field("from_type") from_type: String,
            @Field("uid") uid: Int,
            @Field("auid")receiveId:String?,
            @Field("grabid")giftId:String?,
            @Field("authid") authid:String?
    ): Observable<CommonParseModel<GiftAnimationModel.DataBean>>

 //其他人的背包礼物列表
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/otherGrabList")
    fun otherGrabList(
            @Field("uid")uid:Int
    ): Observable<CommonParseModel<GiftModel>>


    /**
     * This is the only list-shaped response in this interface.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu450/rucksack")
    fun rucksack(
            @Field("uid")uid:Int
    ):Observable<CommonListResult<PackbackPropModel>>

    /**
     * The path is root-relative, and order_num is filled from the repository's orderNum argument.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/rucksackBuyGrab")
    fun rucksackBuyGrab(
            @Field("uid")uid:Int
            , @Field("auid")auid:String
            , @Field("grabid") grabid:Int
            , @Field("num")num:Int,
            @Field("order_num") order_num:Int
    ):Observable<CommonParseModel<RucksackBuyGrabResult>>


    @SpCache
    fun unit(@Field("uid")uid:Int):Observable<CommonParseModel<Unit>>


    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/useprop")
    fun useprop(
            @Field("uid")uid:Int
            , @Field("auid")auid:String
            , @Field("prid") prid:Int
    ):Observable<CommonParseModel<Any>>
}
