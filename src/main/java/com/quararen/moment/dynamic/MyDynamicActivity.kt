/*
 * A screen registered with ARouter at its path that sets a host layout and places
 * MyDynamicFragment in it.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.frame.FinalActivity
import com.quararen.moment.R

/**
 * My moments: hosts MyDynamicFragment.
 */
@Route(path = "/Moment/MyDynamicActivity")
class MyDynamicActivity : FinalActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentHost, MyDynamicFragment()).commitNow()
        }
    }
}
