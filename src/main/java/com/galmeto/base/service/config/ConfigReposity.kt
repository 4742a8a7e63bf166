/*
 * Each method builds a SimpleDataSource whose requestNetAction calls the matching apiService
 * method, and it returns the Observable that fetch() gives. The reply goes through filterHttpCode
 * where the method returns a single bean and through listFilterHttpCode where it returns a List,
 * as the return types show; qyWeiXin applies neither. The class keeps no fields of its own, so the
 * calls do not depend on one another or on their order.
 */
package com.galmeto.base.service.config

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
import com.galmeto.base.bean.WxPayBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * The app's configuration, versions, activities and payment orders: ConfigService with the envelopes unwrapped.
 */
class ConfigReposity : BaseReposity<ConfigService>() {

    fun getSwitchs(uid: Int, posi: String, v: String): Observable<Switch> =
        SimpleDataSource(requestNetAction = { apiService.getSwitchs(uid, posi, v).filterHttpCode() }).fetch()

    fun activeColumn(uid: Int, cpi: String): Observable<List<ActiveTabModel>> =
        SimpleDataSource(requestNetAction = { apiService.activeColumn(uid, cpi).listFilterHttpCode() }).fetch()

    /**
     * Here and in wxpaytradeapi uid is a String, while the other calls take it as an Int. cid and
     * the remaining strings are passed on as given.
     */
    fun submitorder(cid: Int, uid: String, auid: String, category: String, type: String): Observable<SubmitorderBean> =
        SimpleDataSource(requestNetAction = { apiService.submitorder(cid, uid, auid, category, type).filterHttpCode() }).fetch()

    fun wxpaytradeapi(cid: Int, uid: String, liverId: String, frm: String, type: String): Observable<WxPayBean> =
        SimpleDataSource(requestNetAction = { apiService.wxpaytradeapi(cid, uid, liverId, frm, type).filterHttpCode() }).fetch()

    /** The whole envelope: the service leaves it unchecked. */
    fun qyWeiXin(uid: Int): Observable<CommonListResult<Any>> =
        SimpleDataSource(requestNetAction = { apiService.qyWeiXin(uid) }).fetch()

    fun commonUserConfig(uid: Int): Observable<ConfigBean> =
        SimpleDataSource(requestNetAction = { apiService.commonUserConfig(uid).filterHttpCode() }).fetch()

    fun isRecharge(uid: Int): Observable<IsRechargeModel> =
        SimpleDataSource(requestNetAction = { apiService.isRecharge(uid).filterHttpCode() }).fetch()

    fun getActiveModel(uid: Int): Observable<ActiveModel> =
        SimpleDataSource(requestNetAction = { apiService.getActiveModel(uid).filterHttpCode() }).fetch()

    fun getVersion(os: String, n: String): Observable<UpDataModel> =
        SimpleDataSource(requestNetAction = { apiService.getVersion(os, n).filterHttpCode() }).fetch()

    /**
     * type is passed on unchanged, and the rows come back as a plain List<RechargeListBean>.
     */
    fun getRechargeList(uid: Int, type: Int): Observable<List<RechargeListBean>> =
        SimpleDataSource(requestNetAction = { apiService.getRechargeList(uid, type).listFilterHttpCode() }).fetch()

    fun getBootImg(): Observable<BootImg> =
        SimpleDataSource(requestNetAction = { apiService.getBootImg().filterHttpCode() }).fetch()

    /**
     * A null url is sent to the service as an empty string rather than passed on as null.
     */
    fun getHostConfig(url: String?): Observable<HostConfig> =
        SimpleDataSource(requestNetAction = { apiService.getHostConfig(url ?: "").filterHttpCode() }).fetch()

    /**
     * Observable<Any> carries no typed data, so a caller learns little beyond whether the call
     * succeeded or failed.
     */
    fun logout(type: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.logout(type).filterHttpCode() }).fetch()
}
