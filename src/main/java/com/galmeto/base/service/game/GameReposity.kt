/*
 * Both methods forward their arguments unchanged to GameService and unwrap its CommonParseModel
 * reply with filterHttpCode, so callers get a GameLevelBean or a LuckyPanResult directly.
 */
package com.galmeto.base.service.game

import com.galmeto.base.bean.GameLevelBean
import com.galmeto.base.bean.LuckyPanResult
import com.galmeto.base.ext.filterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * The room's games: GameService with the envelopes unwrapped.
 */
class GameReposity : BaseReposity<GameService>() {

    fun gameLevel(uid: Int): Observable<GameLevelBean> =
        SimpleDataSource(requestNetAction = { apiService.gameLevel(uid).filterHttpCode() }).fetch()

    /**
     * roomId goes out as the room_id form field; type and num go out under their own names.
     */
    fun luckyDraw(uid: Int, roomId: String, type: Int, num: Int): Observable<LuckyPanResult> =
        SimpleDataSource(requestNetAction = { apiService.luckyDraw(uid, roomId, type, num).filterHttpCode() }).fetch()
}
