/*
 * Robolectric tests that drive the viewer room screen against one backend started before any test
 * of the class, with uid 10001 signed in before each test. Rooms are built by room(), which
 * records each controller so tearDown can destroy it before the router is reset. Checks poll with
 * AppTestSupport.waitUntil, and playing() advances time by 200 before reading the presenter's play
 * URL, so every poll moves the clock on. Tests that change the shared backend store, such as the
 * blacklist and the follow list, put it back afterwards so later tests start from the same data.
 */
package com.talbevia.live.room

import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.LiveBackend
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.view.CustomVerticalViewPager
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.talbevia.live.AppTestSupport
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.activity.main.homepage.HomeFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ViewerLiveRoomActivityTest {

    companion object {
        /**
         * Set once for the whole class and shared by every test, so a change to its store outlives
         * the test that made it.
         */
        private lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = AppTestSupport.startBackend()
        }
    }

    /**
     * Signs in as uid 10001, the id that the blacklist and follow tests put into and look up in
     * the backend store.
     */
    @Before
    fun signIn() = UserInfoManager.updateLoginModel(
        JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))

    /**
     * Holds the controllers of the rooms built by the current test; JUnit makes a new test
     * instance per test, so each list holds only that test's rooms.
     */
    private val rooms = mutableListOf<org.robolectric.android.controller.ActivityController<ViewerLiveRoomActivity>>()

    @After
    fun tearDown() {
        // setup() leaves each room resumed, so each is taken through pause, stop and destroy in
        // lifecycle order, including one already finishing after its close button.
        rooms.forEach { it.pause().stop().destroy() }
        AppTestSupport.resetRouter()
    }

    /** The intent the home list starts for its first open room. */
    private fun enterFromHomeList(): Intent {
        // The location permissions are granted on the application before MainActivity is built, so
        // its setup already sees them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val hot = (main.supportFragmentManager.findFragmentByTag("tab0") as HomeFragment).hotHomePageFragment
        AppTestSupport.waitUntil { hot.viewModel.topLiveData.value != null }
        // Enters the first room of the loaded top list that is not secret; first() throws if there
        // is none, which fails the test.
        hot.viewModel.startEnterRoom(hot.viewModel.topLiveData.value!!.first { !it.isSecret })
        // peekNextStartedActivity leaves the intent queued while polling, and nextStartedActivity
        // below takes it off the queue.
        AppTestSupport.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        return shadowOf(main).nextStartedActivity
    }

    /** A room screen for the rooms (the first entered), as a list of the app hands it. */
    private fun room(intent: Intent): ViewerLiveRoomActivity =
        Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).also { rooms.add(it) }.setup().get()

    private fun playing(room: ViewerLiveRoomActivity): String? {
        AppTestSupport.passTime(200)
        return room.getPresenter().playUrl
    }

    @Test
    fun enteringARoomFromTheHomeListPlaysThatRoomsStream() {
        val intent = enterFromHomeList()
        assertEquals(ViewerLiveRoomActivity::class.java.name, intent.component!!.className)
        // The LiveModel that the home list put into the intent; the room must play its first
        // stream URL.
        val entered = intent.getParcelableExtra<LiveModel>("liveModel")!!

        val room = room(intent)
        AppTestSupport.waitUntil { playing(room) != null }
        assertEquals(entered.steamurl[0], room.getPresenter().playUrl)
        assertEquals(entered.steamurl[0], room.playUrl)
    }

    @Test
    fun swipingLeavesTheRoomAndPlaysTheNextRoomsStream() {
        // The pager shows the rooms in the given order, so page 0 is room 20001 and page 1 is room
        // 20002, and each room's stream URL ends in its id.
        val room = room(AppTestSupport.roomIntent(EntenModel(), "20001", "20002", "20003"))
        AppTestSupport.waitUntil { playing(room) == "http://127.0.0.1/live/20001.flv" }

        room.findViewById<CustomVerticalViewPager>(R.id.roomViewPager).setCurrentItem(1, false)
        AppTestSupport.waitUntil { playing(room) == "http://127.0.0.1/live/20002.flv" }
        // the last room is kept for the home page's last-room bar
        assertTrue(SpUtil.of("lastliveRoome").getString("room").contains("\"avRoomId\":\"20002\""))
    }

    @Test
    fun aRoomThatBlacklistsTheUserIsSkipped() {
        skipsTheBlacklistedSecondRoom("20001", "20002", "20003")
        // a list of two leaves one room to go to
        skipsTheBlacklistedSecondRoom("20001", "20002")
    }

    /**
     * Adds the signed-in uid to room 20002's blacklist, opens the given rooms, pages to 20002,
     * confirms the refusal dialog and then expects 20001 playing with one page fewer. Three ids
     * end with two pages, and two ids end with one.
     */
    private fun skipsTheBlacklistedSecondRoom(vararg ids: String) {
        val blacklist = backend.store().roomOf("20002").getAsJsonArray("blacklist")
        blacklist.add(10001)
        try {
            val room = room(AppTestSupport.roomIntent(EntenModel(), *ids))
            AppTestSupport.waitUntil { playing(room) == "http://127.0.0.1/live/20001.flv" }

            room.findViewById<CustomVerticalViewPager>(R.id.roomViewPager).setCurrentItem(1, false)
            // getLatestDialog is null until a dialog has been shown, hence the safe call.
            AppTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertFalse(room.getPresenter().isPlaying)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogConfirm).performClick()

            // the room leaves the list and the pager scrolls to a room that lets the user in (the frames the
            // display would draw scroll the pager; Robolectric draws none)
            val pager = room.findViewById<CustomVerticalViewPager>(R.id.roomViewPager)
            AppTestSupport.waitUntil { pager.computeScroll(); playing(room) == "http://127.0.0.1/live/20001.flv" }
            assertEquals(ids.size - 1, room.findViewById<CustomVerticalViewPager>(R.id.roomViewPager).adapter!!.count)
        } finally {
            // Removes the last element, which is the 10001 added above, so the second call and
            // later tests see the blacklist as it was. This holds only if nothing else was
            // appended meanwhile.
            blacklist.remove(blacklist.size() - 1)
        }
    }

    @Test
    fun followingTheHostChangesTheRelationAndTheHeadView() {
        val room = room(AppTestSupport.roomIntent(EntenModel(), "20004"))
        AppTestSupport.waitUntil { playing(room) != null }
        val follow = room.findViewById<View>(R.id.tvFollow)
        AppTestSupport.waitUntil { follow != null && follow.visibility == View.VISIBLE }

        follow.performClick()
        // The follow is checked both in the backend store and in the head view.
        AppTestSupport.waitUntil { backend.store().userByUid(10001).follows.contains(20004) }
        AppTestSupport.waitUntil { follow.visibility == View.GONE }
        // Undoes the follow in the shared store so later tests start with 10001 not following
        // 20004; if a wait above fails, this line is skipped.
        backend.store().userByUid(10001).follows.remove(Integer.valueOf(20004))
    }

    @Test
    fun theHeadViewShowsTheRoomsMemberCount() {
        AppTestSupport.enterInfo("20003", 10002)
        val room = room(AppTestSupport.roomIntent(AppTestSupport.enterInfo("20003", 10001), "20003"))
        val count = room.findViewById<TextView>(R.id.tvMemberCount)
        // Read from the backend store after both enterInfo calls and the room's setup; !! fails
        // the test if room 20003 has no member entry.
        val members = backend.store().roomMembers["20003"]!!.size
        AppTestSupport.waitUntil { playing(room) != null && count.text.toString() == members.toString() }
    }

    @Test
    fun theCloseButtonLeavesTheRoom() {
        val room = room(AppTestSupport.roomIntent(EntenModel(), "20001"))
        AppTestSupport.waitUntil { playing(room) != null }

        room.findViewById<View>(R.id.btn_Close).performClick()
        AppTestSupport.waitUntil { room.isFinishing }
        assertFalse(room.getPresenter().isPlaying)
    }
}
