/*
 * Each method wraps one GuildService call in a SimpleDataSource, passes its arguments through
 * unchanged and returns the Observable from fetch(). Replies typed CommonParseModel go through
 * filterHttpCode and come out as the bean, or as Any. Replies typed CommonListResult go through
 * listFilterHttpCode and come out as a plain List. Nothing is cached or kept between calls.
 */
package com.galmeto.base.service.guild

import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.GuildDetailsModel
import com.galmeto.base.bean.GuildInfoModel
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
        SimpleDataSource(requestNetAction = { apiService.organizeList(uid, search).listFilterHttpCode() }).fetch()

    /**
     * This call, like upgradeOrganize, destroyOrganize and leaveOrganizeMember, yields
     * Observable<Any>. Its value has no typed fields, so callers act on success or error.
     */
    fun organizeApply(uid: Int, organizeId: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.organizeApply(uid, organizeId).filterHttpCode() }).fetch()

    fun myOrganizeInfo(uid: Int): Observable<GuildDetailsModel> =
        SimpleDataSource(requestNetAction = { apiService.myOrganizeInfo(uid).filterHttpCode() }).fetch()

    fun upgradeOrganize(uid: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.upgradeOrganize(uid).filterHttpCode() }).fetch()

    fun destroyOrganize(uid: Int): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.destroyOrganize(uid).filterHttpCode() }).fetch()

    /**
     * No uid is sent: the member is named by leaveId and the guild by organizeId, both as Strings.
     */
    fun leaveOrganizeMember(organizeId: String, leaveId: String, outForm: String): Observable<Any> =
        SimpleDataSource(requestNetAction = { apiService.leaveOrganizeMember(organizeId, leaveId, outForm).filterHttpCode() }).fetch()

    /**
     * The reply is a CreateGuildModel, not Any, so the caller gets the guild data back after an
     * edit.
     */
    fun editOrganizeDatum(uid: Int, name: String, cover: String, statement: String): Observable<CreateGuildModel> =
        SimpleDataSource(requestNetAction = { apiService.editOrganizeDatum(uid, name, cover, statement).filterHttpCode() }).fetch()

    fun getOrganizeInfo(uid: Int, organizeId: String): Observable<GuildInfoModel> =
        SimpleDataSource(requestNetAction = { apiService.getOrganizeInfo(uid, organizeId).filterHttpCode() }).fetch()

    fun getApplyList(uid: Int): Observable<List<ApplyMemberModel>> =
        SimpleDataSource(requestNetAction = { apiService.getApplyList(uid).listFilterHttpCode() }).fetch()
}
