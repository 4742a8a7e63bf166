/*
 * Both calls pass page, uid and size straight to the service and filter the reply with
 * listOnlyFilterHttpCode. That leaves the reply a whole CommonListResult, where listFilterHttpCode
 * in the other repositories hands back a bare List. A caller paging through follows or fans
 * therefore reads the rows and the paging data from one object.
 */
package com.galmeto.base.service.fansfollowlist

import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * The follow and fans lists: FansFollowListService with the envelope checked (its npi is kept).
 */
class FansFollowListReposity : BaseReposity<FansFollowListService>() {

    fun getMyConcernList(page: Int, uid: Int, size: Int): Observable<CommonListResult<CpncernModel>> =
        SimpleDataSource(requestNetAction = { apiService.getMyConcernList(page, uid, size).listOnlyFilterHttpCode() }).fetch()

    fun getFansList(page: Int, uid: Int, size: Int): Observable<CommonListResult<CpncernModel>> =
        SimpleDataSource(requestNetAction = { apiService.getFansList(page, uid, size).listOnlyFilterHttpCode() }).fetch()
}
