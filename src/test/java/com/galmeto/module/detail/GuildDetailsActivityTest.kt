/*
 * Tests the guild screens under Robolectric against a shared backend: upgrading, disbanding and
 * leaving from the details screen, and applying from the search screen. Each test signs a user in
 * and loads their guild membership. It opens a screen through the router by catching the started
 * intent and building that activity, acts on its views, and then checks both the UI and the
 * backend's store. tearDown resets the store and the cached guild type, so a disband or leave in
 * one test does not carry into the next.
 */
package com.galmeto.module.detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.LiveBackend
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.event.EventGuildDestroy
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.module.R
import com.quararen.json.JsonUtil
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTestSupport
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuildDetailsActivityTest {
    /**
     * Filled only while the test is registered with EventBus, which happens around the disband
     * alone.
     */
    private val destroyed = mutableListOf<EventGuildDestroy>()

    @Subscribe
    fun onGuildDestroyed(event: EventGuildDestroy) {
        destroyed.add(event)
    }

    companion object {
        private lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            // Kept so that tests can read and check the backend's store directly.
            backend = AppTestSupport.startBackend()
        }
    }

    @After
    fun tearDown() {
        AppTestSupport.resetBackend()
        // An empty bean clears the cached guild role that signIn loaded.
        GuildInfoManager.updateOrganizeUserType(OrganizeUserTypeBean())
        AppTestSupport.resetRouter()
    }

    /** Signs uid in and loads their guild as the main screen does. */
    private fun signIn(uid: Int) {
        UserInfoManager.updateLoginModel(JsonUtil.fromJson("{\"uid\":$uid,\"token\":\"t\"}", LoginModel::class.java))
        // The empty subscriber only starts the request. Its result reaches GuildInfoManager, which
        // the next line polls.
        UserReposity().getOrganizeUserType(uid).subscribe { }
        // Users 10003 and 10004 belong to g2, so the wait holds until it loads. For 10001, who has
        // no guild, the condition is true at once.
        AppTestSupport.waitUntil { GuildInfoManager.getOrganizeId() == "g2" || uid == 10001 }
    }

    private inline fun <reified T : Activity> open(path: String): T {
        PRouter.navigate(RuntimeEnvironment.getApplication(), path)
        // Under Robolectric the router's start is only recorded. Its intent is taken here and the
        // activity is built from it, so whatever the router put in the intent reaches the screen.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Chooses the toolbar menu's third item (disband or leave) and confirms. */
    private fun disbandOrLeave(details: GuildDetailsActivity, title: String) {
        // Acts on the menu item whose id is 3.
        details.getToolbar()!!.menu.performIdentifierAction(3, 0)
        AppTestSupport.waitUntil { details.supportFragmentManager.findFragmentByTag("CommonTipDialog") != null }
        val dialog = details.supportFragmentManager.findFragmentByTag("CommonTipDialog") as CommonTipDialog
        assertEquals(title, dialog.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog.requireView().findViewById<Button>(R.id.btnConfirm).performClick()
        // The screen finishing after the confirm marks the action as done.
        AppTestSupport.waitUntil { details.isFinishing }
    }

    @Test
    fun theLeaderUpgradesThenDisbandsTheGuild() {
        signIn(10003)
        val details = open<GuildDetailsActivity>("/guild/GuildDetails")
        val people = details.findViewById<TextView>(R.id.tv_people_num)
        AppTestSupport.waitUntil { people.text.isNotEmpty() }
        assertEquals("2/50", people.text.toString())
        assertEquals(2, details.findViewById<RecyclerView>(R.id.recycler_members).adapter!!.itemCount)
        assertEquals("1500/1000", details.findViewById<TextView>(R.id.tv_activity_total).text.toString())

        // 1000 of the 1500 activity buys level 2, whose limits then show
        details.findViewById<Button>(R.id.btn_guild_update).performClick()
        AppTestSupport.waitUntil { people.text.toString() == "2/100" }
        // Level 2 cost 1000 of the 1500, leaving 500, and the next level needs 3000; the member
        // cap went from 50 to 100.
        assertEquals("500/3000", details.findViewById<TextView>(R.id.tv_activity_total).text.toString())
        details.findViewById<Button>(R.id.btn_guild_update).performClick()
        // With 500 against the 3000 needed, the second upgrade must not go through, so the store's
        // level is still 2 after 500 ms.
        AppTestSupport.passTime(500)
        assertEquals("2", backend.store().guilds.first { it.get("uid").asString == "g2" }.get("level").asString)

        EventBus.getDefault().register(this)
        try {
            disbandOrLeave(details, "解散公会")
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // Exactly one destroy event arrived while the test was registered.
        assertEquals(1, destroyed.size)
        assertTrue(GuildInfoManager.isNormal())
        assertTrue(backend.store().guilds.none { it.get("uid").asString == "g2" })
        // Disbanding also clears the remaining member 10004's guild id.
        assertEquals("", backend.store().userByUid(10004).organizeId)
    }

    @Test
    fun aMemberLeavesTheGuild() {
        signIn(10004)
        val details = open<GuildDetailsActivity>("/guild/GuildDetails")
        AppTestSupport.waitUntil { details.findViewById<TextView>(R.id.tv_guild_name).text.toString() == "快乐家族" }
        disbandOrLeave(details, "退出公会")
        assertEquals("", backend.store().userByUid(10004).organizeId)
        // Only the leader, 10003, still has g2.
        assertEquals("10003", backend.store().users.single { it.organizeId == "g2" }.uid.toString())
    }

    @Test
    fun theSearchFindsAGuildAndApplies() {
        signIn(10001)
        val search = open<OrganizeSearchActivity>("/guild/OrganizeSearchActivity")
        val edit = search.findViewById<EditText>(R.id.etSearch)
        edit.setText("家族")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.rcvSearch)
        // Waits for exactly one result and for its row to be bound.
        AppTestSupport.waitUntil { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        val apply = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.btn_apply)
        apply.performClick()
        AppTestSupport.waitUntil { apply.text.toString() == "已申请" }
        // After applying, the button shows the applied text and is disabled, and g2 in the store
        // lists one applicant.
        assertTrue(!apply.isEnabled)
        assertTrue(backend.store().guilds.first { it.get("uid").asString == "g2" }.getAsJsonArray("applicants").size() == 1)
    }
}
