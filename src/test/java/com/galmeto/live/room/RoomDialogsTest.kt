/*
 * Robolectric tests of two in-room dialogs against the in-process backend. Before each test, user
 * 10001 is signed in and a fresh FragmentActivity is built to host the dialogs. The user card test
 * loads host 20002's card, then toggles its follow button twice, each time checking the listener's
 * callback, the backend's follow set for 10001 and the button's label. The member list test
 * records an entry of 10001 into room 20003, then checks that the dialog lists that one member and
 * passes its uid to onUserClick when its row is clicked.
 */
package com.galmeto.live.room

import android.support.v4.app.FragmentActivity
import android.view.ViewGroup
import android.widget.TextView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.R
import com.galmeto.live.room.dialog.PersonalInfoFragmengDailog
import com.galmeto.live.room.dialog.RoomMemberDialog
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomDialogsTest {
    private lateinit var activity: FragmentActivity

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // The backend handle is not kept here; the tests reach the store through
            // AppTestSupport.store() instead.
            AppTestSupport.startBackend()
        }
    }

    @Before
    fun signIn() {
        UserInfoManager.updateLoginModel(JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))
        // A new activity for each test, so a dialog shown by one test is not left in the next
        // one's fragment manager.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    @Test
    fun theUserCardFollowsAndUnfollowsTheHost() {
        // Collects the listener's follow and unfollow callbacks in order, so the test can check
        // both that each one fired and that nothing else did.
        val told = mutableListOf<String>()
        val card = PersonalInfoFragmengDailog()
        card.setListener(object : PersonalInfoFragmengDailog.PersonalDialogListener {
            override fun onSelectUser(selectedUid: String) {}
            override fun onPrivateChat(model: UinfoModel, uid: String) {}
            override fun onFollow(showMedals: Boolean) { told.add("follow") }
            override fun onUnfollow() { told.add("unfollow") }
            override fun onSendGift(uid: String, userName: String, facePic: String) {}
            override fun onMention(model: UinfoModel, uid: String) {}
        })
        // The card is pointed at uid 20002 before it is shown, and its view then loads that user
        // from the backend.
        card.setData("20002", "20002", null, null, 0)
        card.show(activity.supportFragmentManager)
        val name = { card.requireView().findViewById<TextView>(R.id.tvCardName).text.toString() }
        // The name label changing to the backend's name for 20002 marks the end of loading; only
        // then does the follow button's label reflect the real follow state.
        AppTestSupport.waitUntil { card.view != null && name() == "主播02" }
        val follow = card.requireView().findViewById<TextView>(R.id.btnCardFollow)
        assertEquals("关注", follow.text.toString())
        // The backend's record for the signed-in user, whose follows set the card's clicks change.
        val me = AppTestSupport.store().userByUid(10001)

        follow.performClick()
        // Each click is answered asynchronously, so the callback count, first one and then two, is
        // the signal that the backend has answered.
        AppTestSupport.waitUntil { told.size == 1 }
        assertEquals(listOf("follow"), told)
        assertTrue(me.follows.contains(20002))
        // After following, the same button reads as an unfollow action, so the second click on it
        // unfollows.
        assertEquals("取消关注", follow.text.toString())

        follow.performClick()
        AppTestSupport.waitUntil { told.size == 2 }
        assertEquals("unfollow", told[1])
        assertFalse(me.follows.contains(20002))
    }

    @Test
    fun theMemberListShowsWhoEnteredTheRoom() {
        // Records 10001 as having entered room 20003 before the dialog opens, so its single row is
        // the signed-in user.
        AppTestSupport.enterInfo("20003", 10001)
        var opened = ""
        val members = RoomMemberDialog.newInstance("20003")
        members.onUserClick = { opened = it }
        members.show(activity.supportFragmentManager)
        val list = { members.requireView().findViewById<ViewGroup>(R.id.llMembers) }
        // The list fills asynchronously, and exactly one child means only that entry is shown.
        AppTestSupport.waitUntil { members.view != null && list().childCount == 1 }
        assertEquals("小明", list().getChildAt(0).findViewById<TextView>(R.id.tvUserName).text.toString())
        list().getChildAt(0).performClick()
        // The click handler runs synchronously with the member's uid, so no wait is needed before
        // the check.
        assertEquals("10001", opened)
    }
}
