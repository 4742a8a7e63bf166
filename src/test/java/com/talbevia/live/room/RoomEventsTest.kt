/*
 * Robolectric tests of room events besides the stream: linking mic with the host, a PK between
 * hosts and red packets. enterRoom signs the app in as any given uid, so one test can open the
 * room as one member, close it and reopen it as another. Every controller it builds goes into
 * rooms, which tearDown destroys before it resets the router and the backend store. Host is an IM
 * client signed in as the host's uid; it records the custom commands sent to it one to one and
 * answers with its own commands. Room-side results are read from the presenter's playUrl, pushUrl
 * and isLinking, from dialogs and from the backend store.
 */
package com.talbevia.live.room

import android.view.View
import android.widget.TextView
import backend.BackendRoomEventRoutes
import backend.LiveBackend
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.IMManager
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.LinearLayout
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment
import com.tencent.imsdk.IMHub
import com.tencent.imsdk.TIMTextElem
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** What happens in a room beside its stream: linking the host's mic, a PK between hosts, red packets. */
@RunWith(RobolectricTestRunner::class)
class RoomEventsTest {

    companion object {
        private lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = AppTestSupport.startBackend()
        }
    }

    /**
     * Holds controllers in the order they were opened, so the red packet test can close the first
     * room with removeAt(0).
     */
    private val rooms = mutableListOf<ActivityController<ViewerLiveRoomActivity>>()

    @After
    fun tearDown() {
        // Destroys every room a test opened, not just the latest one.
        rooms.forEach { it.pause().stop().destroy() }
        AppTestSupport.resetRouter()
        // Undoes store edits such as the member flag and coin balances, so they do not leak into
        // the next test.
        AppTestSupport.resetBackend()
    }

    /** The app signed in (and in IM) as uid, in the host's room, once the room plays and hears its group. */
    private fun enterRoom(uid: Int, host: String): ViewerLiveRoomActivity {
        // The nickname is built from the uid, so each signed-in user gets a distinct name.
        UserInfoManager.updateLoginModel(JsonUtil.fromJson("{\"uid\":$uid,\"token\":\"t\",\"nickname\":\"用户$uid\"}", LoginModel::class.java))
        IMManager.getInstance().login(uid.toString(), "t")
        // The room is entered with vipLevel "0".
        val intent = AppTestSupport.roomIntent(EntenModel().apply { vipLevel = "0" }, host)
        // The controller is added to rooms before setup runs.
        val room = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).also { rooms.add(it) }.setup().get()
        // Ready means a play URL has been set, checked every 200 ms of simulated time.
        AppTestSupport.waitUntil { AppTestSupport.passTime(200); room.getPresenter().playUrl != null }
        // A further second of simulated time passes before the room is handed back, after the play
        // URL is set.
        AppTestSupport.passTime(1000)
        return room
    }

    /** The host's IM client: what the host hears one to one, and its answers. */
    private class Host(uid: String) {
        /**
         * A separate IM client, so the host's traffic is kept apart from the app's own IM client.
         */
        val client: TIMManager = TIMManager.newClient()
        /**
         * Each entry is the JSON payload of a custom first element received by the host.
         */
        val heard = mutableListOf<JSONObject>()

        init {
            // Login happens in init, so a Host must exist before the room sends it anything.
            client.login(uid, "t", null)
            client.addMessageListener(object : TIMMessageListener {
                override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
                    msgs.map { it.getElement(0) }.filterIsInstance<TIMCustomElem>().forEach { heard += JSONObject(String(it.data)) }
                    return false
                }
            })
        }

        /**
         * Sends a one-to-one custom message whose JSON carries userAction and param; param
         * defaults to empty.
         */
        fun answer(to: String, command: Int, param: String = "") {
            val message = TIMMessage()
            message.addElement(TIMCustomElem().apply {
                data = JSONObject().put("userAction", command).put("param", param).toString().toByteArray()
            })
            client.getConversation(TIMConversationType.C2C, to).sendMessage(message, null)
        }
    }

    @Test
    fun aLinkRequestTheHostAcceptsPushesTheUsersStream() {
        // The user is made a member in the store, since the next test shows that a non-member's
        // request is refused.
        backend.store().userByUid(10001).member = true
        // Microphone permission is granted up front, so the link flow can go on without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val host = Host("20001")
        val room = enterRoom(10001, "20001")

        room.findViewById<View>(R.id.tvLinkMic).performClick()
        AppTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogConfirm).performClick()
        // The request reaches the host as action 10001, carrying the user's id 10001.
        AppTestSupport.waitUntil { host.heard.any { it.getInt("userAction") == 10001 && it.getString("userId") == "10001" } }

        // The host's 10002 reply is what makes the room start pushing.
        host.answer("10001", 10002)
        AppTestSupport.waitUntil { room.getPresenter().pushUrl != null }
        // The push address ends in the host's uid and the user's uid joined by an underscore:
        // 20001 and 10001 give 20001_10001.
        assertEquals("rtmp://127.0.0.1/live/20001_10001", room.getPresenter().pushUrl)
        assertTrue(room.getPresenter().isLinking)

        // leaving the link stops the push and tells the host
        room.quitLinkMic()
        // Checked without waiting, so quitLinkMic clears the push URL synchronously; the 10005
        // message to the host arrives later.
        assertNull(room.getPresenter().pushUrl)
        AppTestSupport.waitUntil { host.heard.any { it.getInt("userAction") == 10005 } }
    }

    @Test
    fun onlyMembersMayAskForALinkAndAHostsRefusalShowsItsReason() {
        val host = Host("20001")
        val room = enterRoom(10001, "20001")

        room.findViewById<View>(R.id.tvLinkMic).performClick()
        AppTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tip = ShadowDialog.getLatestDialog()
        // Without the member flag, the dialog's text and confirm button offer membership instead
        // of sending a request.
        assertEquals("成为会员后才能和主播连麦", tip.findViewById<TextView>(R.id.tvContent).text.toString())
        assertEquals("成为会员", tip.findViewById<TextView>(R.id.btnConfirm).text.toString())
        // The host heard nothing, so no request went out.
        assertTrue(host.heard.isEmpty())

        // A 10003 answer brings a reason, which the room shows in a dialog even though no request
        // was sent.
        host.answer("10001", 10003, "主播正在忙")
        AppTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvContent)?.text == "主播正在忙" }
        // A refusal never sets a push URL.
        assertNull(room.getPresenter().pushUrl)
    }

    @Test
    fun aPkStartShowsThePkPanelWhichFollowsTheScoresAndCloses() {
        val room = enterRoom(10001, "20001")

        // Starting a PK between 20001 and 20002 through the backend, with its store passed in.
        BackendRoomEventRoutes.startPk("20001", "20002", backend.store())
        // The safe call covers the time before the PK panel exists at all.
        AppTestSupport.waitUntil { room.findViewById<View>(R.id.tvPkLeft)?.isShown == true }

        BackendRoomEventRoutes.pkProcess("20001", 30, "20002", 10)
        // The left score follows 20001, the host of this room, and the right score follows 20002.
        AppTestSupport.waitUntil { room.findViewById<TextView>(R.id.tvPkLeft).text == "30" }
        assertEquals("10", room.findViewById<TextView>(R.id.tvPkRight).text)

        BackendRoomEventRoutes.endPk("20001", "20002", backend.store())
        // Ending the PK removes the panel from the view tree, so the lookup returns null instead
        // of a hidden view.
        AppTestSupport.waitUntil { room.findViewById<View>(R.id.tvPkLeft) == null }
    }

    /** The red packet entry of the room's gift panel: the special page's first gift, sent. */
    private fun openRedpacket(room: ViewerLiveRoomActivity) {
        room.findViewById<View>(R.id.btnFootGift).performClick()
        // The room holds exactly one ViewerLiveRoomFragment; single() throws if there are none or
        // several.
        val roomFragment = room.supportFragmentManager.fragments.filterIsInstance<ViewerLiveRoomFragment>().single()
        AppTestSupport.waitUntil { roomFragment.childFragmentManager.findFragmentByTag("giftDialogFragment")?.view != null }
        val panel = roomFragment.childFragmentManager.findFragmentByTag("giftDialogFragment")!!.view!!
        val pages = panel.findViewById<ViewPager>(R.id.vpGift)
        // The panel has five pages once its adapter is loaded; the red packet entry is on page
        // index 3.
        AppTestSupport.waitUntil { pages.adapter?.count == 5 }
        pages.currentItem = 3
        // The page fragment is fetched through the adapter's getItem at that index.
        val page: Fragment = (pages.adapter as FragmentPagerAdapter).getItem(3)
        AppTestSupport.waitUntil { (page.view?.findViewById<ViewPager>(R.id.viewpager)?.childCount ?: 0) > 0 }
        // Each gift page is an inner ViewPager whose first child is a RecyclerView grid of gifts.
        val grid = page.view!!.findViewById<ViewPager>(R.id.viewpager).getChildAt(0) as RecyclerView
        AppTestSupport.waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The press counts once the item's strName view reports itself selected.
        AppTestSupport.waitUntil { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.strName)?.isSelected == true }
        panel.findViewById<View>(R.id.btnSendGift).performClick()
    }

    @Test
    fun aRedPacketSentAppearsInAnotherMembersRoomAndIsGrabbedOnce() {
        val sender = enterRoom(10002, "20001")
        openRedpacket(sender)
        // Sending the red packet entry opens a dialog with coin and count fields.
        AppTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnRedpackSend) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // 60 coins split into 2 packets, so each grab is worth 30 coins.
        dialog.findViewById<EditText>(R.id.etRedpackCoin).setText("60")
        dialog.findViewById<EditText>(R.id.etRedpackNum).setText("2")
        dialog.findViewById<View>(R.id.btnRedpackSend).performClick()
        AppTestSupport.waitUntil { !dialog.isShowing }
        // The backend must debit the 60 coins, leaving the sender 40.
        assertEquals(40L, backend.store().userByUid(10002).coin)
        // The sender's own room already shows the packet.
        assertEquals(1, sender.findViewById<LinearLayout>(R.id.redpackView).childCount)
        // what the sender's room sent into the room's group
        val sent = IMHub.history(TIMManager.getInstance().getConversation(TIMConversationType.Group, "20001"), 10, null)
            .map { it.getElement(0) }.filterIsInstance<TIMTextElem>().single { it.text.contains("277") }.text

        // the group delivers it to another member's room, where it waits to be grabbed
        rooms.removeAt(0).pause().stop().destroy()
        // The receiver's balance before grabbing, so the check below only looks at the difference.
        val coin = backend.store().userByUid(10001).coin
        val member = enterRoom(10001, "20001")
        // The captured text is delivered twice to the group from 10002, giving the room two
        // entries of the same packet.
        repeat(2) {
            TIMManager.deliverToGroup("20001", "10002", TIMMessage().apply { addElement(TIMTextElem().apply { text = sent }) })
        }
        // A lambda, so each read looks up redpackView again instead of keeping a reference.
        val packets = { member.findViewById<LinearLayout>(R.id.redpackView) }
        AppTestSupport.waitUntil { packets()?.childCount == 2 }
        packets().getChildAt(0).performClick()
        // One grab adds the share of 60 over 2, that is 30 coins.
        AppTestSupport.waitUntil { backend.store().userByUid(10001).coin == coin + 30 }
        // the same packet again: its grab line goes out, and the server gives no second share
        packets().getChildAt(0).performClick()
        // After the second press no entries are left.
        assertEquals(0, packets().childCount)
        AppTestSupport.passTime(1000)
        // Even after a second of simulated time the balance is still the baseline plus 30, so the
        // server paid no second share.
        assertEquals(coin + 30, backend.store().userByUid(10001).coin)
    }
}
