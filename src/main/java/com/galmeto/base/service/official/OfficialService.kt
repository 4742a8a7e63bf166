package com.galmeto.base.service.official

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnreadMsgBean
import com.galmeto.base.bean.common.CommonListResult
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The official (system) messages sent to a user.
 */
interface OfficialService {

    /** The user's official messages, newest first, a page at a time. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/officialmsg")
    fun getOfficialLastMessage(@Field("uid") uid: Int, @Field("page") page: Int): Observable<CommonListResult<OfficialMsgBean>>

    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/unreadsystemmsg")
    fun getUnReadSystemmsg(@Field("uid") uid: Int): Observable<UnreadMsgBean>

    /** Marks the message id and the older ones of its user read; answers that user's messages. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/readofficialmsg")
    fun markOfficialMessageRead(@Field("id") id: Int, @Field("type") type: Int, @Field("posi") posi: String): Observable<CommonListResult<OfficialMsgBean>>
}
