/*
 * Checks the guide screen under Robolectric. A router navigation with a source_id of 2 is captured
 * as the application's next started intent and replayed into the activity, whose image must then
 * be the anchor picture. The same go button is then clicked twice, before and after the WeChat
 * package is installed through the shadow package manager, so that both branches run on one screen
 * instance.
 */
package com.galmeto.module.server

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.widget.Button
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WxPublicAccountGuideActivityTest {

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    @Test
    fun theGuideCopiesTheAccountAndOpensWechatOnlyWhenInstalled() {
        val app = RuntimeEnvironment.getApplication()
        PRouter.navigate(app, ARouter.getInstance().build("/server/guide").withInt("source_id", 2))
        // Building the activity from the captured intent gives it the extras the router put on it.
        val guide = Robolectric.buildActivity(WxPublicAccountGuideActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        assertEquals(R.drawable.pic_wx_public_account_anchor,
            shadowOf(guide.findViewById<ImageView>(R.id.srcImg).drawable).createdFromResId)

        val go = guide.findViewById<Button>(R.id.btnGoWx)
        go.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("示例直播", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
        // While WeChat is missing, the account name is still copied and the toast shown, but no
        // activity may be started.
        assertNull(shadowOf(guide).nextStartedActivity)

        // A PackageInfo with only the package name set is what the second click is expected to
        // find.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        go.performClick()
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(guide).nextStartedActivity.component!!.className)
    }
}
