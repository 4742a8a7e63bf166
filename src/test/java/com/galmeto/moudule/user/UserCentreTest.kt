/*
 * Runs the user-centre screens under Robolectric against the local backend that the class starts
 * once, and checks both what each screen shows and what the backend's store holds afterwards. Each
 * test first signs in by writing a login model with a uid and token into UserInfoManager, so the
 * screens built afterwards act as that seeded user, 10001 or 10002. Backend answers come back
 * asynchronously, so every check that depends on one goes through AppTestSupport.waitUntil, which
 * idles the main looper until the condition holds or five seconds pass. tearDown closes what a
 * test left open and clears the router's static state.
 */
package com.galmeto.moudule.user

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.AchievementModel.MedalsItemsBean.ItemsBean
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.achievement.MyAchievementActivity
import com.galmeto.moudule.user.edit.UserInfoEditActivity
import com.galmeto.moudule.user.fanslistfollow.FansFollowActivity
import com.galmeto.moudule.user.setting.PhoneBindActivity
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import com.talbevia.live.activity.main.MainActivity
import kotlinx.android.synthetic.main.fragment_me.view.*
import android.app.Activity
import android.net.Uri
import android.support.v4.view.ViewPager
import android.webkit.WebView
import android.widget.ProgressBar
import com.galmeto.moudule.user.fansrank.FansRankDetailFragment
import com.galmeto.moudule.user.fansrank.MyFansRankActivity
import com.galmeto.moudule.user.level.MyLevelActivity
import com.galmeto.moudule.user.vip.VipNobleActivity
import com.quararen.imagepicker.ImagePickCallback
import com.quararen.imagepicker.PicPickHelper
import com.quararen.imagepicker.Size
import org.robolectric.Shadows.shadowOf
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserCentreTest {

    companion object {
        /**
         * Kept so tests can read and change the seeded users through store() and compare them with
         * what the screens did.
         */
        private lateinit var backend: backend.LiveBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // startBackend resets the store to its seed if an earlier class already started it,
            // and points the app's host setting at it, which has to happen before any activity is
            // built.
            backend = AppTestSupport.startBackend()
        }
    }

    /**
     * Only uid and token are set in the JSON, which is enough for the screens to act as that user.
     */
    private fun signIn(uid: Int) = UserInfoManager.updateLoginModel(
        JsonUtil.fromJson("{\"uid\":$uid,\"token\":\"t\"}", LoginModel::class.java))

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    /**
     * Reads the adapter's backing list rather than the views, so rows count as soon as they are
     * loaded, laid out or not; the cast is unchecked, so a wrong T fails only when an element is
     * used.
     */
    private fun <T> rows(list: RecyclerView): List<T> {
        @Suppress("UNCHECKED_CAST")
        return (list.adapter as BaseQuickAdapter<T, *>).data
    }

    /**
     * After a load or scroll the layout may not have run yet, so this waits for a bound view
     * holder at that position before clicking the child view with the given id.
     */
    private fun clickRow(list: RecyclerView, position: Int, id: Int) {
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun theMeTabShowsTheSignedInUsersBackendData() {
        signIn(10001)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.talbevia.live.R.id.tabMe).performClick()
        // The fragment is found by type after the tab click; view!! fails if it was not yet
        // created.
        val me = main.supportFragmentManager.fragments.first { it is MeFragment }.view!!
        // Balance and name arrive from the backend, so they are waited for; the ID and the follow
        // count are asserted only after both have arrived.
        AppTestSupport.waitUntil { me.tvMyBalance.text.toString() == "5000金币" }
        AppTestSupport.waitUntil { me.tvUserName.text.toString() == "小明" }
        assertEquals("ID:10001", me.tv_userId.text.toString())
        assertEquals("1", me.tvFollowNumber.text.toString())
        // no phone bound yet: the tip to bind one shows
        assertEquals(View.VISIBLE, me.clTipBind.visibility)
    }

    @Test
    fun editingTheNicknameSavesItAndASecondEditPastTheLimitIsRefused() {
        signIn(10002)
        val edit = Robolectric.buildActivity(UserInfoEditActivity::class.java).setup().get()
        // The screen's edit info, which carries remain_edit_num, must be loaded before the first
        // save.
        AppTestSupport.waitUntil { edit.viewModel.editInfoLiveData().value != null }
        // up to ten Chinese characters
        edit.findViewById<EditText>(R.id.etName).setText("阿杰是个好主播啊呀哈哈")
        // Eleven characters, so the save is refused with the length toast.
        edit.findViewById<View>(R.id.btOk).performClick()
        assertEquals("昵称不能超过10个字哦", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.etName).setText("阿杰是个好主播")
        edit.findViewById<View>(R.id.btOk).performClick()
        // one edit is left: the user confirms it
        AppTestSupport.waitUntil { edit.supportFragmentManager.fragments.any { it is CommonTipDialog } }
        val confirm = edit.supportFragmentManager.fragments.first { it is CommonTipDialog }
        confirm.view!!.findViewById<View>(com.galmeto.base.R.id.btnConfirm).performClick()
        // The new name must reach both the local user info and the backend's store.
        AppTestSupport.waitUntil { UserInfoManager.getUserInfo()?.nickname == "阿杰是个好主播" }
        assertEquals("阿杰是个好主播", backend.store().userByUid(10002).nickname)
        // Waiting for zero makes sure the screen holds the updated count before the next attempt.
        AppTestSupport.waitUntil { edit.viewModel.editInfoLiveData().value!!.remain_edit_num == 0 }

        // none left: the screen refuses, and so does the server
        edit.findViewById<EditText>(R.id.etName).setText("阿杰三")
        edit.findViewById<View>(R.id.btOk).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("上限"))
        // Calling the view model directly skips the screen's own check, so only the server's
        // refusal can produce the expected toast.
        edit.viewModel.updateUserInfo("阿杰三", "", "", "", "")
        AppTestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "昵称修改次数已达上限" }
        assertEquals("阿杰是个好主播", backend.store().userByUid(10002).nickname)
    }

    @Test
    fun bindingWithAWrongCodeFailsAndWithTheRightOneSucceeds() {
        signIn(10002)
        val bind = Robolectric.buildActivity(PhoneBindActivity::class.java).setup().get()
        val phone = bind.findViewById<EditText>(R.id.etPhone)
        val send = bind.findViewById<TextView>(R.id.tvCode)
        // Seven digits: the send-code button must stay disabled until the number is complete, as
        // the eleven-digit one below is.
        phone.setText("1380013")
        assertFalse(send.isEnabled)
        phone.setText("13800138000")
        send.performClick()
        AppTestSupport.waitUntil { backend.store().smsCodes.isNotEmpty() }
        // The backend records each sent code as JSON; the last one belongs to this request.
        val code = backend.store().smsCodes.last().get("code").asString
        // After 1.5 s of main-looper time the send button must still be unclickable, so it cannot
        // be sent again right away.
        AppTestSupport.passTime(1500)
        assertFalse(send.isClickable)

        val codeField = bind.findViewById<EditText>(R.id.etCode)
        // Picks a six-digit code that always differs from the real one: if the real code is 000000
        // it sends 111111, otherwise 000000.
        codeField.setText(if (code == "000000") "111111" else "000000")
        bind.findViewById<View>(R.id.btnOk).performClick()
        AppTestSupport.waitUntil { bind.viewModel.bindPhoneLivedata.value == false }
        // A failed bind leaves the user's cellphone empty in the store.
        assertEquals("", backend.store().userByUid(10002).cellphone)

        codeField.setText(code)
        bind.findViewById<View>(R.id.btnOk).performClick()
        AppTestSupport.waitUntil { bind.viewModel.bindPhoneLivedata.value == true }
        assertEquals("13800138000", backend.store().userByUid(10002).cellphone)
    }

    @Test
    fun wearingAnAchievementChangesItsState() {
        signIn(10002)
        val screen = Robolectric.buildActivity(MyAchievementActivity::class.java).setup().get()
        // The pages appear as fragments only after setup, so the visible one is looked up once
        // there are any.
        AppTestSupport.waitUntil { screen.supportFragmentManager.fragments.isNotEmpty() }
        val list = screen.supportFragmentManager.fragments.first { it.isVisible }.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The same ItemsBean object is held, so the row's state changes after each click can be
        // read from it directly.
        val medal = rows<ItemsBean>(list)[0]
        assertFalse(medal.isOnWeared)
        clickRow(list, 0, R.id.tvStatusTip)
        AppTestSupport.waitUntil { medal.isOnWeared }
        // Wearing stores the medal's field on the user in the backend; taking it off clears it to
        // empty.
        assertEquals(medal.field, backend.store().userByUid(10002).medal)

        clickRow(list, 0, R.id.tvStatusTip)
        AppTestSupport.waitUntil { !medal.isOnWeared }
        assertEquals("", backend.store().userByUid(10002).medal)
    }

    @Test
    fun theFollowListPagesAndUnfollowsFromARow() {
        signIn(10002)
        val user = backend.store().userByUid(10002)
        // Twelve follows, 20001 to 20012, so the list needs a first page of ten and a second page
        // of two.
        user.follows.clear()
        (20001..20012).forEach { user.follows.add(it) }
        val screen = Robolectric.buildActivity(FansFollowActivity::class.java,
            Intent().putExtra("type", 1)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { rows<CpncernModel>(list).size == 10 }
        // Scrolling to the tenth row loads the next page; 12 rows means both pages were joined in
        // order, the last being 主播12.
        list.scrollToPosition(9)
        AppTestSupport.waitUntil { rows<CpncernModel>(list).size == 12 }
        assertEquals("主播12", rows<CpncernModel>(list)[11].nickname)

        list.scrollToPosition(0)
        // Kept as an object so that its is_concern can be watched after the click.
        val first = rows<CpncernModel>(list)[0]
        clickRow(list, 0, R.id.tvFollow)
        AppTestSupport.waitUntil { !first.is_concern }
        // The unfollow must also be gone from the backend's follow set.
        assertFalse(user.follows.contains(20001))
    }

    @Test
    fun theFansRankListsAnAnchorsFansAndTheirTotal() {
        signIn(10001)
        // Makes 10002 a follower of 20002 without adding a duplicate if the seed already has one.
        backend.store().userByUid(10002).follows.apply { if (!contains(20002)) add(20002) }
        val controller = Robolectric.buildActivity(MyFansRankActivity::class.java, Intent().putExtra("uid", "20002")).setup()
        // a rotation: the screen made again takes back its two pages instead of adding two more beside them
        val rank = controller.recreate().get()
        assertEquals(2, rank.supportFragmentManager.fragments.filterIsInstance<FansRankDetailFragment>().size)
        // The current page is the fragment with userVisibleHint set, as a pager's adapter marks
        // it.
        val list = rank.supportFragmentManager.fragments.first { it.userVisibleHint }.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitUntil { rows<com.galmeto.base.bean.GuardianModel>(list).isNotEmpty() }
        // Only the fan 阿杰 is expected, and the header shows the total of 300.
        assertEquals(listOf("阿杰"), rows<com.galmeto.base.bean.GuardianModel>(list).map { it.nickname })
        assertEquals("总贡献：300", rank.findViewById<TextView>(R.id.tvTotalZhenzhuNum).text.toString())
    }

    @Test
    fun theLevelPageShowsTheLevelAndTheWayToTheNext() {
        signIn(10001)
        val level = Robolectric.buildActivity(MyLevelActivity::class.java).setup().get()
        val now = level.findViewById<TextView>(R.id.tvNowExp)
        AppTestSupport.waitUntil { now.text.toString() == "30" }
        // level 12 with 30 exp: the next level at 1300
        assertEquals("1300", level.findViewById<TextView>(R.id.tvNextExp).text.toString())
        assertEquals("12", level.findViewById<TextView>(R.id.tvUserLevel).text.toString())
        // 30 out of 1300 is about 2.3 percent, which the integer progress truncates to 2.
        assertEquals(2, level.findViewById<ProgressBar>(R.id.levelProgressBar).progress)
    }

    @Test
    fun theNoblePageOpensOnTheNobleTabWithTheOrdersExtras() {
        signIn(10001)
        val vip = Robolectric.buildActivity(VipNobleActivity::class.java, Intent()
            .putExtra("pageVipLevel", 3).putExtra("type", 2).putExtra("order_num", 5)).setup().get()
        val pager = vip.findViewById<ViewPager>(R.id.vpVipNoble)
        // The pager starts on index 1, the noble tab.
        assertEquals(1, pager.currentItem)
        val pages = vip.supportFragmentManager.fragments.filterIsInstance<web.WebFragment>()
        // Each web page is matched by the URL it last loaded, so the extras must appear in its
        // query: type 2, viplevel 3, ordernum 5.
        val urls = pages.map { shadowOf(webViewOf(it.view!!)).lastLoadedUrl }
        // The URL list is the failure message, so a failed match shows what was loaded.
        assertTrue(urls.toString(), urls.any { it.contains("/webview/noble?type=2&viplevel=3&ordernum=5") })
        AppTestSupport.waitUntil { vip.viewModel.vipNobleLiveData.value != null }
        assertEquals(3, vip.viewModel.vipNobleLiveData.value!!.viphonor.honor.size)
    }

    /**
     * Searches the view tree depth first for a WebView: a leaf that is not a group throws on the
     * cast, runCatching turns that into null, and the lazy sequence stops at the first hit; with
     * no WebView anywhere, first() throws NoSuchElementException.
     */
    private fun webViewOf(view: View): WebView =
        if (view is WebView) view else (0 until (view as android.view.ViewGroup).childCount).asSequence()
            .mapNotNull { runCatching { webViewOf(view.getChildAt(it)) }.getOrNull() }.first()

    @Test
    fun aPictureFromTheAlbumComesBackCompressed() {
        // A bare AppCompatActivity is enough to host the picker and to receive its result.
        val activity = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity::class.java).setup().get()
        // Writes a real 40×30 PNG into the cache so that the returned URI points at an actual
        // image.
        val picked = File(activity.cacheDir, "picked.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        var result: String? = null
        PicPickHelper(activity).pickFromAlbum(Size.Origin, object : ImagePickCallback {
            override fun onPicked(path: String?) {
                result = path
            }
        })
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        // Hands the pick request its result as if the album had returned the file's URI; waitUntil
        // then covers any asynchronous work before the callback runs.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        AppTestSupport.waitUntil { result != null }
        // A non-empty file at the returned path is all this checks of the result.
        assertTrue(File(result!!).length() > 0)
    }
}
