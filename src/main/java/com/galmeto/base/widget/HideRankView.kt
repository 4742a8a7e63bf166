package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The rankings' hide-me entry: shown only to a user who may hide (setHideRank(true)).
 */
class HideRankView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    fun setHideRank(canHide: Boolean) {
        visibility = if (canHide) VISIBLE else GONE
    }
}
