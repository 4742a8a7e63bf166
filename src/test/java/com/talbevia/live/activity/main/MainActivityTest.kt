/*
 * Exercises the main screen against the backend's seed data: the home pages' room lists, entering
 * a password-protected room, the guild tab with applying and searching, and the paged activity
 * list. Before each test user 10001 is signed in, and after each test the router is reset. Results
 * that come from the network are polled with AppTestSupport.waitUntil. The exact counts asserted,
 * such as 19 hot rooms, 4 guilds and 8 activities, depend on what the backend serves.
 */
package com.talbevia.live.activity.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import com.talbevia.live.R
import com.talbevia.live.activity.active.ActiveActivity
import com.talbevia.live.activity.main.homepage.HomeFragment
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppTestSupport.startBackend()
        }
    }

    /**
     * Stores a login model before each test, so the main screen starts with a signed-in user.
     */
    @Before
    fun signIn() = UserInfoManager.updateLoginModel(
        JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    private fun home(): HomeFragment {
        // Location permissions are granted before the activity is set up, so that no permission
        // request is pending when the home pages load.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home fragment is found by its tab tag tab0; the cast throws if another fragment
        // holds that tag.
        return main.supportFragmentManager.findFragmentByTag("tab0") as HomeFragment
    }

    /**
     * Counts what the adapter holds, not what is laid out; it throws if the view is no
     * RecyclerView or has no adapter.
     */
    private fun itemsOf(list: View): Int = (list as RecyclerView).adapter!!.itemCount

    @Test
    fun theHomePagesShowTheServersRooms() {
        val home = home()
        val hot = home.hotHomePageFragment
        // 19 hot rooms: 8 on top, 4 and 4 below, the other 3 in the main grid after its header
        AppTestSupport.waitUntil { hot.viewModel.anchorLiveData.value != null }
        assertEquals(8, hot.viewModel.topLiveData.value!!.size)
        assertEquals(3, hot.viewModel.anchorLiveData.value!!.size)
        assertEquals(4, itemsOf(hot.requireView().findViewById(R.id.recycler_view)))

        fun page(name: String, index: Int): View {
            // Setting the pager's current item creates that page's fragment, which is then found
            // among the child fragments by class name; indexes 0, 2 and 3 are the attention,
            // newest and nearby pages.
            home.vpHomePages.currentItem = index
            return home.childFragmentManager.fragments.first { it.javaClass.simpleName == name }.view!!
        }
        // the 10 newest rooms; every live room of the nearby list; a window of the attention page's rooms
        val newest = page("NewestFragment", 2)
        AppTestSupport.waitUntil { itemsOf(newest.findViewById(R.id.recycler_view)) == 10 }
        val nearby = page("NearbyFragment", 3)
        AppTestSupport.waitUntil { itemsOf(nearby.findViewById(R.id.recycler_view)) == 19 }
        val attention = page("FocusonFragment", 0)
        // The attention page only has to show more than 1 item, not a fixed count.
        AppTestSupport.waitUntil { itemsOf(attention.findViewById(R.id.recycler_view)) > 1 }
    }

    @Test
    fun aPasswordRoomAsksForItsPasswordAndEntersWithTheRoomsExtras() {
        val hot = home().hotHomePageFragment
        AppTestSupport.waitUntil { hot.viewModel.topLiveData.value != null }
        // Picks the first top room marked secret; first throws NoSuchElementException if the seed
        // has none.
        val secretRoom = hot.viewModel.topLiveData.value!!.first { it.isSecret }

        // A secret room is not entered at once: SecretDialog is shown in the hot fragment's child
        // fragment manager first.
        hot.viewModel.startEnterRoom(secretRoom)
        AppTestSupport.waitUntil { hot.childFragmentManager.findFragmentByTag("SecretDialog") != null }
        val dialog = hot.childFragmentManager.findFragmentByTag("SecretDialog") as SecretDialog
        // After 1234 is entered and confirmed, the test expects the viewer room to be started.
        dialog.requireView().findViewById<EditText>(R.id.etSecret).setText("1234")
        dialog.requireView().findViewById<Button>(R.id.btnConfirm).performClick()

        AppTestSupport.waitUntil { shadowOf(hot.activity).peekNextStartedActivity() != null }
        val room = shadowOf(hot.activity).nextStartedActivity
        assertEquals(ViewerLiveRoomActivity::class.java.name, room.component!!.className)
        // The intent carries the room as a parcelable under liveModel, plus an entenModel extra
        // and a non-empty ROOM_LIST; its host uid must match the chosen room.
        val entered = room.getParcelableExtra<LiveModel>("liveModel")!!
        assertEquals(secretRoom.host.uid, entered.host.uid)
        assertTrue(room.getSerializableExtra("entenModel") != null)
        assertTrue((room.getSerializableExtra("ROOM_LIST") as List<*>).isNotEmpty())
    }

    @Test
    fun theGuildTabListsGuildsAppliesAndSearches() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicking the guild tab adds the fragment tagged tab1, whose list is expected to hold 4
        // guilds.
        main.findViewById<View>(R.id.tabGuild).performClick()
        val guilds = main.supportFragmentManager.findFragmentByTag("tab1")!!.view!!
        val list = guilds.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { itemsOf(list) == 4 }

        // A holder for position 0 exists only after layout, so it is waited for apart from the
        // item count.
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val apply = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.btn_apply)
        apply.performClick()
        // After applying, the button is disabled and labelled 已申请 (applied).
        AppTestSupport.waitUntil { !apply.isEnabled }
        AppTestSupport.waitUntil { apply.text.toString() == "已申请" }

        val search = guilds.findViewById<EditText>(R.id.et_search_guild)
        // The search runs on the IME search action, not as the text changes; the term 家族 is
        // expected to leave 1 guild.
        search.setText("家族")
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        AppTestSupport.waitUntil { itemsOf(list) == 1 }

        // the hot page's guild hall opens the same list as a screen of its own
        com.quararen.prouter.PRouter.navigate(main, com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build("/guild/ApplyGuildList").withString("from", "home"))
        // The route starts the guild list screen from main; its intent is built into the activity,
        // which is expected to load the same 4 guilds.
        AppTestSupport.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val hall = Robolectric.buildActivity(com.galmeto.module.entrance.ApplyGuildListActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        AppTestSupport.waitUntil { itemsOf(hall.findViewById(R.id.recycler_view)) == 4 }
    }

    @Test
    fun theActivityListLoadsPageAfterPageUntilAShortPage() {
        val activities = Robolectric.buildActivity(ActiveActivity::class.java).setup().get()
        val list = activities.findViewById<RecyclerView>(R.id.recycler_view)
        // pages of 5 are fetched while the end of the list is near: 5, then the last 3
        AppTestSupport.waitUntil { itemsOf(list) == 8 }
        AppTestSupport.passTime(1000)
        assertEquals(8, itemsOf(list))
        @Suppress("UNCHECKED_CAST")
        val titles = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<com.galmeto.base.bean.ActiveTabModel, *>)
            .data.map { it.title }
        assertEquals((1..8).map { "活动$it" }, titles)
    }
}
