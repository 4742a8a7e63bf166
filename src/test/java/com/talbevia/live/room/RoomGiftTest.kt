/*
 * Robolectric tests of gifts in host 20001's room as user 10001, with a peer IM client as member
 * 10002 in the room's group. signIn puts 10002 in the group, sets 10001's backend balance to 5000
 * and signs the app in as 10001, in that order. enterRoom opens the room with the entry data the
 * backend returns and waits for a play URL. Then openPanel opens the gift panel, waits for the
 * expected balance text and five pages, and sendFirstGift picks and sends the first gift. Results
 * are read from the backend store, the room's gift lanes and banner, dialog fragments found by
 * walking the whole fragment tree, and the peer's group history.
 */
package com.talbevia.live.room

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.BackendRoomChatRoutes
import backend.LiveBackend
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.MessageSender
import com.galmeto.base.pay.PayBottomDialogFragment
import com.galmeto.im.IMManager
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.giftAnimation.anim.GiftShowView
import com.galmeto.live.view.TsRewardDialogFragment
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import com.tencent.imsdk.IMHub
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Gifts inside the live room: the foot bar's gift button, the panel, the send and the room's animations. */
@RunWith(RobolectricTestRunner::class)
class RoomGiftTest {

    companion object {
        /**
         * Started once for the class; tests change it only through the store of its users and
         * income.
         */
        private lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = AppTestSupport.startBackend()
        }
    }

    /**
     * Null until enterRoom runs, so tearDown only destroys a room that was opened.
     */
    private var room: ActivityController<ViewerLiveRoomActivity>? = null

    /** Another member's device, in room 20001's group. */
    private val peer = TIMManager.newClient()

    @Before
    fun signIn() {
        // the other member joins the room's group from its own device first
        IMManager.getInstance().login("10002", "t")
        // Runs while the app's IM is signed in as 10002, so the peer's member is in the group
        // before the switch to 10001.
        TIMGroupManager.getInstance().applyJoinGroup("20001", "", null)
        peer.login("10002", "t", null)
        // Set for every test, so openPanel's "5000" holds unless a test lowers the balance after
        // signIn.
        backend.store().userByUid(10001).coin = 5000
        UserInfoManager.updateLoginModel(
            JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))
        // Signed in last, so the room is used as 10001.
        IMManager.getInstance().login("10001", "t")
    }

    @After
    fun tearDown() {
        room?.pause()?.stop()?.destroy()
        AppTestSupport.resetRouter()
    }

    /** The room of host 20001, entered with what the backend answers to the entry as the home list does, its stream playing. */
    private fun enterRoom(): ViewerLiveRoomActivity {
        // The entry data for 20001 as seen by 10001 comes from the backend, instead of an empty
        // model.
        val intent = AppTestSupport.roomIntent(AppTestSupport.enterInfo("20001", 10001), "20001")
        val activity = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).also { room = it }.setup().get()
        // The room counts as ready once its presenter has a play URL, polled every 200 ms.
        AppTestSupport.waitUntil { AppTestSupport.passTime(200); activity.getPresenter().playUrl != null }
        return activity
    }

    /**
     * Walks the fragment tree depth first, each fragment before its children, so dialogs nested at
     * any depth are found.
     */
    private fun fragments(list: List<Fragment>): List<Fragment> =
        list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /** Presses the foot bar's gift button and waits for the panel to show its balance and pages. */
    private fun openPanel(activity: ViewerLiveRoomActivity, balance: String): GiftAminViewFragment {
        activity.findViewById<View>(R.id.btnFootGift).performClick()
        // The panel fragment can sit at any depth, so the whole tree is searched.
        AppTestSupport.waitUntil { fragments(activity.supportFragmentManager.fragments).any { it is GiftAminViewFragment } }
        val panel = fragments(activity.supportFragmentManager.fragments).first { it is GiftAminViewFragment } as GiftAminViewFragment
        val pages = panel.requireView().findViewById<ViewPager>(R.id.vpGift)
        AppTestSupport.waitUntil {
            // Waits for both the balance text and the five pages, so sending cannot start before
            // the panel has loaded.
            panel.requireView().findViewById<TextView>(R.id.tvCoin).text == balance && pages.adapter?.count == 5
        }
        return panel
    }

    /** Chooses the first gift of the panel's first page (幸运星, 10 coins) and presses send. */
    private fun sendFirstGift(panel: GiftAminViewFragment) {
        val pages = panel.requireView().findViewById<ViewPager>(R.id.vpGift)
        // Page 0 is fetched through the adapter's getItem.
        val page = (pages.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(0)
        // The elvis binds tighter than the comparison, so a missing view counts as 0 children.
        AppTestSupport.waitUntil { page.view?.findViewById<ViewPager>(R.id.viewpager)?.childCount ?: 0 > 0 }
        val grid = page.view!!.findViewById<ViewPager>(R.id.viewpager).getChildAt(0) as RecyclerView
        AppTestSupport.waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        // Presses the first grid item and waits until its strName reports it as selected.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppTestSupport.waitUntil { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.strName)?.isSelected == true }
        panel.requireView().findViewById<View>(R.id.btnSendGift).performClick()
    }

    /** The small gift lanes that show a gift now. */
    private fun shownLanes(activity: ViewerLiveRoomActivity) = listOf(R.id.giftShowA, R.id.giftShowB, R.id.giftShowC, R.id.giftShowD)
        .mapNotNull { activity.findViewById<GiftShowView>(it) }.filter { it.visibility == View.VISIBLE }

    @Test
    fun sendingAGiftDebitsTheSenderCreditsTheAnchorAnimatesAndTellsTheRoom() {
        val activity = enterRoom()
        // Host income before the send, with 0 when the host has no entry yet.
        val income = backend.store().income.getOrDefault("20001", 0L)
        sendFirstGift(openPanel(activity, "5000"))

        AppTestSupport.waitUntil { shownLanes(activity).isNotEmpty() }
        // The 10-coin gift brings 5000 down to 4990 in the store.
        assertEquals(4990L, backend.store().userByUid(10001).coin)
        // The host's income rises by the same 10.
        assertEquals(income + 10, backend.store().income["20001"])
        // The app's cached user info also shows the new balance, as a string.
        assertEquals("4990", UserInfoManager.getUserInfo()!!.coin)
        // The gift takes exactly one small lane.
        val lane = shownLanes(activity).single()
        assertEquals("小明", lane.findViewById<TextView>(R.id.tvGiftSender).text.toString())
        // the room's other members hear of it as the room's gift message (257), among the room's other lines
        val heard = IMHub.history(peer.getConversation(TIMConversationType.Group, "20001"), 20, null)
            .mapNotNull { (it.getElement(0) as? TIMCustomElem)?.let { elem -> JSONObject(String(elem.data)) } }
        // The peer's group history has other room lines too, so the first 257 command is the one
        // taken.
        val command = heard.first { it.getInt("userAction") == 257 }
        // The gift's actionParam is itself a JSON string, and its grabId must be 101.
        assertEquals("101", JSONObject(command.getString("actionParam")).getString("grabId"))
    }

    @Test
    fun aBigGiftAnotherMemberSendsPlaysItsAnimationInTheRoom() {
        val activity = enterRoom()
        // Models a big gift: grab price 1000 and an SVGA file served by the backend.
        val gift = JsonUtil.fromJson("{\"uid\":\"10002\",\"userName\":\"阿杰\",\"grabId\":\"201\",\"name\":\"跑车\",\"cid\":\"2\"," +
            "\"grab_price\":\"1000\",\"giftAmount\":1,\"data\":{},\"svga\":\"${backend.url()}/static/gift.svga\"}", GiftAnimationModel::class.java)

        // Sent as custom message 257 on the peer's group conversation, as a member's gift is.
        MessageSender().sendCustomMessage(peer.getConversation(TIMConversationType.Group, "20001"), 257, JsonUtil.toJson(gift), null)
        // the full-screen banner of the big gift (its SVGA plays over it), not a small lane
        AppTestSupport.waitUntil { activity.findViewById<TextView>(R.id.tvSenderName)?.text?.toString() == "阿杰" }
        // The banner text joins the gift name and the host's name.
        assertEquals("送 跑车 给主播01", activity.findViewById<TextView>(R.id.tvGiftContent).text.toString())
        // A big gift must leave every small lane hidden.
        assertEquals(listOf<GiftShowView>(), shownLanes(activity))
    }

    @Test
    fun aTreasurePrizeOfTheUsersShowsItsDialogAndARewardLine() {
        val activity = enterRoom()
        // 500 ms of simulated time passes in the room before the notice is sent.
        AppTestSupport.passTime(500)
        // A normal_tsBingo notice for uid 10001 carrying the prize name and coin amount.
        BackendRoomChatRoutes.systemNotice("normal_tsBingo", "{\"uid\":10001,\"username\":\"小明\",\"tsName\":\"天福赏\",\"coin\":\"300\",\"remain\":\"5300\"}")
        AppTestSupport.waitUntil { fragments(activity.supportFragmentManager.fragments).any { it is TsRewardDialogFragment && it.view != null } }
        val dialog = fragments(activity.supportFragmentManager.fragments).first { it is TsRewardDialogFragment }
        // The dialog's text combines the notice's tsName and coin fields.
        assertEquals("恭喜你在天福赏中获得 300 金币", dialog.view!!.findViewById<TextView>(R.id.tvDialogMessage).text.toString())
        // The prize also adds exactly one entry to the user's reward list.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rcvMyReward).adapter!!.itemCount)
    }

    @Test
    fun shortOfCoinsTheRoomOffersTheRechargeSheet() {
        // 5 coins is less than the 10-coin first gift; it is set after signIn's 5000, so it wins.
        backend.store().userByUid(10001).coin = 5
        val activity = enterRoom()
        sendFirstGift(openPanel(activity, "5"))

        AppTestSupport.waitUntil { fragments(activity.supportFragmentManager.fragments).any { it is CommonTipDialog } }
        val tip = fragments(activity.supportFragmentManager.fragments).first { it is CommonTipDialog } as CommonTipDialog
        // The confirm button's id comes from the base module's resources, not the live module's.
        tip.requireView().findViewById<View>(com.galmeto.base.R.id.btnConfirm).performClick()
        AppTestSupport.waitUntil { fragments(activity.supportFragmentManager.fragments).any { it is PayBottomDialogFragment } }
        // Opening the recharge sheet charges nothing, so the balance stays 5.
        assertEquals(5L, backend.store().userByUid(10001).coin)
    }
}
