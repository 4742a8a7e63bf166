/*
 * Inflates its layout into itself and shows the name and avatar of the anchor of the LiveModel
 * given to setData. A tap asks LiveReposity for that room's enter data and then opens it as a
 * single-room list. A failed request shows a toast with the error message. Taps do nothing until
 * setData has run.
 */
package com.talbevia.live.widght

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.Utility
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.openSingleLiveRoom

/**
 * The home page's bar for the room the user watched last: its anchor, and a tap goes back in.
 */
class LastLiveRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Null until setData, and both the click listener and refresh read it.
     */
    private var liveModel: LiveModel? = null
    private val avatar: ImageView
    private val name: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_last_live_room, this, true)
        // The views are looked up once, after the inflate above has attached the layout to this
        // view.
        avatar = findViewById(R.id.ivLastAvatar)
        name = findViewById(R.id.tvLastName)
        // The model is read at tap time, so a tap enters the room that setData gave last.
        setOnClickListener { liveModel?.let { enter(it) } }
    }

    /** fragmentManager is the page's, for the dialogs entering may need. */
    fun setData(model: LiveModel, fragmentManager: FragmentManager?) {
        // Only the model is kept, and refresh redraws from it.
        liveModel = model
        refresh()
    }

    /** Shows the room's anchor again (after the lists were refreshed). */
    fun refresh() {
        // Before any setData, refresh leaves the views as they are.
        val model = liveModel ?: return
        name.text = model.host.username
        // The placeholder shows until the avatar has loaded.
        ImageLoader.with(context).load(model.host.avatar).placeholder(R.drawable.default_circle_small).into(avatar)
    }

    @SuppressLint("CheckResult")
    private fun enter(model: LiveModel) {
        // The enter data is requested with the host's uid, the AV room id and the current user's
        // id. On success the room opens with that data, and on error a toast shows the message
        // Utility.getErrMsg derives.
        ReposityManager.getInstance().obtainReposity(LiveReposity::class.java)
            .getEntenModel(model.host.uid, model.avRoomId, "", UserInfoManager.getUserId())
            .subscribe({ openSingleLiveRoom(context, model, it) }, { ToastUtil.show(context, Utility.getErrMsg(it.message)) })
    }
}
