/*
 * Opens one web page as a full screen. start puts a WebTransportModel into the intent; onCreate
 * reads it back, titles the toolbar from it and hands it to a WebFragment placed in webContainer.
 * The fragment shows or hides the toolbar through a callback and takes every back press, from the
 * navigation icon or the system key. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.quararen.frame.FinalActivity
import android.support.v7.widget.Toolbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A web page of the app: the page's title in a toolbar over a WebFragment. Back goes back in the page; a
 * CLOSE_WEB event closes it.
 */
class WebActivity : FinalActivity() {

    private lateinit var webFragment: WebFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // The extra must be present and must be a WebTransportModel; if it is missing, the cast of
        // null to a non-null type throws and the screen does not open.
        val model = intent.getSerializableExtra(KEY_MODEL) as WebTransportModel
        val toolbar = findViewById<Toolbar>(R.id.webToolbar)
        toolbar.title = model.title ?: ""
        toolbar.setNavigationOnClickListener { onBackPressed() }
        webFragment = WebFragment()
        webFragment.setTransportModel(model)
        // The fragment decides when the toolbar shows. GONE also frees its space, so the page can
        // fill the screen.
        webFragment.setToolbarCallBack { visible -> toolbar.visibility = if (visible) View.VISIBLE else View.GONE }
        // commitNow attaches the fragment at once, so webFragment is in place before any back
        // press or event arrives.
        supportFragmentManager.beginTransaction().replace(R.id.webContainer, webFragment).commitNow()
        EventBus.getDefault().register(this)
    }

    override fun onBackPressed() {
        webFragment.handleBackPress()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        if (event.message == "CLOSE_WEB") finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val KEY_MODEL = "transportModel"

        @JvmStatic
        fun start(context: Context?, model: WebTransportModel) {
            val ctx = context ?: com.quararen.ut.AppCache.getContext()
            val intent = Intent(ctx, WebActivity::class.java).putExtra(KEY_MODEL, model)
            // A context that is not an Activity, such as the application context used when null is
            // passed, needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }
}
