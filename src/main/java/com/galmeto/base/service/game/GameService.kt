package com.galmeto.base.service.game

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.GameLevelBean
import com.galmeto.base.bean.LuckyPanResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GameService {

    /** The levels from which the user may play the room's games. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/gamelevel")
    fun gameLevel(@Field("uid") uid: Int): Observable<CommonParseModel<GameLevelBean>>

    /** num draws of a lucky pan or the furnace (type) in the room of roomId: the prizes, the coins left. */
    @AutoApi
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/turnplate")
    fun luckyDraw(@Field("uid") uid: Int, @Field("room_id") roomId: String, @Field("type") type: Int,
                  @Field("num") num: Int): Observable<CommonParseModel<LuckyPanResult>>
}
