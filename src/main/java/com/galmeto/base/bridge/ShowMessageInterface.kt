package com.galmeto.base.bridge

/**
 * A screen that shows whether unread private messages wait.
 */
interface ShowMessageInterface {
    fun isShow(show: Boolean)
}
