package com.galmeto.base.utils

/**
 * The titles of the home page's four tabs: followed anchors, hot, newest and nearby.
 */
object RandomMemu {
    @JvmStatic
    fun getAttention(): String = "关注"

    @JvmStatic
    fun getHot(): String = "热门"

    @JvmStatic
    fun getNews(): String = "最新"

    @JvmStatic
    fun getNearby(): String = "附近"
}
