package com.quararen.moment.dynamic

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.JsonObject
import com.quararen.json.JsonUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.talbevia.live.AppTestSupport
import com.talbevia.live.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MomentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppTestSupport.startBackend()
        }
    }

    private val store get() = AppTestSupport.startBackend().store()
    private lateinit var seedMoments: List<JsonObject>

    @Before
    fun signIn() {
        seedMoments = store.moments.map { it.deepCopy() }
        UserInfoManager.updateLoginModel(JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\"}", LoginModel::class.java))
    }

    @After
    fun tearDown() {
        store.moments.clear()
        store.moments.addAll(seedMoments)
        AppTestSupport.resetRouter()
    }

    /** The moments tab of the main screen, and its list page of a type (follow, hot, new). */
    private fun momentsPage(type: String): MomentListFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.talbevia.live.R.id.tabMoment).performClick()
        val moments = main.supportFragmentManager.findFragmentByTag("tab2") as MomentFragment
        fun page() = moments.childFragmentManager.fragments.filterIsInstance<MomentListFragment>().firstOrNull { it.type == type }
        AppTestSupport.waitUntil { page()?.view != null }
        return page()!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun shown(list: RecyclerView) = (list.adapter as DynamicAdapter).data as List<MomentModel>

    @Test
    fun theNewestMomentsComePageByPage() {
        val list = momentsPage(MomentListFragment.TYPE_NEW).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { shown(list).size == 5 }
        assertEquals(listOf("112", "111", "110", "109", "108"), shown(list).map { it.authid })
        list.scrollBy(0, 100000)
        AppTestSupport.waitUntil { shown(list).size == 10 }
        list.scrollBy(0, 100000)
        AppTestSupport.waitUntil { shown(list).size == 12 }
        list.scrollBy(0, 100000)
        AppTestSupport.passTime(500)
        assertEquals((101..112).map { it.toString() }.reversed(), shown(list).map { it.authid })
    }
}
