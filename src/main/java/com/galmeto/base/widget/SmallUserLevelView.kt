/*
 * Shows a level as a compact badge: the init block sets the look once, and setLevel only replaces
 * the text.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * A user's level as a small badge: "Lv.12".
 */
class SmallUserLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(0xFF7E57C2.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        // Converts 4dp to pixels and truncates, so a density of 2.75 gives 11px; top and bottom
        // padding stay zero.
        val padding = (4 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    fun setLevel(level: String) {
        text = "Lv.$level"
    }
}
