/*
 * Runs the gift panel against the in-process backend, which this class starts once and whose store
 * it both reads and edits. Each test signs in user 10001 with 5000 coins. openPanel waits for that
 * balance and for five pages. page, grid, names and tap select a page, find its first grid, read
 * its labels and tap an item until it shows as selected. Two listener objects record what the
 * panel asks of the room in sent, roomCalls and animated. The tests cover gift order, locking,
 * masking and a combo send, the backpack's props and gifts, and the recharge sheet's orders.
 */
package com.galmeto.lib_giftview

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.LiveBackend
import com.galmeto.base.BackpackListener
import com.galmeto.base.GiftModuleListener
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bridge.IGifProvider
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.pay.PayBottomDialogFragment
import com.galmeto.base.service.room.RoomReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.lib_giftview.fragment.BackpackFragment
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment
import com.galmeto.lib_giftview.fragment.GiftViewFragment
import com.quararen.json.JsonUtil
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import web.WebActivity

/** The room's gift panel, hosted as the room hosts it (through its provider), with the room's part played here. */
@RunWith(RobolectricTestRunner::class)
class GiftPanelTest {

    companion object {
        /**
         * Set before the class's tests; the tests read balances, the anchor's income and orders
         * straight from its store.
         */
        lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = AppTestSupport.startBackend()
        }
    }

    /**
     * Each gift the panel hands to the room, with its count, in order.
     */
    private val sent = mutableListOf<Pair<GiftModel.GrabsBean, Int>>()
    private val roomCalls = mutableListOf<String>()
    private val animated = mutableListOf<GiftAnimationModel>()

    /** The room's part: it sends what the panel hands it, as the room's view model does. */
    private val room = object : GiftModuleListener {
        override fun onCloseGiftView() {
            roomCalls += "close"
        }

        // Forwards the send to RoomReposity's sendAndBuyGift for the signed-in user, records
        // either the remaining coins or the error message, and returns true to the panel.
        override fun sendGiftSelected(receiverId: String, grab: GiftModel.GrabsBean, count: Int, combo: Int, receiverName: String): Boolean {
            sent += grab to count
            ReposityManager.getInstance().getRepository(RoomReposity::class.java)
                .sendAndBuyGift(UserInfoManager.getUserId(), receiverId, grab.id, count.toString(), grab.silver, "true", combo)
                .subscribe({ roomCalls += "sent:" + it.data.remainCoins }, { roomCalls += "failed:" + it.message })
            return true
        }

        override fun onShowDoubleClick(grab: GiftModel.GrabsBean, count: Int, receiverName: String, receiverId: String, combo: Int) {}

        override fun onClickRedpacket() {
            roomCalls += "redpacket"
        }
    }

    /**
     * Records the room effects that using a backpack item asks for: upgrade, danmu text and gift
     * animations.
     */
    private val backpackRoom = object : BackpackListener {
        override fun fortifieFree() {}
        override fun goldFree() {}
        override fun loadupToAnim() {
            roomCalls += "upgrade"
        }
        override fun showCountdown() {}
        override fun showDanmu(type: Int, content: String) {
            roomCalls += "danmu:$content"
        }
        override fun showGiftAnim(model: GiftAnimationModel) {
            animated += model
        }
        override fun showTransfer() {}
    }

    private lateinit var activity: FragmentActivity

    @Before
    fun signIn() {
        // The balance is reset before every test because the combo send debits it.
        backend.store().userByUid(10001).coin = 5000
        UserInfoManager.updateLoginModel(
            JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))
    }

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    private fun openPanel(): GiftAminViewFragment {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The panel is asked for anchor 20001 as receiver, with the two listeners above; the
        // returned fragment is added to the activity's content view.
        val panel = (PRouter.getService("/giftview/GiftAminViewFragment") as IGifProvider).requestGiftFragment(
            "20001", "主播20001", "", "20001", "", false, false, room, backpackRoom, 0, false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        panel as GiftAminViewFragment
        val coin = panel.requireView().findViewById<TextView>(R.id.tvCoin)
        val pages = panel.requireView().findViewById<ViewPager>(R.id.vpGift)
        // The panel is ready once the server's balance shows and the pager holds five pages; index
        // 4 is the backpack, as the backpack test uses it.
        AppTestSupport.waitUntil { coin.text == "5000" && pages.adapter!!.count == 5 }
        return panel
    }

    private fun page(panel: GiftAminViewFragment, index: Int): Fragment {
        val pages = panel.requireView().findViewById<ViewPager>(R.id.vpGift)
        // Moves the pager to the page, then waits until the fragment for that index has a view.
        pages.currentItem = index
        val page = (pages.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(index)
        AppTestSupport.waitUntil { page.view != null }
        return page
    }

    /** A category page's first grid of gifts. */
    private fun grid(page: Fragment): RecyclerView {
        val grids = page.view!!.findViewById<ViewPager>(R.id.viewpager)
        AppTestSupport.waitUntil { grids.childCount > 0 }
        return grids.getChildAt(0) as RecyclerView
    }

    /** The names on a category page's first grid. */
    private fun names(page: Fragment): List<String> {
        val grid = grid(page)
        // Waits until every item is laid out as a child, so the names cover the whole grid.
        AppTestSupport.waitUntil { grid.childCount == grid.adapter!!.itemCount }
        return (0 until grid.childCount).map { (grid.getChildAt(it).findViewById<TextView>(R.id.strName)).text.toString() }
    }

    /** Taps an item and waits until its list shows it selected (its label, by the id given). */
    private fun tap(list: RecyclerView, position: Int, label: Int = R.id.strName) {
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The item's label turning selected shows the tap was handled, so the following send sees
        // the selection.
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(label)?.isSelected == true }
    }

    private fun send(panel: GiftAminViewFragment) = panel.requireView().findViewById<View>(R.id.btnSendGift).performClick()

    @Test
    fun thePanelSortsTheServersGiftsLocksAndMasksThemAndHandsTheSendToTheRoom() {
        val panel = openPanel()
        // Page 0 holds the lucky gifts in the order the panel gives them.
        assertEquals(listOf("幸运星", "幸运草", "小心心"), names(page(panel, 0)))
        // the red packet entry is put in at the fourth place of the list, which falls in the special page
        assertEquals(listOf("抢红包", "首充礼", "君王令", "棒棒糖"), names(page(panel, 3)))
        // a member's page is masked for a user with neither VIP nor membership
        val member = page(panel, 2) as GiftViewFragment
        // The mask appears asynchronously once the user's status is known, and the cbSecret box
        // stays hidden for this user.
        AppTestSupport.waitUntil { member.requireView().findViewById<View>(R.id.rl_vip_mask).visibility == View.VISIBLE }
        assertEquals(View.GONE, panel.requireView().findViewById<View>(R.id.cbSecret).visibility)

        // a locked gift is not sent: the first-charge alert shows instead
        val special = grid(page(panel, 3))
        // Position 1 is the locked 首充礼 gift from the names above.
        tap(special, 1)
        send(panel)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(sent.isEmpty())
        // the red packet opens the room's red packet instead of a send
        tap(special, 0)
        // Position 0 is the red packet entry; roomCalls holds only redpacket, so no gift was sent.
        send(panel)
        assertEquals(listOf("redpacket"), roomCalls)

        // a lucky combo gift goes to the room with the quantity chosen, and the combo button takes the send button's place;
        // the server debits the sender and credits the anchor
        val income = backend.store().income.getOrDefault("20001", 0L)
        val lucky = grid(page(panel, 0))
        tap(lucky, 0)
        send(panel)
        // Gift 101 from page 0, position 0, is sent with a count of 1 because no quantity was
        // changed.
        assertEquals("101", sent.single().first.id)
        assertEquals(1, sent.single().second)
        // The backend answers with the remaining coins: 5000 minus 10 for one gift leaves 4990,
        // and the anchor's income grows by the same 10.
        AppTestSupport.waitUntil { roomCalls.last() == "sent:4990" }
        assertEquals(income + 10, backend.store().income["20001"])
        // INVISIBLE keeps the send button's layout space while doubleHit1 is shown.
        assertEquals(View.INVISIBLE, panel.requireView().findViewById<View>(R.id.btnSendGift).visibility)
        assertEquals(View.VISIBLE, panel.requireView().findViewById<View>(R.id.doubleHit1).visibility)
    }

    @Test
    fun theBackpackListsTheSeedsPropsUsesOneAndSendsABackpackGift() {
        val panel = openPanel()
        panel.requireView().findViewById<View>(R.id.tv_backpack).performClick()
        val backpack = page(panel, 4) as BackpackFragment
        val list = backpack.requireView().findViewById<RecyclerView>(R.id.rvBackpack)
        // The backend's backpack for this user has three entries: one gift and two props.
        AppTestSupport.waitUntil { list.adapter!!.itemCount == 3 }
        fun name(position: Int): String {
            AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
            return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_prop_name).text.toString()
        }
        // the backpack gift comes first, then the props
        assertEquals(listOf("小心心*5", "弹幕卡*2", "升级卡*1"), (0..2).map { name(it) })

        val use = backpack.requireView().findViewById<TextView>(R.id.btnUseProp)
        // Props are selected by their tvDec label. Using the danmu card at position 1 drops its
        // count from 2 to 1 and asks the room for a danmu with the card's name.
        tap(list, 1, R.id.tvDec)
        use.performClick()
        AppTestSupport.waitUntil { name(1) == "弹幕卡*1" }
        assertEquals(listOf("danmu:弹幕卡"), roomCalls)

        // two taps choose two of the backpack gift; sending them credits the anchor and animates in the room
        val income = backend.store().income.getOrDefault("20001", 0L)
        // Using the two chosen gifts drops their count from 5 to 3.
        tap(list, 0, R.id.tvDec)
        tap(list, 0, R.id.tvDec)
        use.performClick()
        AppTestSupport.waitUntil { animated.isNotEmpty() && name(0) == "小心心*3" }
        // One animation covers the whole amount of 2 of gift 103. The anchor gains 2 while the
        // sender's 5000 coins stay unchanged.
        assertEquals(2, animated.single().giftAmount)
        assertEquals("103", animated.single().grabId)
        assertEquals(income + 2, backend.store().income["20001"])
        assertEquals(5000L, backend.store().userByUid(10001).coin)
    }

    @Test
    fun theRechargeSheetListsTheAmountsAndAnUnpaidOrderLeavesTheBalance() {
        val panel = openPanel()
        panel.requireView().findViewById<View>(R.id.btnRecharge).performClick()
        // The recharge sheet is shown as a child fragment of the panel.
        AppTestSupport.waitUntil { panel.childFragmentManager.fragments.any { it is PayBottomDialogFragment } }
        val sheet = panel.childFragmentManager.fragments.first { it is PayBottomDialogFragment }.view!!
        val amounts = sheet.findViewById<ViewGroup>(com.galmeto.base.R.id.flowlayout)
        val balance = sheet.findViewById<TextView>(com.galmeto.base.R.id.tv_balance)
        // the server's three amounts, then the VIP and the "other amount" entries
        AppTestSupport.waitUntil { amounts.childCount == 5 && balance.text == "5000" }
        // The first amount's line reads 600 coins and 6 experience.
        amounts.getChildAt(0).performClick()
        assertEquals("600金币、6经验", sheet.findViewById<TextView>(com.galmeto.base.R.id.tvGoldInfo).text.toString())

        // without Alipay on the phone the sheet says so and makes no order
        val orders = backend.store().orders.size
        sheet.findViewById<View>(com.galmeto.base.R.id.btn_alipay).performClick()
        assertEquals("当前手机未安装支付宝！", ShadowToast.getTextOfLatestToast())
        assertEquals(orders, backend.store().orders.size)

        // with Alipay and WeChat on the phone each makes an order, which no payment follows
        val alipay = ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Registering the Alipay activity with an alipays view filter makes the Alipay scheme
        // resolvable, and the com.tencent.mm package makes WeChat appear installed.
        packages.addActivityIfNotPresent(alipay)
        packages.addIntentFilterForActivity(alipay, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("alipays")
        })
        packages.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        sheet.findViewById<View>(com.galmeto.base.R.id.btn_alipay).performClick()
        sheet.findViewById<View>(com.galmeto.base.R.id.btn_wxpay).performClick()
        AppTestSupport.waitUntil { backend.store().orders.size == orders + 2 }
        // No order is paid, so both the balance shown and the stored coins stay at 5000.
        assertTrue(backend.store().orders.none { it.get("paid").asBoolean })
        AppTestSupport.waitUntil { balance.text == "5000" }
        assertEquals(5000L, backend.store().userByUid(10001).coin)

        // the "other amount" entry opens the pay page
        amounts.getChildAt(4).performClick()
        // The fifth amount entry, at index 4, opens WebActivity from the host activity.
        assertEquals(WebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
