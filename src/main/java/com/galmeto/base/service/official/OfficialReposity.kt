/*
 * Wraps the official-message endpoints of OfficialService in SimpleDataSource calls. The two list
 * calls run the response through listFilterHttpCode, while the unread call hands the service
 * response to the data source unchanged.
 */
package com.galmeto.base.service.official

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnreadMsgBean
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

open class OfficialReposity : BaseReposity<OfficialService>() {
    /**
     * page defaults to 1, so callers that pass only lastId get the first page.
     */
    fun getOfficialLastMessage(lastId: Int, page: Int = 1): Observable<List<OfficialMsgBean>> {
        return SimpleDataSource(
                requestNetAction = {
                    apiService.getOfficialLastMessage(lastId, page).listFilterHttpCode()
                }
        ).fetch()
    }

    /**
     * No listFilterHttpCode step here; the service result itself is the emitted type.
     */
    fun getUnReadSystemmsg(uid: Int): Observable<UnreadMsgBean> {
        return SimpleDataSource(
                requestNetAction = {
                    apiService.getUnReadSystemmsg(uid)
                }
        ).fetch()
    }

    /**
     * posi defaults to "list". The call returns a message list rather than Unit.
     */
    fun markOfficialMessageRead(id: Int, type: Int, posi: String = "list"): Observable<List<OfficialMsgBean>> {
        return SimpleDataSource(
                requestNetAction = {
                    apiService.markOfficialMessageRead(id, type, posi).listFilterHttpCode()
                }
        ).fetch()
    }
}
