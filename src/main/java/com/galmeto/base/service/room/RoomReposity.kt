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

    fun hanadaAdStatistic(uid: String, type: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.hanadaAdStatistic(uid, type).filterHttpCode() }).a()

    fun getLimitGameLv(uid: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.getLimitGameLv(uid).filterHttpCode() }).a()

    fun grabPattern(uid: Int): Observable<GrabPatternBean> =
        SimpleDataSource(requestNetAction = { apiService.grabPattern(uid).filterHttpCode() }).a()

    fun mycoinremain(uid: String): Observable<CoinBean> =
        SimpleDataSource(requestNetAction = { apiService.mycoinremain(uid).filterHttpCode() }).a()

    fun switchState(name: String, uid: Int): Observable<Switch> =
        SimpleDataSource(requestNetAction = { apiService.switchState(name, uid).filterHttpCode() }).a()

    fun isOpenGeneral(): Observable<OpenGeneralBean> =
        SimpleDataSource(requestNetAction = { apiService.isOpenGeneral().filterHttpCode() }).a()

    fun getBanner(uid: Int, posi: String, type: String): Observable<List<BannerModel>> =
        SimpleDataSource(requestNetAction = { apiService.getBanner(uid, posi, type).listFilterHttpCode() }).a()
    /** Keeps the envelope: the room shows its message beside the result. */
    fun sendAndBuyGift(uid: Int, receiveId: String, grabId: String, num: String, silver: String, isSendToLiver: String,
                       giftNumCount: Int): Observable<CommonParseModel<GiftAnimationModel.DataBean>> =
        SimpleDataSource(requestNetAction = {
            apiService.sendAndBuyGift(uid, receiveId, grabId, num, silver, isSendToLiver, giftNumCount).onlyFilterHttpCode()
        }).a()
    fun getHotRank(hostUid: String): Observable<CommonParseModel<HotrankModel>> =
        SimpleDataSource(requestNetAction = { apiService.getHotRank(hostUid).onlyFilterHttpCode() }).a()

    fun getRoomMember(roomId: String, page: String, hostUid: String, type: String): Observable<CommonListResult<MamberModel>> =
        SimpleDataSource(requestNetAction = { apiService.getRoomMember(roomId, page, hostUid, type).listOnlyFilterHttpCode() }).a()

    fun isRecharge(uid: String): Observable<IsRechargeModel> =
        ReposityManager.getInstance().getRepo(ConfigReposity::class.java).isRecharge(uid.toInt())

    /** The rooms of the list type (the room pager's next rooms). */
    fun getAllLiveRoom(type: String, pageSize: String, page: String, uid: String): Observable<List<LiveModel>> =
        ReposityManager.getInstance().getRepo(LiveReposity::class.java).liveList(uid, type)

    fun getmixlminfo(anchorId: String): Observable<List<LinkMicInfoBean>> =
        SimpleDataSource(requestNetAction = { apiService.mixlminfo(anchorId).listFilterHttpCode() }).a()

    fun getPKBuyGrabTopUid(roomId: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.pkBuyGrabTopUid(roomId).filterHttpCode() }).a()

    fun getLinkPushUrl(step: String, devId: String, type: String): Observable<PushUrlModel> =
        SimpleDataSource(requestNetAction = { apiService.linkPushUrl(step, devId, type).filterHttpCode() }).a()

    fun getSmallPlayUrl(step: String, subDevId: String, type: String): Observable<PushUrlModel> =
        SimpleDataSource(requestNetAction = { apiService.playUrl(step, subDevId, type).filterHttpCode() }).a()

    fun getBigPlayUrl(uid: String, devId: String, type: String): Observable<PushUrlModel> =
        SimpleDataSource(requestNetAction = { apiService.playUrl(uid, devId, type).filterHttpCode() }).a()

    fun destroyGroup(uid: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.destroyGroup(uid).filterHttpCode() }).a()

    fun enterexception(type: String, step: String, devId: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.enterexception(type, step, devId).filterHttpCode() }).a()

    fun getOutroom(uid: String, step: String, pos: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.getOutroom(uid, step, pos).filterHttpCode() }).a()

    fun refreshState(uid: String): Observable<CommonParseModel<RoomState>> =
        SimpleDataSource(requestNetAction = { apiService.refreshState(uid).onlyFilterHttpCode() }).a()

    fun getGuardState(uid: String): Observable<GuardWeek> =
        SimpleDataSource(requestNetAction = { apiService.getGuardState(uid).filterHttpCode() }).a()

    fun getFamilyliver(uid: String): Observable<CommonListResult<LiveModel>> =
        SimpleDataSource(requestNetAction = { apiService.getFamilyliver(uid).listOnlyFilterHttpCode() }).a()

    fun getDailyCoin(uid: String): Observable<CommonParseModel<CoinProcessBean>> =
        SimpleDataSource(requestNetAction = { apiService.getDailyCoin(uid).onlyFilterHttpCode() }).a()

    fun getDailyShell(uid: String): Observable<CommonParseModel<ShellBean>> =
        SimpleDataSource(requestNetAction = { apiService.getDailyShell(uid).onlyFilterHttpCode() }).a()

    fun getRoomChristmas(uid: Int): Observable<ChristmasBean> =
        SimpleDataSource(requestNetAction = { apiService.getRoomChristmas(uid).filterHttpCode() }).a()

    fun taskReport(uid: Int, name: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.taskReport(uid, name).filterHttpCode() }).a()

    fun mycapital(uid: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.mycapital(uid).filterHttpCode() }).a()

    fun isSendWhisperToHost(uid: String, hostUid: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.isSendWhisperToHost(uid, hostUid).filterHttpCode() }).a()

    fun getAnnounce(hostUid: String): Observable<List<String>> =
        SimpleDataSource(requestNetAction = { apiService.getAnnounce(hostUid).listFilterHttpCode() }).a()

    fun getDailySilverTask(uid: Int): Observable<DailyTask> =
        SimpleDataSource(requestNetAction = { apiService.getDailySilverTask(uid).filterHttpCode() }).a()

    fun finishTask(uid: Int, flag: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.finishTask(uid, flag).filterHttpCode() }).a()

    fun sendFreeGift(uid: Int, roomId: String, num: Int): Observable<CommonParseModel<MysteriousAndFreeGiftModel>> =
        SimpleDataSource(requestNetAction = { apiService.sendFreeGift(uid, roomId, num).onlyFilterHttpCode() }).a()

    fun sendMysteriousGift(uid: Int, roomId: String, grabId: String, count: Int): Observable<CommonParseModel<MysteriousAndFreeGiftModel>> =
        SimpleDataSource(requestNetAction = { apiService.sendMysteriousGift(uid, roomId, grabId, count).onlyFilterHttpCode() }).a()

    fun sendRedpacket(uid: Int, hostUid: String, coin: Int, num: Int): Observable<RedpacketModel> =
        SimpleDataSource(requestNetAction = { apiService.sendRedpacket(uid, hostUid, coin, num).filterHttpCode() }).a()

    fun transfer(uid: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.transfer(uid).filterHttpCode() }).a()

    fun isPrivateMsgAndLinkMac(uid: Int, hostUid: Int, type: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.isPrivateMsgAndLinkMac(uid, hostUid, type).filterHttpCode() }).a()

    fun zscallback(uid: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.zscallback(uid).filterHttpCode() }).a()

    fun hanadaList(uid: String): Observable<FlowerFieldListBean> =
        SimpleDataSource(requestNetAction = { apiService.hanadaList(uid).filterHttpCode() }).a()

    fun hanadaShopList(uid: String): Observable<List<FlowerShopBean>> =
        SimpleDataSource(requestNetAction = { apiService.hanadaShopList(uid).listFilterHttpCode() }).a()

    fun getSanguoTime(): Observable<CommonParseModel<Any>> =
        SimpleDataSource(requestNetAction = { apiService.getSanguoTime().onlyFilterHttpCode() }).a()

    fun hanadaPlant(uid: String, userId: String, shopId: String): Observable<PlantBean> =
        SimpleDataSource(requestNetAction = { apiService.hanadaPlant(uid, userId, shopId).filterHttpCode() }).a()

    fun seedList(uid: String): Observable<List<SeedLisetBean>> =
        SimpleDataSource(requestNetAction = { apiService.seedList(uid).listFilterHttpCode() }).a()

    fun hanadaBuy(uid: String, shopId: String, num: Int): Observable<BuyFlowerBean> =
        SimpleDataSource(requestNetAction = { apiService.hanadaBuy(uid, shopId, num).filterHttpCode() }).a()

    fun hanadaGain(uid: String, hanadaId: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource(requestNetAction = { apiService.hanadaGain(uid, hanadaId).onlyFilterHttpCode() }).a()

    /** Whether the user is on the room's blacklist (countNum > 0): the room's member list searched. */
    fun isInBlackList(hostUid: String, roomId: String, action: String, operate: String, uid: String, type: String): Observable<CommonListResult<Any>> =
        ReposityManager.getInstance().getRepo(LiveReposity::class.java).getGroupManage(type.toInt(), hostUid, roomId, action, operate, uid.toInt())
}
