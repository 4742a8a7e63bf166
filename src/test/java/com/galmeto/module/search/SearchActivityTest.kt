/*
 * Checks the search screen against a backend started once per class: the default list, a keyword
 * search, and following a user from a result row. User 10001 is signed in before each test by
 * storing a login model, and the router is reset after each test.
 */
package com.galmeto.module.search

import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.helper.UserInfoManager
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppTestSupport.startBackend()
        }
    }

    @Before
    fun signIn() = UserInfoManager.updateLoginModel(
        JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\"}", LoginModel::class.java))

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    @Suppress("UNCHECKED_CAST")
    private fun shown(list: RecyclerView) = (list.adapter as BaseQuickAdapter<SearchModel, *>).data

    @Test
    fun searchShowsOnlyMatchesAndFollowsFromAResult() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.search_recycler_view)
        // Before any search, the screen shows 9 rows.
        AppTestSupport.waitUntil { list.adapter!!.itemCount == 9 }

        val edit = search.findViewById<EditText>(R.id.et_search_edit)
        edit.setText("主播1")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits for the first row to match the query, since the earlier 9 rows stay shown until
        // the results replace them.
        AppTestSupport.waitUntil { shown(list).firstOrNull()?.nickname?.startsWith("主播1") == true }
        // The results are exactly ten, 主播10 to 主播19, in that order.
        assertEquals((10..19).map { "主播$it" }, shown(list).map { it.nickname })

        // the first result is followed from its row
        val first = shown(list)[0]
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvFollow).performClick()
        // first is the same model object the row shows, so the tap must set its isFollow in place.
        AppTestSupport.waitUntil { first.isFollow }
    }
}
