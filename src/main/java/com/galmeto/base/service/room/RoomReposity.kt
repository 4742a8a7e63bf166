/*
 * Wraps each live-room RoomService call in a SimpleDataSource and returns what its fetch() yields
 * as an RxJava Observable. The request is made only when the data source invokes the
 * requestNetAction lambda. Four helpers set the result's shape. filterHttpCode returns only the
 * data, and listFilterHttpCode returns a plain List. onlyFilterHttpCode keeps the CommonParseModel
 * and listOnlyFilterHttpCode keeps the CommonListResult, so the caller can still read the
 * envelope, such as its message. isRecharge, getAllLiveRoom and isInBlackList send no request of
 * their own. They forward to the ConfigReposity or LiveReposity that ReposityManager supplies.
 */
package com.galmeto.base.service.room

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
import com.galmeto.base.bean.IsRechargeModel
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
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import io.reactivex.Observable

/**
 * The live room's data: RoomService with the envelopes unwrapped.
 */
class RoomReposity : BaseReposity<RoomService>() {

    /**
     * The data comes back typed as Any, so the caller gets it with no model.
     */
    fun hanadaAdStatistic(uid: String, type: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.hanadaAdStatistic(uid, type).filterHttpCode() }).fetch()

    /**
     * The level arrives untyped as Any, so the caller has to read its shape itself.
     */
    fun getLimitGameLv(uid: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.getLimitGameLv(uid).filterHttpCode() }).fetch()

    /**
     * filterHttpCode turns CommonParseModel<GrabPatternBean> into the bean itself.
     */
    fun grabPattern(uid: Int): Observable<GrabPatternBean> =
        SimpleDataSource(requestNetAction = { apiService.grabPattern(uid).filterHttpCode() }).fetch()

    /**
     * The balance comes back as a CoinBean without its envelope, and uid is sent as given.
     */
    fun mycoinremain(uid: String): Observable<CoinBean> =
        SimpleDataSource(requestNetAction = { apiService.mycoinremain(uid).filterHttpCode() }).fetch()

    /**
     * name picks which switch is asked about, and the Switch bean is returned unwrapped.
     */
    fun switchState(name: String, uid: Int): Observable<Switch> =
        SimpleDataSource(requestNetAction = { apiService.switchState(name, uid).filterHttpCode() }).fetch()

    /**
     * Takes no arguments, so the service posts without any form fields.
     */
    fun isOpenGeneral(): Observable<OpenGeneralBean> =
        SimpleDataSource(requestNetAction = { apiService.isOpenGeneral().filterHttpCode() }).fetch()

    /**
     * listFilterHttpCode turns the CommonListResult into a plain List of banners.
     */
    fun getBanner(uid: Int, posi: String, type: String): Observable<List<BannerModel>> =
        SimpleDataSource(requestNetAction = { apiService.getBanner(uid, posi, type).listFilterHttpCode() }).fetch()
    /** Keeps the envelope: the room shows its message beside the result. */
    fun sendAndBuyGift(uid: Int, receiveId: String, grabId: String, num: String, silver: String, isSendToLiver: String,
                       giftNumCount: Int): Observable<CommonParseModel<GiftAnimationModel.DataBean>> =
        SimpleDataSource(requestNetAction = {
            apiService.sendAndBuyGift(uid, receiveId, grabId, num, silver, isSendToLiver, giftNumCount).onlyFilterHttpCode()
        }).fetch()
    /**
     * Keeps the CommonParseModel, so the envelope's message stays beside the HotrankModel.
     */
    fun getHotRank(hostUid: String): Observable<CommonParseModel<HotrankModel>> =
        SimpleDataSource(requestNetAction = { apiService.getHotRank(hostUid).onlyFilterHttpCode() }).fetch()

    /**
     * Keeps the CommonListResult instead of a List, so the caller can still read the paging data.
     * page is sent as a String.
     */
    fun getRoomMember(roomId: String, page: String, hostUid: String, type: String): Observable<CommonListResult<MamberModel>> =
        SimpleDataSource(requestNetAction = { apiService.getRoomMember(roomId, page, hostUid, type).listOnlyFilterHttpCode() }).fetch()

    /**
     * Sends no request here. uid.toInt() runs as soon as this is called, so a non-numeric uid
     * throws NumberFormatException before any Observable exists. Otherwise the caller gets
     * ConfigReposity's own Observable.
     */
    fun isRecharge(uid: String): Observable<IsRechargeModel> =
        ReposityManager.getInstance().getRepo(ConfigReposity::class.java).isRecharge(uid.toInt())

    /** The rooms of the list type (the room pager's next rooms). */
    fun getAllLiveRoom(type: String, pageSize: String, page: String, uid: String): Observable<List<LiveModel>> =
        ReposityManager.getInstance().getRepo(LiveReposity::class.java).liveList(uid, type)

    /**
     * The service method is named mixlminfo. anchorId goes in its uid field, and the list comes
     * back unwrapped.
     */
    fun getmixlminfo(anchorId: String): Observable<List<LinkMicInfoBean>> =
        SimpleDataSource(requestNetAction = { apiService.mixlminfo(anchorId).listFilterHttpCode() }).fetch()

    /**
     * roomId is the only field sent, and the PK data comes back untyped as Any.
     */
    fun getPKBuyGrabTopUid(roomId: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.pkBuyGrabTopUid(roomId).filterHttpCode() }).fetch()

    /**
     * step is passed in the service's uid field, while devId and type go through unchanged.
     */
    fun getLinkPushUrl(step: String, devId: String, type: String): Observable<PushUrlModel> =
        SimpleDataSource(requestNetAction = { apiService.linkPushUrl(step, devId, type).filterHttpCode() }).fetch()

    /**
     * Uses the same playUrl endpoint as getBigPlayUrl. Here step fills the uid field and subDevId
     * fills the devId field.
     */
    fun getSmallPlayUrl(step: String, subDevId: String, type: String): Observable<PushUrlModel> =
        SimpleDataSource(requestNetAction = { apiService.playUrl(step, subDevId, type).filterHttpCode() }).fetch()

    /**
     * Uses the same endpoint as getSmallPlayUrl, and the caller's arguments, such as type, decide
     * which stream is returned.
     */
    fun getBigPlayUrl(uid: String, devId: String, type: String): Observable<PushUrlModel> =
        SimpleDataSource(requestNetAction = { apiService.playUrl(uid, devId, type).filterHttpCode() }).fetch()

    /**
     * Only uid is sent, and the result is typed as Any.
     */
    fun destroyGroup(uid: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.destroyGroup(uid).filterHttpCode() }).fetch()

    /**
     * The arguments go in the same order as the service's fields: type, step, devId.
     */
    fun enterexception(type: String, step: String, devId: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.enterexception(type, step, devId).filterHttpCode() }).fetch()

    /**
     * pos is the only Int among this request's fields.
     */
    fun getOutroom(uid: String, step: String, pos: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.getOutroom(uid, step, pos).filterHttpCode() }).fetch()

    /**
     * Keeps the CommonParseModel around RoomState, so the envelope can still be read.
     */
    fun refreshState(uid: String): Observable<CommonParseModel<RoomState>> =
        SimpleDataSource(requestNetAction = { apiService.refreshState(uid).onlyFilterHttpCode() }).fetch()

    /**
     * Unwraps to the GuardWeek bean.
     */
    fun getGuardState(uid: String): Observable<GuardWeek> =
        SimpleDataSource(requestNetAction = { apiService.getGuardState(uid).filterHttpCode() }).fetch()

    /**
     * Keeps the CommonListResult, so when the family has no rooms the caller still has the
     * envelope's message.
     */
    fun getFamilyliver(uid: String): Observable<CommonListResult<LiveModel>> =
        SimpleDataSource(requestNetAction = { apiService.getFamilyliver(uid).listOnlyFilterHttpCode() }).fetch()

    /**
     * Keeps the envelope around CoinProcessBean, the same way getDailyShell does.
     */
    fun getDailyCoin(uid: String): Observable<CommonParseModel<CoinProcessBean>> =
        SimpleDataSource(requestNetAction = { apiService.getDailyCoin(uid).onlyFilterHttpCode() }).fetch()

    /**
     * Keeps the envelope around ShellBean.
     */
    fun getDailyShell(uid: String): Observable<CommonParseModel<ShellBean>> =
        SimpleDataSource(requestNetAction = { apiService.getDailyShell(uid).onlyFilterHttpCode() }).fetch()

    /**
     * uid is an Int here, and the ChristmasBean is returned unwrapped.
     */
    fun getRoomChristmas(uid: Int): Observable<ChristmasBean> =
        SimpleDataSource(requestNetAction = { apiService.getRoomChristmas(uid).filterHttpCode() }).fetch()

    /**
     * name says which task is reported, and the result is Any.
     */
    fun taskReport(uid: Int, name: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.taskReport(uid, name).filterHttpCode() }).fetch()

    /**
     * The coins come back untyped as Any, unlike mycoinremain, which returns a CoinBean.
     */
    fun mycapital(uid: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.mycapital(uid).filterHttpCode() }).fetch()

    /**
     * uid and hostUid are both Strings, and the answer is Any.
     */
    fun isSendWhisperToHost(uid: String, hostUid: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.isSendWhisperToHost(uid, hostUid).filterHttpCode() }).fetch()

    /**
     * listFilterHttpCode turns the envelope into a plain List of announcement strings.
     */
    fun getAnnounce(hostUid: String): Observable<List<String>> =
        SimpleDataSource(requestNetAction = { apiService.getAnnounce(hostUid).listFilterHttpCode() }).fetch()

    /**
     * Unwraps to the DailyTask bean.
     */
    fun getDailySilverTask(uid: Int): Observable<DailyTask> =
        SimpleDataSource(requestNetAction = { apiService.getDailySilverTask(uid).filterHttpCode() }).fetch()

    /**
     * flag names the task whose reward is claimed, and the result is Any.
     */
    fun finishTask(uid: Int, flag: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.finishTask(uid, flag).filterHttpCode() }).fetch()

    /**
     * Keeps the envelope, so its message stays beside the MysteriousAndFreeGiftModel.
     */
    fun sendFreeGift(uid: Int, roomId: String, num: Int): Observable<CommonParseModel<MysteriousAndFreeGiftModel>> =
        SimpleDataSource(requestNetAction = { apiService.sendFreeGift(uid, roomId, num).onlyFilterHttpCode() }).fetch()

    /**
     * Returns the same envelope type as sendFreeGift, and adds grabId and count to the request.
     */
    fun sendMysteriousGift(uid: Int, roomId: String, grabId: String, count: Int): Observable<CommonParseModel<MysteriousAndFreeGiftModel>> =
        SimpleDataSource(requestNetAction = { apiService.sendMysteriousGift(uid, roomId, grabId, count).onlyFilterHttpCode() }).fetch()

    /**
     * coin and num are passed as they are, and the RedpacketModel is returned without its
     * envelope.
     */
    fun sendRedpacket(uid: Int, hostUid: String, coin: Int, num: Int): Observable<RedpacketModel> =
        SimpleDataSource(requestNetAction = { apiService.sendRedpacket(uid, hostUid, coin, num).filterHttpCode() }).fetch()

    /**
     * Only uid is sent, and the result is Any.
     */
    fun transfer(uid: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.transfer(uid).filterHttpCode() }).fetch()

    /**
     * All three ids are Ints, and the answer comes back untyped.
     */
    fun isPrivateMsgAndLinkMac(uid: Int, hostUid: Int, type: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.isPrivateMsgAndLinkMac(uid, hostUid, type).filterHttpCode() }).fetch()

    /**
     * Only uid is sent, and the result is Any.
     */
    fun zscallback(uid: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.zscallback(uid).filterHttpCode() }).fetch()

    /**
     * Unwraps to the FlowerFieldListBean.
     */
    fun hanadaList(uid: String): Observable<FlowerFieldListBean> =
        SimpleDataSource(requestNetAction = { apiService.hanadaList(uid).filterHttpCode() }).fetch()

    /**
     * listFilterHttpCode returns the shop's seeds as a plain List.
     */
    fun hanadaShopList(uid: String): Observable<List<FlowerShopBean>> =
        SimpleDataSource(requestNetAction = { apiService.hanadaShopList(uid).listFilterHttpCode() }).fetch()

    /**
     * Keeps the envelope, because the season text is carried in its message.
     */
    fun getSanguoTime(): Observable<CommonParseModel<Any>> =
        SimpleDataSource(requestNetAction = { apiService.getSanguoTime().onlyFilterHttpCode() }).fetch()

    /**
     * uid, userId and shopId are all sent as Strings, and the PlantBean is returned unwrapped.
     */
    fun hanadaPlant(uid: String, userId: String, shopId: String): Observable<PlantBean> =
        SimpleDataSource(requestNetAction = { apiService.hanadaPlant(uid, userId, shopId).filterHttpCode() }).fetch()

    /**
     * Returns the user's seeds as a plain List.
     */
    fun seedList(uid: String): Observable<List<SeedLisetBean>> =
        SimpleDataSource(requestNetAction = { apiService.seedList(uid).listFilterHttpCode() }).fetch()

    /**
     * num is the count of seeds bought, and the BuyFlowerBean is returned unwrapped.
     */
    fun hanadaBuy(uid: String, shopId: String, num: Int): Observable<BuyFlowerBean> =
        SimpleDataSource(requestNetAction = { apiService.hanadaBuy(uid, shopId, num).filterHttpCode() }).fetch()

    /**
     * Keeps the envelope, because what was gathered is reported in its message.
     */
    fun hanadaGain(uid: String, hanadaId: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource(requestNetAction = { apiService.hanadaGain(uid, hanadaId).onlyFilterHttpCode() }).fetch()

    /** Whether the user is on the room's blacklist (countNum > 0): the room's member list searched. */
    fun isInBlackList(hostUid: String, roomId: String, action: String, operate: String, uid: String, type: String): Observable<CommonListResult<Any>> =
        ReposityManager.getInstance().getRepo(LiveReposity::class.java).getGroupManage(type.toInt(), hostUid, roomId, action, operate, uid.toInt())
}
