/*
 * Drives the chat module's conversation screens end to end under Robolectric, against a backend
 * started once for the class. Each test signs a user in to the app and IM, opens a screen, and has
 * a second IM client send messages as another user. It then polls the views or the adapter's data
 * with AppTestSupport.waitUntil until the expected state appears. A peer's row is found by looking
 * up the peer's index in the adapter's data, then taking the bound view holder one adapter
 * position further on. Long-press menus are reached through the latest pop-up window Robolectric
 * recorded.
 */
package com.galmeto.module.chat

import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bridge.IConversationProvider
import com.galmeto.base.bridge.ShowMessageInterface
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.IMManager
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.conv.ConversationActivity
import com.galmeto.module.chat.conv.ConversationListAdapter
import com.quararen.json.JsonUtil
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTestSupport
import com.talbevia.live.activity.main.MainActivity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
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
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ConversationListTest {

    companion object {
        /**
         * JvmStatic turns the companion function into a static method, which JUnit 4 requires of a
         * BeforeClass method.
         */
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppTestSupport.startBackend()
        }
    }

    /** The plain host of the provider's list: not one of the app's activities, which resetRouter closes. */
    private var host: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        // JUnit builds a new instance for each test, so host is null, and this line does nothing,
        // except in the test that sets it.
        host?.pause()?.stop()?.destroy()
        AppTestSupport.resetRouter()
    }

    /**
     * Signs uid in to the app and to IM, as the main screen does, and waits for the IM's answer: a list opened before
     * it would load again on it, and a late first load could undo what the test does meanwhile.
     */
    private fun signIn(uid: Int) {
        UserInfoManager.updateLoginModel(JsonUtil.fromJson("{\"uid\":$uid,\"token\":\"t\"}", LoginModel::class.java))
        AppTestSupport.imLogin(uid.toString())
    }

    /** A view of peer's row, wherever the list has sorted it. */
    private fun row(list: RecyclerView, id: Int, peer: String): TextView {
        // The position is computed afresh in each check because the list can re-sort while
        // messages arrive. The wait is needed because RecyclerView only has a holder for rows it
        // has laid out. The code takes the adapter position to be the data index plus one. Callers
        // first wait until the peer is listed: if it were absent, indexOfFirst would give -1 and
        // the lookup would land on adapter position 0.
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(position(list, peer) + 1) != null }
        return list.findViewHolderForAdapterPosition(position(list, peer) + 1)!!.itemView.findViewById(id)
    }

    /**
     * Gives -1 when no item has that peer.
     */
    private fun position(list: RecyclerView, peer: String) = items(list).indexOfFirst { it.peer == peer }

    /**
     * The adapter must be a ConversationListAdapter, or the cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    private fun items(list: RecyclerView) = (list.adapter as ConversationListAdapter).data as List<ConversationItem>

    /** Long-presses the row at a data position and picks a menu item of the pop-up. */
    private fun longPressAndPick(list: RecyclerView, position: Int, menuIndex: Int) {
        val row = list.findViewHolderForAdapterPosition(position + 1)!!.itemView
        val x = row.width / 2f
        // row.top is the row's offset inside the list, so y lands on the row's middle in the
        // list's own coordinates, where the events are dispatched.
        val y = row.top + row.height / 2f
        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        // Holding the press for 1000 ms of test time lets a long press register before the pop-up
        // is read below.
        AppTestSupport.passTime(1000)
        // The gesture ends with CANCEL rather than UP, so the row gets no release after the long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_CANCEL, x, y, 0))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The menu is the first ListView found in the pop-up's content.
        val menu = findList(popup.contentView)!!
        // menuIndex is passed as both the position and the item id; no clicked view is given.
        menu.performItemClick(null, menuIndex, menuIndex.toLong())
    }

    /**
     * Searches depth-first: a ListView returns itself, a ViewGroup returns the first match among
     * its children in order, and any other view gives null.
     */
    private fun findList(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }

    @Test
    fun theOfficialRowShowsTheBackendsLatestMessageAndATapMarksThemRead() {
        // User 10002 starts with no conversations but with one unread official message.
        signIn(10002)
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.msgRv)
        val official = activity.findViewById<View>(R.id.officialRow)
        AppTestSupport.waitUntil { official.findViewById<TextView>(R.id.contentTv).text == "欢迎来到直播" }
        assertEquals("1", official.findViewById<TextView>(R.id.unreadCountTv).text)
        // no conversation yet: the list says so
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_nonemessage).visibility)
        assertEquals(0, items(list).size)

        official.performClick()
        AppTestSupport.waitUntil { official.findViewById<View>(R.id.unreadCountTv).visibility == View.GONE }
        // the backend keeps it read
        activity.recreate()
        val again = activity.findViewById<View>(R.id.officialRow)
        AppTestSupport.waitUntil { again.findViewById<TextView>(R.id.contentTv).text == "欢迎来到直播" }
        assertEquals(View.GONE, again.findViewById<View>(R.id.unreadCountTv).visibility)
    }

    @Test
    fun theMessagesTabListsTheConversationsAndTheMainBadgeFollowsTheUnread() {
        signIn(10001)
        val peer = TIMManager.newClient()
        peer.login("20007", "t", null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = main.findViewById<View>(com.talbevia.live.R.id.tvUnread)
        peer.getConversation(TIMConversationType.C2C, "10001").sendMessage(TextMessage("早").timMessage, null)
        // The badge is checked before the messages tab is opened, so it must follow the unread
        // count without the list being shown.
        AppTestSupport.waitUntil { badge.visibility == View.VISIBLE }

        main.findViewById<View>(com.talbevia.live.R.id.tabMessage).performClick()
        // "tab3" is the tag the main screen gives the messages tab's fragment, and the list is
        // looked up inside its view.
        val tab = main.supportFragmentManager.findFragmentByTag("tab3")!!
        val list = tab.view!!.findViewById<RecyclerView>(R.id.msgRv)
        AppTestSupport.waitUntil { items(list).any { it.peer == "20007" } }
        // Marks each unread conversation read through the item itself rather than through the UI;
        // the badge must then hide on its own.
        items(list).filter { it.unreadMessageNum > 0 }.forEach { it.setReadMessage() }
        AppTestSupport.waitUntil { badge.visibility == View.GONE }
    }

    @Test
    fun theLiveRoomsListPinsTheAnchorAndTheRoomHearsOfUnreadMessages() {
        signIn(10001)
        // Every conversation is marked read first, so the listener's first report is expected to
        // be exactly one false.
        TIMManagerExt.getInstance().conversationList.forEach { TIMConversationExt(it).setReadMessage(null, null) }
        val provider = PRouter.getService("/message/conversation_fragment") as IConversationProvider
        val shown = mutableListOf<Boolean>()
        provider.setMessageListener(object : ShowMessageInterface {
            override fun isShow(show: Boolean) {
                shown.add(show)
            }
        })
        AppTestSupport.waitUntil { shown.isNotEmpty() }
        assertEquals(listOf(false), shown)
        // Stored in host so that tearDown destroys it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { host = it }.setup().get()
        // commitNow adds the fragment synchronously, so msgRv can be found on the next line.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, provider.requestConverListFragment("20010")).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.msgRv)
        // the anchor's conversation comes first though it holds no message yet
        AppTestSupport.waitUntil { items(list).isNotEmpty() }
        assertEquals("20010", items(list)[0].peer)
        // topType is 2 for that pinned row.
        assertEquals(2, items(list)[0].topType)

        val peer = TIMManager.newClient()
        peer.login("20010", "t", null)
        peer.getConversation(TIMConversationType.C2C, "10001").sendMessage(TextMessage("来直播间").timMessage, null)
        // A message from the anchor must make the listener report true. Only the last report is
        // checked, since more than one may arrive.
        AppTestSupport.waitUntil { shown.lastOrNull() == true }
        // Cleared so that the provider stops calling into this test's list.
        provider.setMessageListener(null)
    }

    @Test
    fun aMessageFromAnotherUserIsListedUnreadThenMarkedReadThenDeleted() {
        signIn(10001)
        val peer = TIMManager.newClient()
        peer.login("20001", "t", null)
        AppTestSupport.waitUntil { true }
        // Sent before the conversation screen opens, so the list must pick it up on its first
        // load.
        peer.getConversation(TIMConversationType.C2C, "10001").sendMessage(TextMessage("你好").timMessage, null)

        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.msgRv)
        AppTestSupport.waitUntil { items(list).any { it.peer == "20001" } }
        assertEquals("你好", row(list, R.id.contentTv, "20001").text.toString())
        assertEquals("1", row(list, R.id.unreadCountTv, "20001").text)

        // a second message arrives while the list shows
        peer.getConversation(TIMConversationType.C2C, "10001").sendMessage(TextMessage("在吗").timMessage, null)
        // row() finds the peer again, because the new message can move it. The row shows the
        // newest text while its unread count goes to 2.
        AppTestSupport.waitUntil { row(list, R.id.contentTv, "20001").text.toString() == "在吗" }
        assertEquals("2", row(list, R.id.unreadCountTv, "20001").text)

        // The position is read at call time because the row may have moved.
        longPressAndPick(list, position(list, "20001"), 1) // mark read
        AppTestSupport.waitUntil { row(list, R.id.unreadCountTv, "20001").visibility == View.GONE }

        longPressAndPick(list, position(list, "20001"), 2) // delete
        AppTestSupport.waitUntil { items(list).none { it.peer == "20001" } }
        // Also checks IM's own conversation list, so the delete must reach IM and not only the
        // adapter.
        assertTrue(TIMManagerExt.getInstance().conversationList.none { it.peer == "20001" })
    }
}
