/*
 * Wraps GiftService calls in SimpleDataSource objects and exposes the results as Observables for
 * gifts, backpack props and gift purchases. Each method builds a fresh data source whose
 * iNetService lambda calls apiService, strips the response envelope with one of the filter
 * extensions, and then returns fetch(). Only the two getGiftList overloads also pass
 * GiftModelProvide with FetchStrategy.AppFirst, and the other methods supply just the network
 * lambda.
 */
package com.galmeto.base.service.gift

import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.RucksackBuyGrabResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.base.service.provide.GiftModelProvide

import io.reactivex.Observable

class GiftReposity : BaseReposity<GiftService>() {
    /**
     * filterHttpCode turns CommonParseModel<GiftModel> into a bare GiftModel, as the return type
     * shows.
     */
    fun getGiftList(uid: Int): Observable<GiftModel> {
        return SimpleDataSource(
            provide = GiftModelProvide(),
            strategy = FetchStrategy.AppFirst,
            iNetService = { apiService.getGiftList(uid).filterHttpCode() }
        ).fetch()
    }


    /**
     * This overload uses the same provider and AppFirst strategy as the uid-only one and adds
     * from_type to the request.
     */
    fun getGiftList(uid: Int, from_type:String): Observable<GiftModel> {
        return SimpleDataSource(
            provide = GiftModelProvide(),
            strategy = FetchStrategy.AppFirst,
            iNetService = { apiService.getGiftList(uid,from_type).filterHttpCode() }
        ).fetch()
    }

    /**
     * onlyFilterHttpCode keeps the CommonParseModel envelope in the result, unlike the
     * filterHttpCode used by the other methods.
     */
    fun kmvideobuygrab(from_type: String,uid: Int,receiveId:String,giftId:String,authid:String): Observable<CommonParseModel<GiftAnimationModel.DataBean>> {
        return SimpleDataSource(
            iNetService = { apiService.kmvideobuygrab(from_type,uid,receiveId,giftId,authid).onlyFilterHttpCode() }
        ).fetch()
    }

 //其他人的背包列表
    fun otherGrabList(uid:Int):Observable<GiftModel>{
        return SimpleDataSource(
                iNetService = { apiService.otherGrabList(uid).filterHttpCode() }
        ).fetch()
    }


    /**
     * listFilterHttpCode turns the CommonListResult envelope into a List.
     */
    fun rucksack(uid:Int ):Observable<List<PackbackPropModel>>{
        return SimpleDataSource(
            iNetService = { apiService.rucksack(uid).listFilterHttpCode() }
        ).fetch()
    }

    /**
     * orderNum is passed to the service's order_num field.
     */
    fun rucksackBuyGrab(uid:Int ,auid:String,grabid:Int,num:Int,orderNum:Int):Observable<RucksackBuyGrabResult>{
        return SimpleDataSource(
            iNetService = { apiService.rucksackBuyGrab(uid,auid,grabid,num,orderNum).filterHttpCode() }
        ).fetch()
    }

    fun useprop(uid: Int,auid: String,prid:Int):Observable<Any>{
        return SimpleDataSource<Any>(
            iNetService = { apiService.useprop(uid,auid,prid).filterHttpCode() }
        ).fetch()
    }

}
