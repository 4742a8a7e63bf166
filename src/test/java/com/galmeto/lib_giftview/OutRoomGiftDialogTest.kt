/*
 * Robolectric tests of the out-of-room gift dialog that the router serves for a moment's author,
 * run against one in-process backend started for the whole class. Before each test, user 10001 is
 * signed in with 5000 coins. Each test opens the dialog through openDialog, which waits until the
 * coin label and the five gifts have loaded, then uses choose to select a gift and press send. One
 * test follows an affordable gift through the positive-click listener into the backend's balances
 * and the cached user info. The other takes a gift the user cannot afford through the tip dialog
 * into the recharge sheet.
 */
package com.galmeto.lib_giftview

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import backend.LiveBackend
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.pay.PayBottomDialogFragment
import com.galmeto.lib_giftview.outroom.OutRoomGiftFragment
import com.quararen.json.JsonUtil
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutRoomGiftDialogTest {

    /**
     * Started once and kept in the companion, so every test and signIn reach the same store.
     */
    companion object {
        lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = AppTestSupport.startBackend()
        }
    }

    @Before
    fun signIn() {
        // Resetting the balance before each test restores the 5000-coin start that both tests'
        // arithmetic depends on, whatever an earlier test spent.
        backend.store().userByUid(10001).coin = 5000
        UserInfoManager.updateLoginModel(
            JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))
    }

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    /**
     * Set only by the dialog's positive-click listener, so it stays null until a buy succeeds; the
     * second test relies on that.
     */
    private var bought: GiftModel.GrabsBean? = null

    /** The dialog as a moment opens it for its author 20001, shown and loaded. */
    private fun openDialog(): Pair<DialogFragment, OutRoomGiftFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The dialog comes from the router's service with author 20001, and its listener records
        // the chosen gift in bought.
        val dialog = (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
            .newOutGiftDialog("20001", "2", "77")
            .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<GiftModel.GrabsBean, Any> {
                override fun onDialogPositiveClick(dialog: DialogFragment, model: GiftModel.GrabsBean) {
                    bought = model
                }
            })
        dialog.show(activity.supportFragmentManager)
        // Showing is asynchronous, so the wait lasts until the dialog is attached and has created
        // its child page before that page is read.
        AppTestSupport.waitUntil { dialog.isAdded && dialog.childFragmentManager.fragments.isNotEmpty() }
        val page = dialog.childFragmentManager.fragments[0] as OutRoomGiftFragment
        val coin = page.requireView().findViewById<TextView>(R.id.tvCoin)
        // The coin label and the gift list both load from the backend; waiting for 5000 and five
        // items keeps choose from tapping rows that do not exist yet.
        AppTestSupport.waitUntil { coin.text == "5000" && page.adapter.data.size == 5 }
        return dialog to page
    }

    private fun choose(page: OutRoomGiftFragment, position: Int) {
        val list = page.requireView().findViewById<RecyclerView>(R.id.recy)
        // Positions from 4 on are first scrolled into view by one list width, since the holder
        // lookup only finds rows that are laid out.
        if (position >= 4) list.scrollBy(list.width, 0)
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        page.requireView().findViewById<TextView>(R.id.tvSend).performClick()
    }

    @Test
    fun buyingAGiftDebitsTheBuyerCreditsTheAuthorAndHandsTheGiftBack() {
        val (dialog, page) = openDialog()
        // Income is read before the buy, so the later check is relative and holds whatever earlier
        // tests credited to 20001.
        val income = backend.store().income.getOrDefault("20001", 0L)
        choose(page, 1)
        AppTestSupport.waitUntil { bought != null }
        assertEquals("902", bought!!.id)
        // The gift at position 1 costs 10 coins: the buyer goes from 5000 to 4990 and the author's
        // income rises by the same 10.
        assertEquals(4990L, backend.store().userByUid(10001).coin)
        assertEquals(income + 10, backend.store().income["20001"])
        // the user's coin is the backend's after the buy, where the next price check reads it
        assertEquals("4990", UserInfoManager.getUserInfo()!!.coin)
        // A successful buy also closes the dialog, so the test waits until it is detached.
        AppTestSupport.waitUntil { !dialog.isAdded }
    }

    @Test
    fun shortOfCoinsTheRechargeSheetOpensAndNothingIsBought() {
        val (_, page) = openDialog()
        // Position 4 is a gift that the 5000-coin balance cannot cover, so the page shows the tip
        // dialog instead of buying.
        choose(page, 4)
        AppTestSupport.waitUntil { page.childFragmentManager.fragments.any { it is CommonTipDialog } }
        val tip = page.childFragmentManager.fragments.first { it is CommonTipDialog } as CommonTipDialog
        // Confirming the tip is what opens the recharge sheet among the page's child fragments.
        tip.requireView().findViewById<TextView>(com.galmeto.base.R.id.btnConfirm).performClick()
        AppTestSupport.waitUntil { page.childFragmentManager.fragments.any { it is PayBottomDialogFragment } }
        // Nothing reached the listener, and the buyer's balance below is still the starting 5000.
        assertNull(bought)
        assertEquals(5000L, backend.store().userByUid(10001).coin)
    }
}
