package com.talbevia.live.room

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import backend.BackendRoomChatRoutes
import backend.LiveBackend
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.MessageSender
import com.galmeto.im.IMManager
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The room's chat: what members post to the room's IM group and what the room shows of it. */
@RunWith(RobolectricTestRunner::class)
class RoomChatTest {

    companion object {
        private lateinit var backend: LiveBackend

        @JvmStatic
        @BeforeClass
        fun backend() {
            backend = AppTestSupport.startBackend()
        }
    }

    private var controller: ActivityController<ViewerLiveRoomActivity>? = null

    /** Another member's device, in room 20001's group. */
    private val peer = TIMManager.newClient()

    @Before
    fun signIn() {
        // the other member joins the room's group from its own device first
        IMManager.getInstance().login("10002", "t")
        TIMGroupManager.getInstance().applyJoinGroup("20001", "", null)
        peer.login("10002", "t", null)
        UserInfoManager.updateLoginModel(
            JsonUtil.fromJson("{\"uid\":10001,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))
        IMManager.getInstance().login("10001", "t")
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        AppTestSupport.resetRouter()
    }

    /** Room 20001 entered, its stream playing and its group joined. */
    private fun enterRoom(): ViewerLiveRoomActivity {
        val room = JsonUtil.fromJson(backend.store().roomOf("20001").toString(), LiveModel::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewerLiveRoomActivity::class.java)
            .putExtra("liveModel", room as android.os.Parcelable)
            .putExtra("entenModel", EntenModel())
            .putExtra("ROOM_LIST", arrayListOf(room))
        controller = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).setup()
        val activity = controller!!.get()
        AppTestSupport.waitUntil { AppTestSupport.passTime(200); activity.getPresenter().isPlaying }
        return activity
    }

    /** The lines the room's chat list shows, as its adapter draws them. */
    private fun chatLines(room: ViewerLiveRoomActivity): List<String> {
        val list = room.findViewById<RecyclerView>(R.id.rcvChatLine)
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.tvChatLine).text.toString()
        }
    }

    @Test
    fun aTextAnotherMemberPostsToTheRoomGroupShowsInTheChatList() {
        val room = enterRoom()
        val member = JsonUtil.fromJson("{\"uid\":\"10002\",\"nickname\":\"阿杰\"}", UserInfo::class.java)

        MessageSender().sendMessage(peer.getConversation(TIMConversationType.Group, "20001"), 260, member, "主播好", "20001", null)
        AppTestSupport.waitUntil { chatLines(room).contains("阿杰：主播好") }
    }

    @Test
    fun aServerNoticeInTheBroadcastGroupReachesTheRoom() {
        enterRoom()
        AppTestSupport.passTime(500)

        BackendRoomChatRoutes.systemNotice("normal_noSayOneDay", "{\"uid\":\"10002\",\"showMsg\":\"别人被禁言\"}")
        BackendRoomChatRoutes.systemNotice("normal_noSayOneDay", "{\"uid\":\"10001\",\"showMsg\":\"今日禁言\"}")
        AppTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("今日禁言", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogMessage).text.toString())
    }
}
