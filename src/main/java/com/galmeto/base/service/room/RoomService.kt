package com.galmeto.base.service.room

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.BuyFlowerBean
import com.galmeto.base.bean.ChristmasBean
import com.galmeto.base.bean.CoinBean
import com.galmeto.base.bean.CoinProcessBean
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.bean.FlowerFieldListBean
import com.galmeto.base.bean.FlowerShopBean
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GrabPatternBean
import com.galmeto.base.bean.GuardWeek
import com.galmeto.base.bean.HotrankModel
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.MysteriousAndFreeGiftModel
import com.galmeto.base.bean.OpenGeneralBean
import com.galmeto.base.bean.PlantBean
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomState
import com.galmeto.base.bean.SeedLisetBean
import com.galmeto.base.bean.ShellBean
import com.galmeto.base.bean.Switch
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

    /** The banners of a place (posi: homepage, room). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/hotlivebanner")
    fun getBanner(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("type") type: String): Observable<CommonListResult<BannerModel>>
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
    /** The room's place in the hour's hot rank (message, current.myinx) and who gave most in it (list). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/roomhotrank")
    fun getHotRank(@Field("host_uid") hostUid: String): Observable<CommonParseModel<HotrankModel>>

    /** The viewers in the host's room, a page at a time (npi: the next page, 0 at the end). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/roommember")
    fun getRoomMember(
        @Field("room_id") roomId: String,
        @Field("page") page: String,
        @Field("host_uid") hostUid: String,
        @Field("type") type: String
    ): Observable<CommonListResult<MamberModel>>

    /** The room's PK and its scores; an error when the room is not in a PK. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/pkbuygrabtopuid")
    fun pkBuyGrabTopUid(@Field("room_id") roomId: String): Observable<CommonParseModel<Any>>

    /** Where a linked viewer pushes its stream. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/linkpushurl")
    fun linkPushUrl(@Field("uid") uid: String, @Field("devId") devId: String, @Field("type") type: String): Observable<CommonParseModel<PushUrlModel>>

    /** A room's play address: type muid the big stream, suid the small one. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/playurl")
    fun playUrl(@Field("uid") uid: String, @Field("devId") devId: String, @Field("type") type: String): Observable<CommonParseModel<PushUrlModel>>

    /** The host ends the room's group. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/destroygroup")
    fun destroyGroup(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /** Reports a failed or poor room entry. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/enterexception")
    fun enterexception(@Field("type") type: String, @Field("step") step: String, @Field("devId") devId: String): Observable<CommonParseModel<Any>>

    /** The user left the room. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/outroom")
    fun getOutroom(@Field("uid") uid: String, @Field("step") step: String, @Field("pos") pos: Int): Observable<CommonParseModel<Any>>

    /** What the room offers the user now. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/roomstate")
    fun refreshState(@Field("uid") uid: String): Observable<CommonParseModel<RoomState>>

    /** The room's guard of the week. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/guardweek")
    fun getGuardState(@Field("uid") uid: String): Observable<CommonParseModel<GuardWeek>>

    /** The live rooms of the host's family; message "data empty" when there are none. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/familyliver")
    fun getFamilyliver(@Field("uid") uid: String): Observable<CommonListResult<LiveModel>>

    /** The host's coin goal of the day. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/dailycoin")
    fun getDailyCoin(@Field("uid") uid: String): Observable<CommonParseModel<CoinProcessBean>>

    /** The host's shells of the day. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/dailyshell")
    fun getDailyShell(@Field("uid") uid: String): Observable<CommonParseModel<ShellBean>>

    /** The room's activity badge. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/roomchristmas")
    fun getRoomChristmas(@Field("uid") uid: Int): Observable<CommonParseModel<ChristmasBean>>

    /** A watch task done. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/taskreport")
    fun taskReport(@Field("uid") uid: Int, @Field("name") name: String): Observable<CommonParseModel<Any>>

    /** The user's coins. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/mycapital")
    fun mycapital(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /** Whether the host greets the entering user privately. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/sendwhisper")
    fun isSendWhisperToHost(@Field("uid") uid: String, @Field("host_uid") hostUid: String): Observable<CommonParseModel<Any>>

    /** The room's announcements. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/announce")
    fun getAnnounce(@Field("host_uid") hostUid: String): Observable<CommonListResult<String>>

    /** The user's daily and one-time tasks. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/dailysilvertask")
    fun getDailySilverTask(@Field("uid") uid: Int): Observable<CommonParseModel<DailyTask>>

    /** Claims a task's reward. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/finishtask")
    fun finishTask(@Field("uid") uid: Int, @Field("flag") flag: String): Observable<CommonParseModel<Any>>

    /** Sends the free gift. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/sendfreegift")
    fun sendFreeGift(@Field("uid") uid: Int, @Field("room_id") roomId: String, @Field("num") num: Int): Observable<CommonParseModel<MysteriousAndFreeGiftModel>>


    /** Sends a treasure gift. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/sendmysteriousgift")
    fun sendMysteriousGift(@Field("uid") uid: Int, @Field("room_id") roomId: String, @Field("grab_id") grabId: String, @Field("count") count: Int): Observable<CommonParseModel<MysteriousAndFreeGiftModel>>

    /** Sends a red packet of coin coins in num shares into the host's room (debits the sender). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/sendredpacket")
    fun sendRedpacket(@Field("uid") uid: Int, @Field("host_uid") hostUid: String, @Field("coin") coin: Int, @Field("num") num: Int): Observable<CommonParseModel<RedpacketModel>>

    /** A transfer danmu followed into its room. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/transfer")
    fun transfer(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /** Whether the user may link the host's mic (400: members only). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/privatemsglinkmac")
    fun isPrivateMsgAndLinkMac(@Field("uid") uid: Int, @Field("host_uid") hostUid: Int, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    /** The senior-watcher medal earned. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/zscallback")
    fun zscallback(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    /** The user's flower field. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q103/hanadalist")
    fun hanadaList(@Field("uid") uid: String): Observable<CommonParseModel<FlowerFieldListBean>>

    /** The seeds on sale. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q103/hanadashoplist")
    fun hanadaShopList(@Field("uid") uid: String): Observable<CommonListResult<FlowerShopBean>>

    /** The flower field's season text (message). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @POST("q103/sanguotime")
    fun getSanguoTime(): Observable<CommonParseModel<Any>>

    /** Plants a seed. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q103/hanadaplant")
    fun hanadaPlant(@Field("uid") uid: String, @Field("user_id") userId: String, @Field("shop_id") shopId: String): Observable<CommonParseModel<PlantBean>>

    /** The user's seeds. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q103/seedlist")
    fun seedList(@Field("uid") uid: String): Observable<CommonListResult<SeedLisetBean>>

    /** Buys seeds with coins. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q103/hanadabuy")
    fun hanadaBuy(@Field("uid") uid: String, @Field("shop_id") shopId: String, @Field("num") num: Int): Observable<CommonParseModel<BuyFlowerBean>>

    /** Gathers a ripe plot (message: what was gathered). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q103/hanadagain")
    fun hanadaGain(@Field("uid") uid: String, @Field("hanada_id") hanadaId: String): Observable<CommonParseModel<Any>>

    /** The users linked to the host's mic. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/mixlminfo")
    fun mixlminfo(@Field("uid") uid: String): Observable<CommonListResult<LinkMicInfoBean>>
}
