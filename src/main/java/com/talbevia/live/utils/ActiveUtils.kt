package com.talbevia.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The once-a-day rule of the activity dialog: the day it was last shown is stored as a local yyyy-MM-dd date
 * (formatDate of the time in milliseconds), and it shows again on any other day.
 */
object ActiveUtils {
    private const val PATTERN = "yyyy-MM-dd"

    /** The local date (yyyy-MM-dd) of a time given as milliseconds since the epoch; "" when it is not a number. */
    @JvmStatic
    fun formatDate(millis: String): String {
        val time = millis.trim().toLongOrNull() ?: return ""
        return SimpleDateFormat(PATTERN, Locale.US).format(Date(time))
    }

    /** True unless lastShowDate (as written by formatDate) is today. */
    @JvmStatic
    fun shouldShowAgain(lastShowDate: String): Boolean =
        lastShowDate != formatDate(System.currentTimeMillis().toString())
}
