/*
 * Wraps each moment endpoint of MomentService in a SimpleDataSource and returns the Observable
 * from its fetch(). Every method follows the same shape: the network action calls the matching
 * apiService method and passes the response through filterHttpCode before fetch() emits it. The
 * class keeps no state of its own; apiService comes from BaseReposity.
 */
package com.galmeto.base.service.moment

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.ext.filterHttpCode

import io.reactivex.Observable

open class MomentReposity : BaseReposity<MomentService>() {
    /**
     * The id argument reaches the server as the form field authid.
     */
    fun destroy(uid: String, id: String): Observable<Unit> {
        return SimpleDataSource(
                requestNetAction = {
                    apiService.destroy(uid, id).filterHttpCode()
                }
        ).fetch()
    }

    fun momentLike(uid: String, authid: String, type: Int): Observable<Unit> {
        return SimpleDataSource(
                requestNetAction = {
                    apiService.momentLike(uid, authid, type).filterHttpCode()
                }
        ).fetch()
    }

    /**
     * MomentService sends topic_id under the form field topic_name. last_id pages the list, and
     * the result comes back wrapped in LastIdModel.
     */
    fun momentList(topic_id: String, last_id: String, uid: String, muid: String, singleid: String, from_type: String): Observable<LastIdModel<MomentModel>> {
        return SimpleDataSource(
                requestNetAction = {
                    apiService.momentList(topic_id, last_id, uid, muid, singleid, from_type).filterHttpCode()
                }
        ).fetch()
    }

    fun reportMoment(uid: String, authid: String, content: String): Observable<Unit> {
        return SimpleDataSource(
                requestNetAction = {
                    apiService.reportMoment(uid, authid, content).filterHttpCode()
                }
        ).fetch()
    }

    /**
     * This is the only call here whose payload is a model, MomentShare, rather than Unit or a
     * paged list.
     */
    fun shareMoment(uid: String, authid: String): Observable<MomentShare> {
        return SimpleDataSource(
                requestNetAction = {
                    apiService.shareMoment(uid, authid).filterHttpCode()
                }
        ).fetch()
    }

    /**
     * Pages short videos by last_id in the same way that momentList pages moments.
     */
    fun shortVideo(last_id: String, uid: String): Observable<LastIdModel<MomentVideo>> {
        return SimpleDataSource(
                requestNetAction = {
                    apiService.shortVideo(last_id, uid).filterHttpCode()
                }
        ).fetch()
    }
}
