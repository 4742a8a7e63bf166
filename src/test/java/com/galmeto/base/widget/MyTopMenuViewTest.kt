/*
 * Clicks the top menu's entries inside a plain Activity and reads the intents they start through
 * Robolectric's shadow. The guild-hall entry depends on GuildInfoManager's shared state: with no
 * guild it opens the guild list, and once a guild with a group id is stored it opens that group's
 * chat. tearDown resets that state and the router, so later tests start without a guild.
 */
package com.galmeto.base.widget

import android.app.Activity
import com.galmeto.base.R
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.module.chat.GroupChatActivity
import com.galmeto.module.entrance.ApplyGuildListActivity
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import com.talbevia.live.activity.active.ActiveActivity
import com.tencent.imsdk.TIMConversationType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyTopMenuViewTest {

    @After
    fun tearDown() {
        GuildInfoManager.updateOrganizeUserType(OrganizeUserTypeBean())
        AppTestSupport.resetRouter()
    }

    @Test
    fun theGuildHallEntryFollowsTheUsersGuildAndTheActivityEntryOpensTheActivities() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menu = MyTopMenuView(activity)
        // Each call takes the next started intent off the shadow's queue, so each click is checked
        // against its own intent.
        fun next() = shadowOf(activity).nextStartedActivity

        // no guild: the guild list, entered from home
        menu.findViewById<android.view.View>(R.id.clAbourUnionHall).performClick()
        next().let {
            assertEquals(ApplyGuildListActivity::class.java.name, it.component!!.className)
            assertEquals("home", it.getStringExtra("from"))
        }

        // in a guild: its group chat
        GuildInfoManager.updateOrganizeUserType(JsonUtil.fromJson(
            "{\"organize_id\":\"g1\",\"group_id\":\"group-g1\",\"organize_user_type\":0}", OrganizeUserTypeBean::class.java))
        // The menu was built before the update, yet this click follows the new guild, so the guild
        // state is read when the entry is clicked.
        menu.findViewById<android.view.View>(R.id.clAbourUnionHall).performClick()
        next().let {
            assertEquals(GroupChatActivity::class.java.name, it.component!!.className)
            assertEquals(TIMConversationType.Group, it.getSerializableExtra("conv_type"))
            // The chat's peer is the stored group_id, not the organize_id.
            assertEquals("group-g1", it.getStringExtra("conv_peer"))
        }

        menu.findViewById<android.view.View>(R.id.clActive).performClick()
        assertEquals(ActiveActivity::class.java.name, next().component!!.className)
    }
}
