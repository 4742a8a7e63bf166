package com.galmeto.base.service.room

import com.galmeto.base.bean.CoinBean
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.GrabPatternBean
import com.galmeto.base.bean.OpenGeneralBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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

    /** Keeps the envelope: the room shows its message beside the result. */
    fun sendAndBuyGift(uid: Int, receiveId: String, grabId: String, num: String, silver: String, isSendToLiver: String,
                       giftNumCount: Int): Observable<CommonParseModel<GiftAnimationModel.DataBean>> =
        SimpleDataSource(requestNetAction = {
            apiService.sendAndBuyGift(uid, receiveId, grabId, num, silver, isSendToLiver, giftNumCount).onlyFilterHttpCode()
        }).a()
    fun getBanner(uid: Int, posi: String, type: String): Observable<List<BannerModel>> =
        SimpleDataSource(requestNetAction = { apiService.getBanner(uid, posi, type).listFilterHttpCode() }).a()
}
