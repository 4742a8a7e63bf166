package com.galmeto.base.service.recharge

/**
 * Remembers where the recharge under way was started from (a RechargeType's type), for the pay pages that follow.
 */
class RechargeService {
    companion object {
        @JvmStatic
        var lastType: String = ""
            private set

        fun recharge(type: String) {
            lastType = type
        }
    }
}
