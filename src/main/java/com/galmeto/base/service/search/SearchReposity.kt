/*
 * Wraps SearchService's two calls in a SimpleDataSource and turns each CommonListResult into a
 * plain List of SearchModel.
 */
package com.galmeto.base.service.search

import com.galmeto.base.bean.SearchModel
import com.galmeto.base.ext.listFilterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * The search: SearchService with the envelopes unwrapped.
 */
class SearchReposity : BaseReposity<SearchService>() {

    /**
     * Only uid is sent, and the recommended anchors arrive as a List.
     */
    fun searchRecommendedAnchor(uid: Int): Observable<List<SearchModel>> =
        SimpleDataSource(requestNetAction = { apiService.searchRecommendedAnchor(uid).listFilterHttpCode() }).fetch()

    /**
     * kws is passed to the service unchanged.
     */
    fun searchResult(uid: Int, kws: String): Observable<List<SearchModel>> =
        SimpleDataSource(requestNetAction = { apiService.searchResult(uid, kws).listFilterHttpCode() }).fetch()
}
