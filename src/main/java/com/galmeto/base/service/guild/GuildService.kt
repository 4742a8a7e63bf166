package com.galmeto.base.service.guild

import com.galmeto.annotation.AutoApi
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

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/organizeapply")
    fun organizeApply(@Field("uid") uid: Int, @Field("organize_id") organizeId: String): Observable<CommonParseModel<Any>>

    /** The applications to join the guild that uid leads (none for other users). */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/applylist")
    fun getApplyList(@Field("uid") uid: Int): Observable<CommonListResult<ApplyMemberModel>>
}
