package com.quararen.frame

import android.app.Activity

/**
 * Gives a ViewModel the activity it works for, while the activity lives.
 */
interface IActivityHandler {
    fun getActivityContext(): Activity?
}
