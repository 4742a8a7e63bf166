package com.galmeto.base.utils

/**
 * Checks of what the user types.
 */
object VerificationUtils {
    private val phone = Regex("^1[3-9]\\d{9}$")

    /** A mainland mobile number: 11 digits starting 13-19. */
    @JvmStatic
    fun machPhoneNum(text: CharSequence?): Boolean = text != null && phone.matches(text)
}
