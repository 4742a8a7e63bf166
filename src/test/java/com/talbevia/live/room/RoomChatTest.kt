/*
 * Robolectric tests of the live room's chat that drive ViewerLiveRoomActivity for host 20001 as
 * the signed-in user 10001, against a backend started once for the class. A second IM client,
 * peer, stands in for member 10002: it posts room commands as custom JSON elements and records
 * every command the room sends to the group. Each test first calls enterRoom, which waits for
 * playback, then acts through views, dialogs or the peer. chatLines and peerGotLine read the
 * results: the chat list is read by binding every adapter position, and peer traffic is matched by
 * action code and message text. signIn must finish before any test body, and tearDown destroys the
 * activity and resets the router after each test.
 */
package com.talbevia.live.room

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.BackendRoomChatRoutes
import backend.LiveBackend
import com.galmeto.base.bean.ChatLineModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.MessageSender
import com.galmeto.im.IMManager
import com.galmeto.live.R
import com.galmeto.live.room.RoomPrivateChatFragment
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.module.chat.UnreadMsgHelper
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import org.json.JSONObject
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The room's chat: what members post to the room's IM group and what the room shows of it. */
@RunWith(RobolectricTestRunner::class)
class RoomChatTest {

    companion object {
        private lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            // Started once per class, so backend state written by one test can still be there in a
            // later one.
            backend = AppTestSupport.startBackend()
        }
    }

    /**
     * Stays null until enterRoom runs, which lets tearDown skip the lifecycle calls in a test that
     * never opened the room.
     */
    private var controller: ActivityController<ViewerLiveRoomActivity>? = null

    /** Another member's device, in room 20001's group, and the room commands it receives (action to parameter). */
    private val peer = TIMManager.newClient()
    /**
     * Filled only by the peer's listener; JUnit builds a new instance for each test, so the list
     * starts empty in every test.
     */
    private val peerGot = mutableListOf<Pair<Int, String>>()

    @Before
    fun signIn() {
        // the other member joins the room's group from its own device first
        IMManager.getInstance().login("10002", "t")
        // Runs while the app's IM is still signed in as 10002, so 10002 is in the group before the
        // peer client and the room start using it.
        TIMGroupManager.getInstance().applyJoinGroup("20001", "", null)
        peer.login("10002", "t", null)
        // Keeps only messages whose first element is a custom element, parses its bytes as JSON
        // and records the userAction and actionParam pair, so text messages and extra elements are
        // ignored.
        peer.addMessageListener { msgs ->
            msgs.map { it.getElement(0) }.filterIsInstance<TIMCustomElem>().map { JSONObject(String(it.data)) }
                .forEach { peerGot.add(it.getInt("userAction") to it.getString("actionParam")) }
            // The listener hands back false instead of claiming the messages.
            false
        }
        // The nickname set here is the prefix the room puts on the user's own chat lines, as in
        // "小明：大家晚上好" further down.
        UserInfoManager.updateLoginModel(
            JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))
        // This comes last, so the room is entered as 10001 even though IMManager was signed in as
        // 10002 a moment earlier.
        IMManager.getInstance().login("10001", "t")
    }

    @After
    fun tearDown() {
        // Each lifecycle call returns the controller, so the chain pauses, stops and destroys in
        // that order, and the safe calls do nothing when no room was built.
        controller?.pause()?.stop()?.destroy()
        AppTestSupport.resetRouter()
    }

    /** Room 20001 entered, its stream playing and its group joined. */
    private fun enterRoom(): ViewerLiveRoomActivity {
        // setup() takes the activity through create, start and resume, using an empty EntenModel
        // and host 20001.
        controller = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java,
            AppTestSupport.roomIntent(EntenModel(), "20001")).setup()
        val activity = controller!!.get()
        // Every poll first moves the clock on by 200 ms and then checks isPlaying, so the
        // condition cannot come true without time passing.
        AppTestSupport.waitUntil { AppTestSupport.passTime(200); activity.getPresenter().isPlaying }
        return activity
    }

    /** The lines the room's chat list shows, as its adapter draws them. */
    private fun chatLines(room: ViewerLiveRoomActivity): List<String> {
        // The lookup and the forced adapter assume the room has already inflated its chat list.
        val list = room.findViewById<RecyclerView>(R.id.rcvChatLine)
        val adapter = list.adapter!!
        // Builds and binds a new holder for every position, so every line the adapter holds is
        // read, including lines that are not laid out on screen.
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            // Each item layout must contain tvChatLine; the text comes back as drawn, with the
            // sender's name prefix.
            holder.itemView.findViewById<TextView>(R.id.tvChatLine).text.toString()
        }
    }

    /** The peer posts a room command as the room's members (and its managers) do. */
    private fun peerPosts(action: Int, param: String) {
        val elem = TIMCustomElem()
        // The fields follow the room's command shape: action code, sender id 10002, nickname 阿杰
        // and a string parameter.
        elem.data = JSONObject().put("userAction", action).put("userId", "10002").put("nickName", "阿杰")
            .put("actionParam", param).toString().toByteArray()
        // Sent to group 20001 with no callback, so nothing here waits for or checks that the send
        // succeeded.
        peer.getConversation(TIMConversationType.Group, "20001").sendMessage(TIMMessage().apply { addElement(elem) }, null)
    }

    /**
     * Matches a recorded command by action code and by the normal_Msg field after the parameter is
     * parsed as a ChatLineModel.
     */
    private fun peerGotLine(action: Int, text: String) =
        peerGot.any { it.first == action && JsonUtil.fromJson(it.second, ChatLineModel::class.java).normal_Msg == text }

    @Test
    fun aTextAnotherMemberPostsToTheRoomGroupShowsInTheChatList() {
        val room = enterRoom()
        val member = JsonUtil.fromJson("{\"uid\":\"10002\",\"nickname\":\"阿杰\"}", UserInfo::class.java)

        // Marks every conversation as read first, so only the room's new message could turn the
        // badge on.
        TIMManagerExt.getInstance().conversationList.forEach { TIMConversationExt(it).setReadMessage(null, null) }
        // Goes through MessageSender, the same path as the app, with action 260 on the peer's
        // group conversation.
        MessageSender().sendMessage(peer.getConversation(TIMConversationType.Group, "20001"), 260, member, "主播好", "20001", null)
        // The expected line joins the sender's nickname, a full-width colon and the text.
        AppTestSupport.waitUntil { chatLines(room).contains("阿杰：主播好") }
        // the room's chat is no conversation of the user's: the main screen's unread badge stays off
        val seen = mutableListOf<Boolean>()
        val badge = object : UnreadMsgHelper.UnreadMsgListener {
            override fun onUnreadChanged(unread: Boolean) {
                seen.add(unread)
            }
        }
        // Registering and then unregistering the listener must produce exactly one callback,
        // reporting false.
        UnreadMsgHelper.getInstance().updateListener(badge, true)
        UnreadMsgHelper.getInstance().updateListener(badge, false)
        assertEquals(listOf(false), seen)
    }

    @Test
    fun aServerNoticeInTheBroadcastGroupReachesTheRoom() {
        enterRoom()
        // Gives the room 500 ms of simulated time after entering before the server posts the
        // notice.
        AppTestSupport.passTime(500)

        // The notice is addressed to uid 10001, the signed-in user, and its showMsg text is what
        // the dialog must show.
        BackendRoomChatRoutes.systemNotice("normal_noSayOneDay", "{\"uid\":\"10001\",\"showMsg\":\"今日禁言\"}")
        AppTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("今日禁言", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogMessage).text.toString())
    }

    @Test
    fun enteringAnnouncesTheUserShowsTheNoticesAndWhispersToTheHost() {
        val room = enterRoom()
        // Entering alone must send action 261 with the entry text to the group, without any tap.
        AppTestSupport.waitUntil { peerGotLine(261, "进入了直播间") }
        // the room's notice stands at the top of the chat, whenever its answer comes
        AppTestSupport.waitUntil { AppTestSupport.passTime(100); chatLines(room).firstOrNull()?.endsWith("欢迎来到直播间，请文明发言") == true }
        // the server has the user greet the host a moment later
        AppTestSupport.waitUntil(8000) { AppTestSupport.passTime(100); peerGotLine(279, "主播你好，我来看你啦") }
        // The greeting also lands in the user's own chat list, prefixed with the user's nickname.
        assertTrue(chatLines(room).contains("小明：主播你好，我来看你啦"))
    }

    @Test
    fun textsFromTheSendBarAndTheQuickBarReachTheOtherMembersAndAnEmptyOneIsNotSent() {
        val room = enterRoom()
        // The foot button opens the send bar as a dialog, which is fetched once it shows.
        room.findViewById<View>(R.id.btnFootMessage).performClick()
        AppTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val bar = ShadowDialog.getLatestDialog()
        // Takes the first touchable EditText and Button in the dialog's view tree, so the order of
        // the bar's layout decides which views are used.
        val input = (bar.window!!.decorView as ViewGroup).touchables.filterIsInstance<EditText>().first()
        val send = (bar.window!!.decorView as ViewGroup).touchables.filterIsInstance<Button>().first()

        // The input is still empty here, so this press checks that nothing is sent.
        send.performClick()
        AppTestSupport.passTime(500)
        // After 500 ms the bar is still open and the peer has no 260 command, which shows the
        // empty text was held back.
        assertTrue(bar.isShowing)
        assertFalse(peerGot.any { it.first == 260 })

        input.setText("大家晚上好")
        send.performClick()
        // A non-empty text has to reach the peer as 260 and also show in the user's own chat list.
        AppTestSupport.waitUntil { peerGotLine(260, "大家晚上好") }
        AppTestSupport.waitUntil { chatLines(room).contains("小明：大家晚上好") }

        // the quick-send bar's greeting goes the same way
        room.findViewById<ViewGroup>(R.id.sendMsgView).getChildAt(0).performClick()
        // The first child of sendMsgView sends 主播好 as the same 260 command.
        AppTestSupport.waitUntil { peerGotLine(260, "主播好") }
        assertTrue(chatLines(room).contains("小明：主播好"))
    }

    @Test
    fun aDanmuFromAnotherMemberCrossesTheDanmuChannel() {
        val room = enterRoom()
        // the channel is inflated on the first danmu; what crosses it is read as it is added
        val crossed = mutableListOf<String>()
        // The listener is attached to the stub before any danmu arrives, so it catches the
        // inflation itself.
        room.findViewById<ViewStub>(R.id.danmuStub).setOnInflateListener { _, channel ->
            (channel as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    // Reads each added child's tvDanmakuMsg, so what is recorded is the text that
                    // enters the channel.
                    crossed.add(child.findViewById<TextView>(R.id.tvDanmakuMsg).text.toString())
                }

                // Removals are ignored; only entries count.
                override fun onChildViewRemoved(parent: View, child: View) {}
            })
        }
        // Action 258, whose parameter is a JSON string carrying the message and the sender's
        // nickname.
        peerPosts(258, "{\"msg\":\"前排围观\",\"nickName\":\"阿杰\"}")
        // Comparing against a one-item list requires exactly one crossing, so a duplicate would
        // fail the test.
        AppTestSupport.waitUntil { crossed == listOf("前排围观") }
    }

    @Test
    fun aManagersKickForTheUserLeavesTheRoom() {
        val room = enterRoom()
        // Action 270 names uid 10001 in its parameter, so the kick is aimed at this user.
        peerPosts(270, "{\"userId\":\"10001\",\"msg\":\"踢人\"}")
        AppTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Playback has already stopped by the time the dialog shows, before the user confirms.
        assertFalse(room.getPresenter().isPlaying)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogConfirm).performClick()
        // Confirming the dialog finishes the activity; the wait ends as soon as isFinishing turns
        // true.
        AppTestSupport.waitUntil { room.isFinishing }
    }

    @Test
    fun aManagersMuteAndItsLiftingShowInTheChat() {
        val room = enterRoom()
        // Builds the 278 parameter, whose msg field holds another JSON object serialised as a
        // string, with isNoSpeek 1 or 0 for uid 10003.
        val line = { isNoSpeek: Int ->
            JSONObject().put("msg", JSONObject().put("uid", "10003").put("isNoSpeek", isNoSpeek).put("name", "小红").toString()).toString()
        }
        peerPosts(278, line(1))
        // With isNoSpeek 1 the line must report the user as muted, under the system-message
        // prefix.
        AppTestSupport.waitUntil { chatLines(room).any { it.contains("系统消息：用户\"小红\"已被禁言") } }
        peerPosts(278, line(0))
        // The same command with 0 must add the lifting line.
        AppTestSupport.waitUntil { chatLines(room).any { it.contains("系统消息：用户\"小红\"已被解除禁言") } }
    }

    @Test
    fun reportingTheRoomPostsTheChosenReason() {
        val room = enterRoom()
        room.findViewById<View>(R.id.ivReport).performClick()
        // Searches only one level down, in the child fragments of the activity's top-level
        // fragments, for the ItemListDialog.
        AppTestSupport.waitUntil { room.supportFragmentManager.fragments.any { it.childFragmentManager.fragments.any { d -> d is ItemListDialog } } }
        val dialog = room.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.first { it is ItemListDialog }
        // Presses the fourth item (index 3); the reason the backend stores must be 广告骚扰.
        dialog.view!!.findViewById<ViewGroup>(R.id.llItems).getChildAt(3).performClick()

        AppTestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "举报成功" }
        // The stored report must end in a colon followed by the chosen reason.
        assertTrue(backend.store().reports.last().endsWith(":广告骚扰"))
    }

    @Test
    fun sharingAndLightingUpTellTheRoomAndTheLightWorksOnce() {
        val room = enterRoom()
        room.findViewById<View>(R.id.btnFootShare).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnShareRoom).performClick()
        // nextStartedActivity removes the started intent from the shadow's queue, and it has to be
        // a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(room).nextStartedActivity.action)
        // Sharing also posts action 266 with the share text to the room's group.
        AppTestSupport.waitUntil { peerGotLine(266, "分享了主播，助力主播攒人气") }

        val light = room.findViewById<View>(R.id.viewLight)
        // One press sends action 265 and disables the view, so a second press cannot repeat it.
        light.performClick()
        AppTestSupport.waitUntil { peerGotLine(265, "点亮了直播间") }
        assertFalse(light.isEnabled)
    }

    @Test
    fun thePrivateChatButtonOpensTheRoomsConversationList() {
        val room = enterRoom()
        // The private chat button has to attach a RoomPrivateChatFragment that has something
        // inside fmChatRoot.
        room.findViewById<View>(R.id.btnFootPrivate).performClick()
        AppTestSupport.waitUntil {
            room.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .any { it is RoomPrivateChatFragment && it.childFragmentManager.findFragmentById(R.id.fmChatRoot) != null }
        }
    }
}
