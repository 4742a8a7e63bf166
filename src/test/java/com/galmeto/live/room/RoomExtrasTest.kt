/*
 * Robolectric tests of features inside a viewer's live room, driven through the real
 * ViewerLiveRoomActivity, which is built from an enter-info intent against the in-process backend.
 * enter builds the room and waits until the room fragment's tick timer exists. Tests then set
 * tickSeconds just below a mark to reach timed events without waiting out real minutes. shown
 * finds a dialog fragment by tag only while its dialog is showing, and dialogText reads a message
 * dialog's text. tearDown destroys the room and resets both the router and the backend, so each
 * test starts from the seed data even after another test changed follows, coins or the lucky pan's
 * prizes.
 */
package com.galmeto.live.room

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.LiveBackend
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment
import com.galmeto.live.room.adapter.DailyTaskAdapter
import com.google.gson.JsonParser
import com.quararen.game.GameManager
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import web.WebActivity

/** The room's extras reached from its foot bar and its timer: daily tasks, the focus tip, the lucky pan. */
@RunWith(RobolectricTestRunner::class)
class RoomExtrasTest {

    companion object {
        /**
         * Kept so tests can read and alter the store directly, as the lucky pan test does with its
         * prizes.
         */
        private lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = AppTestSupport.startBackend()
        }
    }

    /**
     * A getter rather than a stored value, so each read asks the store again instead of holding
     * one record across tests.
     */
    private val me get() = backend.store().userByUid(10001)
    /**
     * Null until enter runs; tearDown uses safe calls, so a test that failed before entering still
     * tears down.
     */
    private var room: ActivityController<ViewerLiveRoomActivity>? = null

    @Before
    fun signIn() = UserInfoManager.updateLoginModel(
        JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))

    @After
    fun tearDown() {
        // The room is taken down through the activity lifecycle before the router and the backend
        // are reset.
        room?.pause()?.stop()?.destroy()
        AppTestSupport.resetRouter()
        AppTestSupport.resetBackend()
    }

    /** The room of the host with its enter info, as the home list enters it; its room fragment once it has its data. */
    private fun enter(hostUid: String): ViewerLiveRoomFragment {
        // The enter info for 10001 in the host's room is recorded in the backend and packed into
        // the intent, as the home list would do.
        val intent = AppTestSupport.roomIntent(AppTestSupport.enterInfo(hostUid, 10001), hostUid)
        room = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).setup()
        // The room fragment is attached during setup, so it can be looked up right away.
        val fragment = room!!.get().supportFragmentManager.fragments.filterIsInstance<ViewerLiveRoomFragment>().first()
        // Each poll advances time by 100 ms until the fragment's tickTimer is set; tests that
        // write tickSeconds need that timer to be running.
        AppTestSupport.waitUntil { AppTestSupport.passTime(100); (fragment as BaseLiveRoomFragment<*>).tickTimer != null }
        return fragment
    }

    /**
     * A fragment that is found but whose dialog is dismissed or not yet showing counts as absent;
     * a fragment of another type under the tag would fail the cast.
     */
    private fun shown(manager: FragmentManager, tag: String): Fragment? =
        manager.findFragmentByTag(tag)?.takeIf { (it as DialogFragment).dialog?.isShowing == true }

    /**
     * Expects the dialog and its view to exist; a null fails at once through the non-null
     * assertions.
     */
    private fun dialogText(dialog: Fragment?) = dialog!!.view!!.findViewById<TextView>(R.id.tvDialogMessage).text.toString()

    @Test
    fun claimingAFinishedTaskCreditsItOnceAndASecondClaimIsRefused() {
        val fragment = enter("20001")
        val (coins, exp) = me.coin to me.exp
        // the timer's progress poll lights the red dot: the share task is done and not claimed
        fragment.tickSeconds = 9
        // Writing tickSeconds moves the room's counter forward, so the next ticks reach the
        // progress poll without waiting out real time.
        AppTestSupport.waitUntil { room!!.get().findViewById<View>(R.id.vTaskDot).visibility == View.VISIBLE }

        room!!.get().findViewById<View>(R.id.btnFootTask).performClick()
        // two tabs: the newcomer's tasks and the daily ones
        val dialog = { shown(fragment.childFragmentManager, "DailyTasksDialog") }
        // The dialog counts as ready once it is showing and holds both tab fragments; index 1
        // below is the daily tab.
        AppTestSupport.waitUntil { AppTestSupport.passTime(100); dialog()?.childFragmentManager?.fragments?.size == 2 }
        val tasks = dialog()!!.childFragmentManager.fragments
        val daily = tasks[1].view!!.findViewById<RecyclerView>(R.id.recyTasks)
        // Maps a task flag to its row through the flag's index in the adapter's data; this matches
        // the child only while the rows are laid out from the top, as these three are.
        val row = { flag: String -> daily.getChildAt((daily.adapter as DailyTaskAdapter).data.indexOfFirst { it.flag == flag }) }
        // The seed has three daily tasks, and at least one child must be laid out before any row
        // is read.
        AppTestSupport.waitUntil { AppTestSupport.passTime(100); daily.adapter!!.itemCount == 3 && daily.childCount > 0 }

        row("share").findViewById<View>(R.id.btnStatus).performClick()
        AppTestSupport.waitUntil { shown(tasks[1].childFragmentManager, "TaskRewardDialogFragment") != null }
        // The share task pays 5 coins and 5 experience, checked against the values read before the
        // claim.
        assertEquals(coins + 5, me.coin)
        assertEquals(exp + 5, me.exp)
        assertEquals("已领取", row("share").findViewById<TextView>(R.id.btnStatus).text.toString())
        assertFalse(row("share").findViewById<View>(R.id.btnStatus).isEnabled)

        // a second claim of the same task: the server refuses it and credits nothing
        val adapter = daily.adapter as DailyTaskAdapter
        // The click listener is called directly with the claimed task, bypassing the now disabled
        // button, so it is the server's refusal that gets tested.
        adapter.beanClickListener!!(adapter.data.first { it.flag == "share" })
        AppTestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "奖励已领取" }
        assertEquals(coins + 5, me.coin)
        // a task not done yet cannot be claimed
        adapter.beanClickListener!!(adapter.data.first { it.flag == "5" })
        AppTestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "任务未完成" }
        assertEquals(coins + 5, me.coin)
    }

    @Test
    fun theRoomsTimerShowsTheGiftTipReloadsTheMembersAndAtAMinuteTheFocusTipThatFollowsTheHost() {
        val fragment = enter("20004")
        val manager = fragment.childFragmentManager
        // the room's own timer (its ticks come on the timer's thread): the gift tip at 20 s
        fragment.tickSeconds = 18
        // The tip is due at 20 s, so starting from 18 leaves two ticks before this wait can end.
        AppTestSupport.waitUntil { room!!.get().findViewById<View>(R.id.tvGiftTip).visibility == View.VISIBLE }
        // another viewer enters: the head shows them after the members' reload at 30 s
        val members = room!!.get().findViewById<ViewGroup>(R.id.llMembers)
        AppTestSupport.waitUntil { members.childCount > 0 }
        val before = members.childCount
        AppTestSupport.enterInfo("20004", 10002)
        // The members' reload comes at 30 s, so 28 leaves two ticks after the new entry for 10002
        // has been recorded.
        fragment.tickSeconds = 28
        AppTestSupport.waitUntil { members.childCount == before + 1 }

        // 58 lies two ticks before the one-minute mark, where the focus tip is shown for a host
        // the user does not follow.
        fragment.tickSeconds = 58
        AppTestSupport.waitUntil { shown(manager, "FocusLiverTipDialog") != null }
        val tip = shown(manager, "FocusLiverTipDialog")!!
        assertEquals("主播04", tip.view!!.findViewById<TextView>(R.id.tvName).text.toString())

        tip.view!!.findViewById<View>(R.id.btFollow).performClick()
        // Following from the tip adds 20004 to the user's follows and dismisses the tip, after
        // which the room's own follow button hides.
        AppTestSupport.waitUntil { me.follows.contains(20004) && shown(manager, "FocusLiverTipDialog") == null }
        AppTestSupport.waitUntil { room!!.get().findViewById<View>(R.id.tvFollow).visibility == View.GONE }

        // the same room within a day: no second tip, even unfollowed
        me.follows.remove(Integer.valueOf(20004))
        // 59 crosses the minute mark again. Waiting up to 3000 ms for the counter to pass 61 shows
        // the ticks kept running, so the missing tip is not just a stalled timer.
        fragment.tickSeconds = 59
        AppTestSupport.waitUntil(3000) { fragment.tickSeconds > 61 }
        assertNull(shown(manager, "FocusLiverTipDialog"))
    }

    @Test
    fun aLuckyPanDrawDebitsItsPriceAndReportsItsPrize() {
        // Lucky pan game 1 in the seed gets a single prize of weight 1, 5 of gift 101, so every
        // draw must land on it.
        backend.store().luckyPan.getAsJsonObject("1").add("prizes",
            JsonParser.parseString("[{\"order\":2,\"grab_id\":\"101\",\"num\":5,\"weight\":1}]"))
        val fragment = enter("20001")
        // Coins and the host's income are captured after entering, so the checks below count only
        // the draws.
        val (coins, income) = me.coin to (backend.store().income["20001"] ?: 0L)
        val pan = room!!.get().findViewById<View>(R.id.btnFootLuckyPan)
        // the level gate: the user's level reaches the game's
        AppTestSupport.waitUntil { pan.visibility == View.VISIBLE }

        pan.performClick()
        AppTestSupport.waitUntil { shown(fragment.childFragmentManager, "LuckyPanGameDialog") != null }
        val sheet = shown(fragment.childFragmentManager, "LuckyPanGameDialog")!!.view!!
        // The skip checkbox turns off the draw animation in the GameManager singleton, which is
        // why finally turns it back on for later tests.
        sheet.findViewById<View>(R.id.cbSkip).performClick()
        try {
            // a second tap before the draw's answer sends no second paid draw
            sheet.findViewById<View>(R.id.btnDrawTen).performClick()
            sheet.findViewById<View>(R.id.btnDrawTen).performClick()
            // Waits up to 10 s, advancing 100 ms per poll, for the result dialog in the activity's
            // own fragment manager.
            AppTestSupport.waitUntil(10000) { AppTestSupport.passTime(100); shown(room!!.get().supportFragmentManager, "gameresult") != null }
        } finally {
            GameManager.instance.setSkipAnimation(false)
        }
        assertEquals("恭喜获得幸运星×50", dialogText(shown(room!!.get().supportFragmentManager, "gameresult")))
        // Ten draws at 20 coins each take 200 coins from the buyer. The result reports 10 × 5 = 50
        // of the prize gift, and the host's income rises by 50 × 10 = 500.
        assertEquals(coins - 10 * 20, me.coin)
        assertEquals(income + 50 * 10, backend.store().income["20001"])
        // The sheet's coin label shows the balance left after the draws, after its label prefix.
        assertEquals("金币：" + me.coin, sheet.findViewById<TextView>(R.id.tvGameCoin).text.toString())
    }

    @Test
    fun eachSecondInARoomAddsOneToTheWatchTimeAndReachingTheThresholdEarnsTheSeniorMedal() {
        // The login model starts the watch count at 719997. The room adds one per second, so the
        // senior medal dialog should appear within the 8000 ms wait, once the count reaches the
        // threshold.
        UserInfoManager.updateLoginModel(JsonUtil.fromJson(
            "{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\",\"medals\":{\"watch\":719997}}", LoginModel::class.java))
        enter("20001")
        AppTestSupport.waitUntil(8000) {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvContent)?.text?.toString() == "获得「资深」勋章"
        }
    }

    @Test
    fun theRoomShowsItsActivityBadgeAndAtAMinuteItsFamilysRoomsButNoFocusTipForAFollowedHost() {
        // The host is followed before entering, so the minute mark must not show the focus tip for
        // it.
        me.follows.add(20002)
        val fragment = enter("20002")
        val badge = room!!.get().findViewById<View>(R.id.ivChristmas)
        AppTestSupport.waitUntil { badge.visibility == View.VISIBLE }
        badge.performClick()
        // The badge's click starts WebActivity, which is read from the activity's queue of started
        // intents.
        assertEquals(WebActivity::class.java.name, shadowOf(room!!.get()).nextStartedActivity.component!!.className)

        // 59 leads straight to the one-minute mark, where the family's room list is added as a
        // child fragment.
        fragment.tickSeconds = 59
        val family = { fragment.childFragmentManager.findFragmentByTag("familyLiveListFragment")?.view as ViewGroup? }
        AppTestSupport.waitUntil { AppTestSupport.passTime(100); family() != null }
        val header = family()!!.getChildAt(0) as TextView
        // The header shows the family's name, its level and its room count, as the fragment
        // formats them.
        assertEquals("星光家族 Lv.1 (3)", header.text.toString())
        assertNull(fragment.childFragmentManager.findFragmentByTag("FocusLiverTipDialog"))
        // Clicking the header opens the family's room list, whose first room row is tapped next.
        header.performClick()
        // a room of the family: the room switches to it
        (family()!!.getChildAt(1) as ViewGroup).getChildAt(0).performClick()
        // The switch is confirmed by the presenter's play URL changing to host 20001's stream on
        // the local backend.
        AppTestSupport.waitUntil { AppTestSupport.passTime(100); room!!.get().getPresenter().playUrl == "http://127.0.0.1/live/20001.flv" }
    }
}
