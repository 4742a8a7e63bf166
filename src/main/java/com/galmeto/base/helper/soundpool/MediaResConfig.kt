package com.galmeto.base.helper.soundpool

/** The app's sound effects: the raw resource each plays. */
class MediaResConfig {
    companion object {
        /** Coins rewarded (a 500-coin gift comes back). */
        val EFFECT_COIN_REWORD: Int = com.galmeto.base.R.raw.coin_reward
    }
}
