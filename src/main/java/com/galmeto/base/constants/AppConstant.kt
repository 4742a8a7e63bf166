package com.galmeto.base.constants

/**
 * Keys shared between screens.
 */
object AppConstant {
    /** A fragment's arguments: its data and its type. */
    object Fragment {
        const val fragmentData = "fragmentData"
        const val fragmentType = "fragmentType"
    }
}
