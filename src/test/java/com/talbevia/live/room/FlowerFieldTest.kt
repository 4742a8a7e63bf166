/*
 * Opens the flower field in viewer room 20001 as user 10001 and checks it against the backend's
 * stored data. The tests cover the plots and pages, planting a seed, buying in the shop, gathering
 * a ripe plant, and a harvest gain posted as a room notice. The backend handle from startBackend
 * lets the tests read and change the store directly: rucksack, flowerSeeds and the user's coin.
 * Because the field and its dialogs are nested fragments, lookups search child fragment managers
 * recursively. After each test the room is closed and the router and backend are reset.
 */
package com.talbevia.live.room

import android.app.AlertDialog
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import backend.BackendRoomChatRoutes
import backend.LiveBackend
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.IMManager
import com.galmeto.live.R
import com.galmeto.live.room.FlowerField.FiledView
import com.galmeto.live.room.FlowerField.FlowerFieldDialogFragment
import com.galmeto.live.room.FlowerField.FlowerFieldNoticeFragment
import com.galmeto.live.room.FlowerField.FlowerGainMultiDialogFragment
import com.galmeto.live.room.FlowerField.FlowerSeedDialogFragment
import com.galmeto.live.room.FlowerField.ShopFragment
import com.galmeto.live.room.FlowerField.backpack.FlowerBackpackFragment
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import web.WebActivity
import web.WebDialogFragment

/** The flower field, opened from the room's foot bar: plots, seeds, the shop and the harvest. */
@RunWith(RobolectricTestRunner::class)
class FlowerFieldTest {

