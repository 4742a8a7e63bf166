package com.galmeto.base.helper

/**
 * The anchor whose room the app enters once it has started (an anchor who shared the link the user signed in
 * from); empty when there is none.
 */
object RoomStartCheckHelper {
    var aUidToEnter: String = ""
        private set

    fun setAUidToEnterAfaterStartApp(aUid: String) {
        aUidToEnter = aUid
    }
}
