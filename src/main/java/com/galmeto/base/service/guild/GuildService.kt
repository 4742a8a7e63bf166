/*
 * Declares the guild endpoints for Retrofit. Each method POSTs a form-encoded body, one @Field per
 * parameter, to a q102 path and returns an Observable of the reply. Single objects come typed
 * CommonParseModel and lists CommonListResult, and GuildReposity unwraps both. myOrganizeInfo,
 * upgradeOrganize, destroyOrganize and getApplyList send only uid and name no guild.
 */
package com.galmeto.base.service.guild

import com.galmeto.annotation.AutoApi
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.GuildDetailsModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GuildService {

    /** The guilds whose name contains search (all for ""). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/organizelist")
    fun organizeList(@Field("uid") uid: Int, @Field("search") search: String): Observable<CommonListResult<GuildListModel>>

    /**
     * uid and organize_id are both sent, and the reply body is typed Any.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/organizeapply")
    fun organizeApply(@Field("uid") uid: Int, @Field("organize_id") organizeId: String): Observable<CommonParseModel<Any>>

    /** The user's own guild. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/myorganizeinfo")
    fun myOrganizeInfo(@Field("uid") uid: Int): Observable<CommonParseModel<GuildDetailsModel>>

    /**
     * This call sends only uid, and its reply is typed Any.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/upgradeorganize")
    fun upgradeOrganize(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/destroyorganize")
    fun destroyOrganize(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    /** leave_id leaves the guild; out_form says who asks ("user": the member themself). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/leaveorganizemember")
    fun leaveOrganizeMember(
        @Field("organize_id") organizeId: String,
        @Field("leave_id") leaveId: String,
        @Field("out_form") outForm: String
    ): Observable<CommonParseModel<Any>>

    /**
     * All four parameters are non-null Strings, so every edit sends name, cover and statement
     * together; a field cannot be left out to keep its old value.
     */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/editorganizedatum")
    fun editOrganizeDatum(
        @Field("uid") uid: Int,
        @Field("name") name: String,
        @Field("cover") cover: String,
        @Field("statement") statement: String
    ): Observable<CommonParseModel<CreateGuildModel>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/organizeinfo")
    fun getOrganizeInfo(@Field("uid") uid: Int, @Field("organize_id") organizeId: String): Observable<CommonParseModel<GuildInfoModel>>

    /** The applications to join the guild that uid leads (none for other users). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/applylist")
    fun getApplyList(@Field("uid") uid: Int): Observable<CommonListResult<ApplyMemberModel>>
}
