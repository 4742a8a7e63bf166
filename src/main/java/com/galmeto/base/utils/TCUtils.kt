/*
 * Converts dp to rounded whole pixels by delegating to ScreenUtils.dip2px.
 */
package com.galmeto.base.utils

import android.content.Context

object TCUtils {
    fun dp2pxConvertInt(context: Context, dp: Float): Int = ScreenUtils.dip2px(context, dp)
}
