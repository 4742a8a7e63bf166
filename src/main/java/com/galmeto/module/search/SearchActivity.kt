/*
 * Shows SearchFragment full screen in the shared fragment host layout.
 */
package com.galmeto.module.search

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.frame.FinalActivity

/**
 * The search screen: hosts SearchFragment.
 */
@Route(path = "/search/search")
class SearchActivity : FinalActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host)
        // Skipped on recreation, when the fragment manager restores the existing SearchFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentHost, SearchFragment()).commitNow()
        }
    }
}
