package com.galmeto.base.env

import com.galmeto.base.R

/**
 * The home page's skin: the primary one over the hot page's banner, the secondary one over the lists.
 */
class ThemeConfig {
    fun getTitleSelectColor() = "#FFFFFF"
    fun getTitleUnSelectColor() = "#CCFFFFFF"
    fun getTitleSecondSelectColor() = "#222222"
    fun getTitleSecondUnSelectColor() = "#888888"
    fun getMessageIcon() = R.drawable.ic_home_message
    fun getSearchIcon() = R.drawable.ic_home_search
    fun getMessageSecondIcon() = R.drawable.ic_home_message_second
    fun getSearchSecondIcon() = R.drawable.ic_home_search_second

    companion object {
        /** A festival skin replaces the page backgrounds when it is on. */
        var isOpenTheme = false
    }
}
