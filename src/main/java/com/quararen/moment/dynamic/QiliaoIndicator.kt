package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/** The moments tabs' indicator: a short red line under the selected title. */
class QiliaoIndicator(context: Context) : LinePagerIndicator(context) {
    init {
        setColors(Color.parseColor("#F3455B"))
        setLineHeight(3 * context.resources.displayMetrics.density)
    }
}