    companion object {
        /**
         * Set once for the class; the tests read the store through it to see what the app's
         * requests changed.
         */
        private lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = AppTestSupport.startBackend()
        }
    }

    /**
     * Kept so tearDown can take the room through pause, stop and destroy; it stays null when a
     * test opened no room.
     */
    private var room: ActivityController<ViewerLiveRoomActivity>? = null

    @Before
    fun signIn() {
        UserInfoManager.updateLoginModel(
            JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))
        // Signs the IM client in with the same uid and token as the stored login model.
        IMManager.getInstance().login("10001", "t")
        // the host's media player can play the field's music
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun tearDown() {
        // The room's lifecycle is ended before the router and backend are reset.
        room?.pause()?.stop()?.destroy()
        AppTestSupport.resetRouter()
        AppTestSupport.resetBackend()
    }

    /**
     * Depth-first: each fragment is tested before its children, and the first match in manager
     * order wins; null when no fragment at any depth is an instance of type.
     */
    private fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
        for (fragment in manager.fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment)
            find(fragment.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** Enters room 20001 and opens the flower field from the foot bar; waits for its plots. */
    private fun openField(): FlowerFieldDialogFragment {
        // The viewer intent is built for room 20001 with an empty EntenModel.
        val intent = AppTestSupport.roomIntent(EntenModel(), "20001")
        val activity = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).also { room = it }.setup().get()
        // The foot bar's flower button is waited for, since findViewById returns null until it is
        // in the layout.
        AppTestSupport.waitUntil { activity.findViewById<View>(R.id.btnFootFlower) != null }
        activity.findViewById<View>(R.id.btnFootFlower).performClick()
        AppTestSupport.waitUntil { find(activity.supportFragmentManager, FlowerFieldDialogFragment::class.java)?.view != null }
        val field = find(activity.supportFragmentManager, FlowerFieldDialogFragment::class.java)!!
        // The first plot's text is filled once the plots have loaded, so an empty text means they
        // have not.
        AppTestSupport.waitUntil { plot(field, 1).text.isNotEmpty() }
        return field
    }

    private fun plot(field: FlowerFieldDialogFragment, index: Int): FiledView =
        field.view!!.findViewById(arrayOf(R.id.filed1, R.id.filed2, R.id.filed3, R.id.filed4)[index - 1])

    /**
     * Sums num over user 10001's rucksack entries whose rucksackGrab grab_id is 105; the safe
     * calls skip entries without rucksackGrab.
     */
    private fun roses(): Int = backend.store().rucksack
        .filter { it.get("owner").asInt == 10001 && it.getAsJsonObject("rucksackGrab")?.get("grab_id")?.asString == "105" }
        .sumOf { it.get("num").asInt }

    /**
     * Sums the user's seeds of one shop id across all rows; 0 when there are none.
     */
    private fun seeds(shopId: String): Int = backend.store().flowerSeeds
        .filter { it.get("owner").asInt == 10001 && it.get("shop_id").asString == shopId }.sumOf { it.get("num").asInt }

    @Test
    fun theFieldShowsTheFourPlotsOfTheBackendAndItsPages() {
        val field = openField()
        // Plot 1 is expected ripe (rose seed, ripe, tap to harvest), plots 2 to 4 empty, and 0
        // roses harvested.
        assertEquals("玫瑰种子 已成熟，点击收获", plot(field, 1).text.toString())
        for (index in 2..4) assertEquals("空地，点击种植", plot(field, index).text.toString())
        assertEquals("已收获玫瑰 0 朵", field.view!!.findViewById<TextView>(R.id.tvFieldInfo).text.toString())
        // the notice on the first visit; the rules over the field; the invite list as a page
        assertNotNull(find(field.childFragmentManager, FlowerFieldNoticeFragment::class.java))
        field.view!!.findViewById<View>(R.id.ivFieldExplain).performClick()
        AppTestSupport.waitUntil { find(field.childFragmentManager, WebDialogFragment::class.java) != null }
        field.view!!.findViewById<View>(R.id.ivInvite).performClick()
        // Takes the last activity started on the application, skipping earlier ones in the queue;
        // the invite page must be a WebActivity on WebUrlConfig.FLOWER_INVITE.
        val invite = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.last()
        assertEquals(WebActivity::class.java.name, invite.component!!.className)
        assertEquals(WebUrlConfig.FLOWER_INVITE, (invite.getSerializableExtra("transportModel") as WebTransportModel).url)
    }

    @Test
    fun plantingASeedConsumesItAndThePlotShowsThePlant() {
        val field = openField()
        plot(field, 2).performClick()
        AppTestSupport.waitUntil { find(field.childFragmentManager, FlowerSeedDialogFragment::class.java)?.view != null }
        val seedDialog = find(field.childFragmentManager, FlowerSeedDialogFragment::class.java)!!
        val coinSeed = seedDialog.view!!.findViewById<TextView>(R.id.tvSeedCoin)
        // The coin seed row shows one rose seed before planting.
        AppTestSupport.waitUntil { coinSeed.text.toString() == "玫瑰种子*1" }

        seedDialog.view!!.findViewById<View>(R.id.rlSeedCoin).performClick()
        AppTestSupport.waitUntil { plot(field, 2).text.startsWith("玫瑰种子 成熟还需 ") }
        // Planting used that one seed, leaving 0 of shop id 2 in the store.
        assertEquals(0, seeds("2"))
        // the plot counts down while the field is shown
        val shown = plot(field, 2).text.toString()
        AppTestSupport.passTime(1000)
        // The remaining time is compared as a string; after one second it must sort lower than
        // before.
        assert(plot(field, 2).text.toString() < shown)
    }

    @Test
    fun buyingInTheShopDebitsTheCoinsAndAFreeSeedNeedsAnAd() {
        val field = openField()
        field.view!!.findViewById<View>(R.id.ivFieldShop).performClick()
        // The shop is ready when its list holds 2 rows: row 0 is the free seed and row 1 the coin
        // seed.
        AppTestSupport.waitUntil { (find(field.childFragmentManager, ShopFragment::class.java)?.view?.findViewById<LinearLayout>(R.id.llShopList)?.childCount ?: 0) == 2 }
        val rows = find(field.childFragmentManager, ShopFragment::class.java)!!.view!!.findViewById<LinearLayout>(R.id.llShopList)
        val user = backend.store().userByUid(10001)

        // One purchase takes the seeds of shop id 2 from 1 to 2 and leaves 4900 coins.
        rows.getChildAt(1).performClick()
        AppTestSupport.waitUntil { ShadowToast.showedToast("购买成功：玫瑰种子*1") }
        assertEquals(2, seeds("2"))
        assertEquals(4900, user.coin)

        // the free seed comes from a rewarded ad; there is none, so nothing is had
        rows.getChildAt(0).performClick()
        AppTestSupport.passTime(100)
        assertEquals(0, seeds("1"))

        // The balance is lowered in the store directly; at 50 coins the purchase is refused, and
        // neither the seeds nor the coins change.
        user.coin = 50
        rows.getChildAt(1).performClick()
        AppTestSupport.waitUntil { ShadowToast.showedToast("金币余额不足") }
        assertEquals(2, seeds("2"))
        assertEquals(50, user.coin)
    }

    @Test
    fun gatheringARipePlantCreditsItsRosesOnce() {
        val field = openField()
        // two taps on the ripe plot before it reloads: the second gather is refused
        plot(field, 1).performClick()
        // Each tap opens its own confirmation dialog, so both are held before either is confirmed.
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        plot(field, 1).performClick()
        val second = ShadowDialog.getLatestDialog() as AlertDialog
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The first confirmation credits 10 roses; the second finds nothing to gather (没有可收获的花),
        // and the total stays 10.
        AppTestSupport.waitUntil { roses() == 10 }
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestSupport.waitUntil { ShadowToast.showedToast("没有可收获的花") }
        assertEquals(10, roses())
        // Once reloaded, plot 1 is empty again and the field counts 10 roses harvested.
        AppTestSupport.waitUntil { plot(field, 1).text.toString() == "空地，点击种植" }
        assertEquals("已收获玫瑰 10 朵", field.view!!.findViewById<TextView>(R.id.tvFieldInfo).text.toString())

        // the field's backpack holds the roses beside the backpack's other items
        field.view!!.findViewById<View>(R.id.ivFieldBox).performClick()
        // Ready when the backpack list holds 4 items.
        AppTestSupport.waitUntil {
            find(field.childFragmentManager, FlowerBackpackFragment::class.java)?.view
                ?.findViewById<RecyclerView>(R.id.rvBackpack)?.adapter?.itemCount == 4
        }
    }

    @Test
    fun aDoubledHarvestTheServerPostsShowsItsGainInTheField() {
        val field = openField()
        // Half a second of clock time passes before the notice is posted.
        AppTestSupport.passTime(500)
        // Posts a normal_hanadaGain system notice for uid 10001 with num 2 through the backend's
        // room chat routes; the field is expected to show FlowerGainMultiDialogFragment.
        BackendRoomChatRoutes.systemNotice("normal_hanadaGain", "{\"uid\":10001,\"content\":{\"num\":\"2\"}}")
        AppTestSupport.waitUntil { find(field.childFragmentManager, FlowerGainMultiDialogFragment::class.java)?.view != null }
    }
}
