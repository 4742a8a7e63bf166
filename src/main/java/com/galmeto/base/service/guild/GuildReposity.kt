package com.galmeto.base.service.guild

import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * The guilds: GuildService with the envelopes unwrapped.
 */
class GuildReposity : BaseReposity<GuildService>() {

    fun organizeList(uid: Int, search: String): Observable<List<GuildListModel>> =
        SimpleDataSource(requestNetAction = { apiService.organizeList(uid, search).listFilterHttpCode() }).a()

    fun organizeApply(uid: Int, organizeId: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.organizeApply(uid, organizeId).filterHttpCode() }).a()

    fun getApplyList(uid: Int): Observable<List<ApplyMemberModel>> =
        SimpleDataSource(requestNetAction = { apiService.getApplyList(uid).listFilterHttpCode() }).a()
}
