/*
 * Declares the search endpoints as Retrofit form-encoded posts, each returning an Observable of
 * CommonListResult<SearchModel>.
 */
package com.galmeto.base.service.search

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit implements this interface at run time, and SearchReposity calls it through apiService.
 */
interface SearchService {

    /**
     * Posts uid as its only form field, and the anchors come back in the list envelope.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/searchrecommend")
    fun searchRecommendedAnchor(@Field("uid") uid: Int): Observable<CommonListResult<SearchModel>>

    /** Users whose id or name contains kws. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/search")
    fun searchResult(@Field("uid") uid: Int, @Field("kws") kws: String): Observable<CommonListResult<SearchModel>>
}
