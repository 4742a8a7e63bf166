/*
 * Shows the conversation list full screen by placing a ConversationListFragment, given an empty
 * anchor uid, into the shared fragment host layout.
 */
package com.galmeto.module.chat.conv

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.module.chat.R
import com.quararen.frame.FinalActivity

/**
 * The messages screen (the home page's message button): hosts the conversation list.
 */
@Route(path = "/message/conversation")
class ConversationActivity : FinalActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the list itself, and replacing it would discard that restored fragment and its
        // state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentHost, ConversationListFragment.newInstance("")).commitNow()
        }
    }
}
