package com.galmeto.base.service.room

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CoinBean
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GrabPatternBean
import com.galmeto.base.bean.OpenGeneralBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RoomService {

    /** Counts a tap on a flower-field ad (type: click_free, click_double). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q103/hanadaAdStatistic")
    fun hanadaAdStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /** The level from which the user may play the room games. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/limitgamelv")
    fun getLimitGameLv(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/grabpattern")
    fun grabPattern(@Field("uid") uid: Int): Observable<CommonParseModel<GrabPatternBean>>

    /** The user's coin balance. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/mycoinremain")
    fun mycoinremain(@Field("uid") uid: String): Observable<CommonParseModel<CoinBean>>

    /** Whether the switch of the given name (ts_switch: the big-gift effect) is on for the user. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/switchstate")
    fun switchState(@Field("name") name: String, @Field("uid") uid: Int): Observable<CommonParseModel<Switch>>

    /** Whether the "general opening" is on. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @POST("q101/isopengeneral")
    fun isOpenGeneral(): Observable<CommonParseModel<OpenGeneralBean>>

    /** Sends num of a gift to a member of the room (to its anchor when is_liver); the sender pays in coins. */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/sendandbuygift")
    fun sendAndBuyGift(
        @Field("uid") uid: Int,
        @Field("auid") receiveId: String,
        @Field("grabid") grabId: String,
        @Field("num") num: String,
        @Field("silver") silver: String,
        @Field("is_liver") isSendToLiver: String,
        @Field("count") giftNumCount: Int
    ): Observable<CommonParseModel<GiftAnimationModel.DataBean>>
    /** The banners of a place (posi: homepage, room). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/hotlivebanner")
    fun getBanner(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("type") type: String): Observable<CommonListResult<BannerModel>>
}
