package com.galmeto.base.env

/**
 * Values the app keeps for its run: the recharge state (isXBCharge: the first-charge offer is on; isReCharge: the
 * user has recharged), the room's gift channel and the reasons a room can be reported for.
 */
object ConstantCacha {
    @JvmField
    var isXBCharge = false

    @JvmField
    var isReCharge = false

    @JvmField
    var GIFT_TYPE = 0

    @JvmField
    var GIFT_SECRET_IMAGE: String? = ""

    @JvmField
    val repostList = arrayListOf("色情低俗", "政治敏感", "违法犯罪", "广告骚扰", "其他")
}
