package com.galmeto.base.constants

/**
 * A user's identity check (authStatus): OK once it passed.
 */
enum class AuthType(val type: Int) {
    OK(1)
}
