/*
 * Declares the moment endpoints as Retrofit form-encoded POST calls. Each method returns an
 * Observable of CommonParseModel that wraps its payload, which MomentReposity then passes through
 * filterHttpCode. Each method carries RenovaceThread with observeThread set to
 * ThreadStrategy.MAIN, and each is also marked AutoApi. Parameter names do not always match the
 * field names sent on the wire, so the Field value is what the server receives.
 */
package com.galmeto.base.service.moment

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MomentService {
    /**
     * The Kotlin parameter id is sent as authid, the same field name that like, report and share
     * use.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v5/qiyu500/destroy")
    @FormUrlEncoded
    @AutoApi
    fun destroy(@Field("uid") uid: String, @Field("authid") id: String): Observable<CommonParseModel<Unit>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v5/qiyu500/like")
    @FormUrlEncoded
    @AutoApi
    fun momentLike(@Field("uid") uid: String, @Field("authid") authid: String, @Field("type") type: Int): Observable<CommonParseModel<Unit>>

    /**
     * This is the only path under /app; the others sit under /v5/qiyu500. The topic_id argument is
     * sent as topic_name.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/app/momentList")
    @FormUrlEncoded
    @AutoApi
    fun momentList(@Field("topic_name") topic_id: String, @Field("last_id") last_id: String, @Field("uid") uid: String, @Field("muid") muid: String, @Field("singleid") singleid: String, @Field("from_type") from_type: String): Observable<CommonParseModel<LastIdModel<MomentModel>>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v5/qiyu500/reportMoment")
    @FormUrlEncoded
    @AutoApi
    fun reportMoment(@Field("uid") uid: String, @Field("authid") authid: String, @Field("content") content: String): Observable<CommonParseModel<Unit>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v5/qiyu500/share")
    @FormUrlEncoded
    @AutoApi
    fun shareMoment(@Field("uid") uid: String, @Field("authid") authid: String): Observable<CommonParseModel<MomentShare>>

    /**
     * Sends only last_id and uid. The response is paged through LastIdModel of MomentVideo.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v5/qiyu500/shortVideo")
    @FormUrlEncoded
    @AutoApi
    fun shortVideo(@Field("last_id") last_id: String, @Field("uid") uid: String): Observable<CommonParseModel<LastIdModel<MomentVideo>>>
}
