package com.galmeto.base.widget

/**
 * A list's empty or error overlay: 1 no network, 2 server error, 3 hidden, 4 no data.
 */
interface IEmptyView {
    fun setErrorType(error: Int)
}
