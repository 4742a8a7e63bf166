/*
 * Exercises the moments feature under Robolectric against the local backend: the list pages of the
 * main screen's moments tab, likes, shares, deleting and reporting, topic and user pages, the
 * publish progress callback, and video playback on ListEngineManager's shared engine. Before each
 * test the store's moments and user 10001's follows are copied and 10001 is signed in. After each
 * test the copies are put back and reports cleared, so a test may change them. momentsPage opens a
 * list page of one type and row waits for a bound row; most tests start from these two.
 */
package com.quararen.moment.dynamic

import android.os.SystemClock
import android.view.MotionEvent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.google.gson.JsonObject
import com.quararen.json.JsonUtil
import com.quararen.moment.R
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTestSupport
import com.talbevia.live.activity.main.MainActivity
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
class MomentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // The returned backend is not kept; store reaches it through AppTestSupport.
            AppTestSupport.startBackend()
        }
    }

    /**
     * A getter, so each use asks AppTestSupport for the store again.
     */
    private val store get() = AppTestSupport.store()
    private lateinit var seedMoments: List<JsonObject>
    private lateinit var seedFollows: List<Int>

    @Before
    fun signIn() {
        // Deep copies, because tests change moment JSON objects in place, and a shallow copy would
        // share those changed objects.
        seedMoments = store.moments.map { it.deepCopy() }
        seedFollows = store.userByUid(10001).follows.toList()
        UserInfoManager.updateLoginModel(JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\"}", LoginModel::class.java))
    }

    @After
    fun tearDown() {
        // Restores in place, clearing and refilling the store's own lists rather than replacing
        // them.
        store.moments.clear()
        store.moments.addAll(seedMoments)
        store.momentReports.clear()
        store.userByUid(10001).follows.apply { clear(); addAll(seedFollows) }
        AppTestSupport.resetRouter()
    }

    /** The moments tab of the main screen, and its list page of a type (follow, hot, new). */
    private fun momentsPage(type: String): MomentListFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.talbevia.live.R.id.tabMoment).performClick()
        // The moments tab is found by its fragment tag after the click.
        val moments = main.supportFragmentManager.findFragmentByTag("tab2") as MomentFragment
        AppTestSupport.waitUntil { moments.viewPager?.adapter != null }
        // Pager order is follow, hot, video, new, so TYPE_NEW gives index 3; a type not in the
        // list gives -1.
        moments.viewPager!!.currentItem = listOf("follow", "hot", "video", "new").indexOf(type)
        // A local function so that each call looks the page up again, because it exists only once
        // the pager has created it.
        fun page() = moments.childFragmentManager.fragments.filterIsInstance<MomentListFragment>().firstOrNull { it.type == type }
        AppTestSupport.waitUntil { page()?.view != null }
        return page()!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun shown(list: RecyclerView) = (list.adapter as DynamicAdapter).data as List<MomentModel>

    @Test
    fun theNewestMomentsComePageByPage() {
        val list = momentsPage(MomentListFragment.TYPE_NEW).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The first page holds five moments, newest first: 112 down to 108.
        AppTestSupport.waitUntil { shown(list).size == 5 }
        assertEquals(listOf("112", "111", "110", "109", "108"), shown(list).map { it.authid })
        // Scrolling far past the end asks for the next page; 12 moments arrive as pages of 5, 5
        // and 2.
        list.scrollBy(0, 100000)
        AppTestSupport.waitUntil { shown(list).size == 10 }
        list.scrollBy(0, 100000)
        AppTestSupport.waitUntil { shown(list).size == 12 }
        // A third scroll with 500 ms passed must add nothing: all twelve stay, 112 down to 101.
        list.scrollBy(0, 100000)
        AppTestSupport.passTime(500)
        assertEquals((101..112).map { it.toString() }.reversed(), shown(list).map { it.authid })
    }

    private fun row(list: RecyclerView, position: Int): View {
        // The row may not be laid out yet after a load or scroll, so this waits for a bound view
        // holder.
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aLikeCountsOnceAndIsTakenBack() {
        val list = momentsPage(MomentListFragment.TYPE_NEW).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { shown(list).size == 5 }
        val like = row(list, 0).findViewById<TextView>(R.id.tvLike)
        // Row 0 starts at zero likes, and the second click must take the like back rather than add
        // another.
        assertEquals("0", like.text.toString())
        like.performClick()
        AppTestSupport.waitUntil { like.text.toString() == "1" }
        assertTrue(like.isSelected)
        like.performClick()
        AppTestSupport.waitUntil { like.text.toString() == "0" }
        assertTrue(!like.isSelected)
    }

    @Test
    fun aVideoOfTheFeedPlaysMutedWhenTheListComesToRestOnIt() {
        val list = momentsPage(MomentListFragment.TYPE_FOLLOW).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The follow page of user 10001 holds three moments.
        AppTestSupport.waitUntil { shown(list).size == 3 }
        // 104 is the followed anchor's video
        list.smoothScrollToPosition(1)
        // Each round passes 100 ms of looper time so that the scroll can settle and the player can
        // start, until the engine plays 104's file.
        AppTestSupport.waitUntil {
            AppTestSupport.passTime(100)
            ListEngineManager.getEngine()?.let { it.isPlaying() && it.getUri().toString().endsWith("/static/moment104.mp4") } == true
        }
        // A video playing in the feed must be muted.
        assertTrue(ListEngineManager.getEngine()!!.isMuted())
    }

    @Test
    fun sharingAnApprovedMomentAsksForAPlatform() {
        val page = momentsPage(MomentListFragment.TYPE_NEW)
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { shown(list).size == 5 }
        row(list, 0).findViewById<View>(R.id.tvShare).performClick()
        // The share dialog is a child fragment of the page, found by its tag.
        AppTestSupport.waitUntil { page.childFragmentManager.findFragmentByTag("CommonShareDialog")?.view != null }
        val platforms = page.childFragmentManager.findFragmentByTag("CommonShareDialog")!!.view!!
            .findViewById<android.view.ViewGroup>(com.galmeto.base.R.id.llPlatforms)
        assertEquals("Wechat", (platforms.getChildAt(0) as TextView).text.toString())
        // no platform's app is installed here: the share does not count
        platforms.getChildAt(0).performClick()
        AppTestSupport.passTime(500)
        // The share count of row 0 must still read 2 after the platform was clicked.
        assertEquals("2", row(list, 0).findViewById<TextView>(R.id.tvShare).text.toString())
    }

    @Test
    fun theOwnerDeletesAMomentAndOthersReportIt() {
        val page = momentsPage(MomentListFragment.TYPE_NEW)
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { shown(list).size == 5 }
        // Opens the more menu of the row at position and returns the dialog found by tag, waiting
        // because the fragment is added after the click.
        fun more(position: Int): MyDynamicMoreDialog {
            row(list, position).findViewById<View>(R.id.flMore).performClick()
            AppTestSupport.waitUntil { page.childFragmentManager.findFragmentByTag("MyDynamicMoreDialog") != null }
            return page.childFragmentManager.findFragmentByTag("MyDynamicMoreDialog") as MyDynamicMoreDialog
        }
        // 111 is the signed-in user's own moment: it can be deleted, not reported
        val mine = more(1).view!!
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tvReport).visibility)
        mine.findViewById<View>(R.id.tvDelete).performClick()
        AppTestSupport.waitUntil { page.childFragmentManager.findFragmentByTag("CommonTipDialog")?.view != null }
        page.childFragmentManager.findFragmentByTag("CommonTipDialog")!!.view!!
            .findViewById<View>(com.galmeto.base.R.id.btnConfirm).performClick()
        // Deleting row 1 leaves four rows in their order without 111, and the backend's moments
        // must drop it too.
        AppTestSupport.waitUntil { shown(list).size == 4 }
        assertEquals(listOf("112", "110", "109", "108"), shown(list).map { it.authid })
        assertTrue(store.moments.none { it.get("authid").asString == "111" })

        // 112 is another user's: it can be reported, not deleted
        val others = more(0).view!!
        assertEquals(View.GONE, others.findViewById<View>(R.id.tvDelete).visibility)
        others.findViewById<View>(R.id.tvReport).performClick()
        AppTestSupport.waitUntil { page.childFragmentManager.findFragmentByTag("DialogDynamicReport")?.view != null }
        page.childFragmentManager.findFragmentByTag("DialogDynamicReport")!!.view!!
            .findViewById<View>(R.id.tvReport3).performClick()
        AppTestSupport.waitUntil { store.momentReports.isNotEmpty() }
        assertEquals("112", store.momentReports[0].get("authid").asString)
        assertEquals("广告骚扰", store.momentReports[0].get("content").asString)
    }

    @Test
    fun aLiveAuthorsAvatarEntersTheRoomAndTheGiftButtonOpensTheOutOfRoomGifts() {
        val page = momentsPage(MomentListFragment.TYPE_NEW)
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { shown(list).size == 5 }
        // 112's author, 20003, is live
        row(list, 0).findViewById<View>(R.id.tvGift).performClick()
        // The gift dialog is matched by class name rather than by type.
        AppTestSupport.waitUntil { page.childFragmentManager.fragments.any { it.javaClass.simpleName == "OutRoomGiftDialog" } }

        row(list, 0).findViewById<View>(R.id.ivAvatar).performClick()
        // peekNextStartedActivity waits without taking the intent off the queue, so that the next
        // line can take it.
        AppTestSupport.waitUntil { shadowOf(page.activity).peekNextStartedActivity() != null }
        val room = shadowOf(page.activity).nextStartedActivity
        assertEquals(ViewerLiveRoomActivity::class.java.name, room.component!!.className)
        assertEquals("20003", room.getParcelableExtra<LiveModel>("liveModel")!!.host.uid)
        // Besides the live model, the room intent must carry the enter model and the room list, as
        // AppTestSupport.roomIntent also builds it.
        assertTrue(room.getSerializableExtra("entenModel") != null)
        assertTrue(room.getSerializableExtra("ROOM_LIST") != null)
    }

    @Test
    fun aTopicOfTheHotPageListsOnlyItsMoments() {
        val hot = momentsPage(MomentListFragment.TYPE_HOT)
        val topics = hot.view!!.findViewById<android.view.ViewGroup>(R.id.llTopicContainer)
        // The hot page shows three topics once loaded; the one reading 美食 is clicked.
        AppTestSupport.waitUntil { topics.childCount == 3 }
        (0 until topics.childCount).map { topics.getChildAt(it) as TextView }.first { it.text == "美食" }.performClick()
        val started = shadowOf(hot.activity).nextStartedActivity
        assertEquals("美食", started.getParcelableExtra<TopicBean>("topicBean")!!.content)

        // The started intent is replayed into the topic screen, whose title must be the topic's
        // content and whose list must hold only that topic's moments, 107 and 103.
        val topic = Robolectric.buildActivity(TopicDetailsActivity::class.java, started).setup().get()
        assertEquals("美食", topic.title.toString())
        val list = topic.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { shown(list).isNotEmpty() }
        assertEquals(listOf("107", "103"), shown(list).map { it.authid })
    }

    @Test
    fun oneUsersMomentsAndMyOwnMomentsListFromTheBackend() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // PRouter records the intent on the main activity's shadow, and the details screen is
        // built from that intent.
        PRouter.navigation(main, ARouter.getInstance().build("/Moment/MomentDetailsActivity")
            .withString("uid", "20001").withString("name", "主播01"))
        val details = Robolectric.buildActivity(MomentDetailsActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("主播01的动态", details.title.toString())
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { shown(list).isNotEmpty() }
        // 20001's moments, newest first.
        assertEquals(listOf("109", "104", "101"), shown(list).map { it.authid })

        PRouter.navigation(main, ARouter.getInstance().build("/Moment/MyDynamicActivity"))
        val mine = Robolectric.buildActivity(MyDynamicActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val myList = mine.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { shown(myList).isNotEmpty() }
        // 10001's own moments, 111 and 108.
        assertEquals(listOf("111", "108"), shown(myList).map { it.authid })
        // a moment being published reports its upload to the page
        com.galmeto.base.UploadMomentHelper.callBack!!.onProgress(30, 100, false, "")
        AppTestSupport.waitUntil { mine.findViewById<View>(R.id.publish_state).visibility == View.VISIBLE }
        assertEquals("发布中…（30%)", mine.findViewById<TextView>(R.id.tvProcess).text.toString())
    }

    @Test
    fun theShortVideoPagerPlaysTheNextVideoAfterASwipeAndPausesOnATap() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.talbevia.live.R.id.tabMoment).performClick()
        val moments = main.supportFragmentManager.findFragmentByTag("tab2") as MomentFragment
        // the tab's four pages each fetch their first page, and a moment list taking its rows lets go of the list
        // players' shared engine (DynamicAdapter.setNewData), which the video page plays on: the video page is
        // turned to once every page has its rows
        fun rows(page: Fragment) = page.view?.findViewById<RecyclerView>(
            if (page is MomentVideoFragment) com.galmeto.base.R.id.rvVideoList else R.id.recycler_view
        )?.let { (it.adapter as BaseQuickAdapter<*, *>).data.size } ?: 0
        AppTestSupport.waitUntil { moments.childFragmentManager.fragments.count { rows(it) > 0 } == 4 }
        // Index 2 is the video page.
        moments.viewPager!!.currentItem = 2
        val videos = moments.childFragmentManager.fragments.first { it is MomentVideoFragment }
        val pager = videos.view!!.findViewById<RecyclerView>(com.galmeto.base.R.id.rvVideoList)
        fun playing(video: String) = ListEngineManager.getEngine()?.let { it.isPlaying() && it.getUri().toString().endsWith(video) } == true
        // The video page plays its first video once it is shown.
        AppTestSupport.waitUntil { playing("/static/video1.mp4") }

        pager.smoothScrollToPosition(1)
        // A smooth scroll needs looper time to settle, so each wait round passes 100 ms before
        // checking for video2.
        AppTestSupport.waitUntil { AppTestSupport.passTime(100); playing("/static/video2.mp4") }

        // a tap pauses the video, another goes on with it
        fun tap() {
            // A down and an up 50 ms apart at one point make a tap; the 500 ms afterwards let the
            // tap's handling run before the check.
            val now = SystemClock.uptimeMillis()
            val page = row(pager, 1)
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
            AppTestSupport.passTime(500)
        }
        tap()
        assertTrue(ListEngineManager.getEngine()!!.isPaused())
        tap()
        assertTrue(playing("/static/video2.mp4"))

        // the like button counts a like of the video shown
        val like = row(pager, 1).findViewById<TextView>(R.id.tvLike)
        // The video shown starts with 10 likes.
        assertEquals("10", like.text.toString())
        row(pager, 1).findViewById<View>(R.id.ivLike).performClick()
        AppTestSupport.waitUntil { like.text.toString() == "11" }
        // and follows its author (20002, not followed yet)
        val follow = row(pager, 1).findViewById<View>(R.id.ivFollow)
        assertEquals(View.VISIBLE, follow.visibility)
        follow.performClick()
        AppTestSupport.waitUntil { follow.visibility == View.GONE }
        assertTrue(store.userByUid(10001).follows.contains(20002))
    }
}
