/*
 * Robolectric tests of private and group chat through the IM hub that the in-process backend runs.
 * The app signs in as one user, while a second client made with TIMManager.newClient plays the
 * other side and collects every message it receives in peerReceived. signIn must come first in
 * each test, since it logs both clients in and sets peer. The tests drive the real screens:
 * openChatFromList goes through the conversation list, more taps an item of the more panel, send
 * types and presses send, and shown reads the chat adapter's messages. Together they cover text,
 * drafts, pinning, group sends with resend and delete, voice, pictures through crop, the gift
 * panel, mentions and a PK invite.
 */
package com.galmeto.module.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.im.IMManager
import com.galmeto.im.TCPKMessageMgr
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.ImageMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.galmeto.module.chat.conv.ConversationActivity
import com.galmeto.module.chat.conv.ConversationListAdapter
import com.quararen.json.JsonUtil
import com.talbevia.live.AppTestSupport
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.OutputStream

/**
 * Private chat between two users of the IM hub: the signed-in user's chat screen and another user's client.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppTestSupport.startBackend()
        }
    }

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time; the
     * listener appends to it in arrival order.
     */
    private val peerReceived = mutableListOf<TIMMessage>()
    /**
     * Set by signIn; every test must sign in before it calls peerSays or reads peerReceived.
     */
    private lateinit var peer: TIMManager

    @After
    fun tearDown() = AppTestSupport.resetRouter()

    /** The app signed in as me, and another user's client. */
    private fun signIn(me: Int, other: String) {
        UserInfoManager.updateLoginModel(
            JsonUtil.fromJson("{\"uid\":$me,\"token\":\"t\",\"nickname\":\"小明\"}", LoginModel::class.java))
        // The app's IM singleton logs in as me with the login model's token, and the peer's
        // separate client then logs in as other.
        IMManager.getInstance().login(me.toString(), "t")
        peer = TIMManager.newClient()
        peer.login(other, "t", null)
        peer.addMessageListener(object : TIMMessageListener {
            // Returns the result of addAll, which is true for any non-empty batch.
            override fun onNewMessages(msgs: List<TIMMessage>): Boolean = peerReceived.addAll(msgs)
        })
        AppTestSupport.waitUntil { true }
    }

    /**
     * Sends from the peer's client into its one-to-one conversation with me, using the app's
     * TextMessage to build the underlying TIMMessage.
     */
    private fun peerSays(me: Int, text: String) =
        peer.getConversation(TIMConversationType.C2C, me.toString()).sendMessage(TextMessage(text).timMessage, null)

    private fun tap(list: RecyclerView, view: View) {
        // A tap at the row's centre in list coordinates: x is half the row's width and y is its
        // top plus half its height. The down and up come 50 ms apart, so they read as a click
        // rather than a long press.
        val x = view.width / 2f
        val y = view.top + view.height / 2f
        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * The adapter is cast to ChatAdapter, whose messages are what the screen shows, in display
     * order.
     */
    @Suppress("UNCHECKED_CAST")
    private fun shown(chat: BaseChatActivity<*>): List<IMMessage<*>> =
        (chat.findViewById<RecyclerView>(R.id.messageRv).adapter as ChatAdapter).getMessages()

    /** Opens the chat with other as the user does: its row in the conversation list. */
    private fun openChatFromList(other: String): ActivityController<PrivateChatActivity> {
        val list = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.msgRv)
        // A local function, so each call reads the adapter's current data as the list refreshes.
        fun rows() = (list.adapter as ConversationListAdapter).data
        AppTestSupport.waitUntil { rows().any { it.peer == other } }
        // The adapter position is the data index plus one, so the row at data index 0 sits at
        // position 1, behind one leading item.
        val position = rows().indexOfFirst { it.peer == other } + 1
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        // The row is tapped with touch events rather than performClick, so the list's own touch
        // handling opens the chat.
        tap(list, list.findViewHolderForAdapterPosition(position)!!.itemView)
        // Robolectric records the started intent instead of launching it, so the intent is taken
        // from the application's queue and used to build a new PrivateChatActivity.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, intent.component!!.className)
        assertEquals(other, intent.getStringExtra("conv_peer"))
        return Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup()
    }

    /** Taps the action of the more panel that says word. */
    private fun more(chat: BaseChatActivity<*>, word: String) {
        chat.findViewById<View>(R.id.moreBtn).performClick()
        // Every child of the panel is cast to TextView, and the first whose text equals word is
        // clicked.
        val more = chat.findViewById<ViewGroup>(R.id.morePanel)
        (0 until more.childCount).map { more.getChildAt(it) as TextView }.first { it.text == word }.performClick()
    }

    /** Writes a small picture into out, as the camera or the crop screen does. */
    private fun picture(out: OutputStream) =
        out.use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

    private fun send(chat: BaseChatActivity<*>, text: String) {
        // The text is put in exactly as typed; it is the screen that decides whether it is sent.
        chat.findViewById<EditText>(R.id.inputEdit).setText(text)
        chat.findViewById<View>(R.id.sendBtn).performClick()
    }

    @Test
    fun textGoesThroughTheHubBothWays() {
        signIn(10001, "20002")
        peerSays(10001, "你好")
        val controller = openChatFromList("20002")
        val chat = controller.get()
        AppTestSupport.waitUntil { shown(chat).size == 1 }
        assertEquals("你好", (shown(chat)[0] as TextMessage).text)
        // opening the chat read it
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20002")
        // The conversation is read through the app's own TIMManager instance, not the peer's
        // client.
        assertEquals(0L, TIMConversationExt(conversation).unreadMessageNum)

        // an empty text is not sent
        send(chat, "   ")
        // A fixed 100 ms pass rather than a wait, since nothing is expected to change.
        AppTestSupport.passTime(100)
        assertEquals(1, shown(chat).size)
        assertTrue(peerReceived.isEmpty())

        send(chat, "回复")
        AppTestSupport.waitUntil { peerReceived.size == 1 }
        assertEquals("回复", (peerReceived[0].getElement(0) as TIMTextElem).text)
        // A successful send also clears the input.
        assertEquals("", chat.findViewById<EditText>(R.id.inputEdit).text.toString())

        peerSays(10001, "好的")
        AppTestSupport.waitUntil { shown(chat).size == 3 }
        assertEquals(listOf("你好", "回复", "好的"), shown(chat).map { (it as TextMessage).text })

        // what is left unsent is kept as the draft and comes back with the chat
        chat.findViewById<EditText>(R.id.inputEdit).setText("还没写完")
        controller.pause().stop().destroy()
        // Destroying the screen stores the unsent text as the conversation's draft, and the wait
        // lasts until the IM layer reports it.
        AppTestSupport.waitUntil { TIMConversationExt(conversation).hasDraft() }
        val again = openChatFromList("20002").get()
        // The reopened screen restores the draft into its input.
        assertEquals("还没写完", again.findViewById<EditText>(R.id.inputEdit).text.toString())
    }

    @Test
    fun aPinnedConversationStaysPinnedWhenItsPeerWritesAgain() {
        signIn(10001, "20003")
        peerSays(10001, "在吗")
        val list = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.msgRv)
        fun row() = (list.adapter as ConversationListAdapter).data.firstOrNull { it.peer == "20003" }
        AppTestSupport.waitUntil { row() != null }
        // The row's position is its data index plus one, as in openChatFromList.
        val position = (list.adapter as ConversationListAdapter).data.indexOf(row()) + 1
        AppTestSupport.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        // a long press on the row, and the menu's first item pins it
        val view = list.findViewHolderForAdapterPosition(position)!!.itemView
        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.width / 2f, view.top + view.height / 2f, 0))
        // The down event is held for 1000 ms of passed time with no up, so the list treats it as a
        // long press and opens its popup.
        AppTestSupport.passTime(1000)
        // The popup's list is found by a depth-first search of its content, and item 0 is the pin
        // action.
        findList(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!.performItemClick(null, 0, 0)
        val pinned = row()!!
        assertEquals(1, pinned.topType)

        peerSays(10001, "还在吗")
        // The row is compared by identity: the new message replaces the row object, and that new
        // object must still carry topType 1.
        AppTestSupport.waitUntil { row() !== pinned }
        assertEquals(1, row()!!.topType)
    }

    @Test
    fun aGuildMembersTextReachesTheGuildAndAFailedSendIsResent() {
        // 10004 and 10003 are members of guild g2, whose IM group is group_g2
        signIn(10004, "10003")
        // A group chat takes the group type, with the guild's IM group id as peer.
        val intent = Intent().putExtra("conv_type", TIMConversationType.Group).putExtra("conv_peer", "group_g2")
        val chat = Robolectric.buildActivity(GroupChatActivity::class.java, intent).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.messageRv)
        // Reads the resend button of a message row, which is null while that row is not laid out.
        fun resend(position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(R.id.resendTv)
        send(chat, "一")
        AppTestSupport.waitUntil { peerReceived.size == 1 }
        assertEquals("一", (peerReceived[0].getElement(0) as TIMTextElem).text)

        // having left the guild, 10004 is out of its group: the text stays with a resend button
        var left = false
        // Leaving through the guild repository removes 10004 from the guild in the backend, so the
        // next send fails.
        GuildReposity().leaveOrganizeMember("g2", "10004", "user").subscribe { left = true }
        AppTestSupport.waitUntil { left }
        send(chat, "二")
        AppTestSupport.waitUntil { resend(1)?.visibility == View.VISIBLE }
        AppTestSupport.resetBackend() // the seed's guild again, 10004 in it
        // After the reset 10004 is back in the group, so the resend succeeds, hides the button and
        // reaches the peer as its second message.
        resend(1)!!.performClick()
        AppTestSupport.waitUntil { resend(1)?.visibility == View.GONE && peerReceived.size == 2 }

        // long press on the first message: delete
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.msgContent).performLongClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Item 1 of the message menu deletes the message.
        findList(popup.contentView)!!.performItemClick(null, 1, 1)
        AppTestSupport.waitUntil { shown(chat).size == 1 }
        assertEquals("二", (shown(chat)[0] as TextMessage).text)
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, "group_g2")
        // The deletion moves the conversation's last message to the remaining one, and the local
        // store below keeps only that one.
        assertEquals("二", ((TIMConversationExt(conversation).lastMsg!!.getElement(0)) as TIMTextElem).text)
        var kept: List<TIMMessage>? = null
        // getLocalMessage answers through a callback, and kept stays null until it succeeds; an
        // error leaves the wait to time out.
        TIMConversationExt(conversation).getLocalMessage(10, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(messages: List<TIMMessage>) {
                kept = messages
            }

            override fun onError(code: Int, desc: String?) {}
        })
        AppTestSupport.waitUntil { kept != null }
        assertEquals(1, kept!!.size)
    }

    @Test
    fun aHeldVoiceRecordingIsSentWithItsLength() {
        signIn(10001, "20004")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent().putExtra("conv_type", TIMConversationType.C2C).putExtra("conv_peer", "20004")
        val chat = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        chat.findViewById<View>(R.id.voiceBtn).performClick()
        val hold = chat.findViewById<View>(R.id.holdTalkBtn)
        val now = SystemClock.uptimeMillis()
        // A down, 3000 ms of passed time, then an up on the hold-to-talk button record three
        // seconds of voice.
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        AppTestSupport.passTime(3000)
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now + 3000, MotionEvent.ACTION_UP, 1f, 1f, 0))
        AppTestSupport.waitUntil { peerReceived.size == 1 }
        // The sound element's duration is in whole seconds, so the three-second hold gives 3.
        assertEquals(3L, (peerReceived[0].getElement(0) as TIMSoundElem).duration)
        assertTrue(shown(chat).single() is VoiceMessage)
    }

    @Test
    fun aPictureFromTheAlbumOrTheCameraIsCroppedAndReachesThePeer() {
        signIn(10001, "20007")
        val intent = Intent().putExtra("conv_type", TIMConversationType.C2C).putExtra("conv_peer", "20007")
        val chat = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        // A 40×30 PNG written to the cache dir is the file that the album's answer points at.
        val album = File(chat.cacheDir, "album.png").also { picture(it.outputStream()) }
        // Both sources are driven the same way: the album's answer carries the file's uri, while
        // the camera's answer is empty and its picture is written where the camera intent asked.
        for ((word, answer) in listOf("相册" to Intent().setData(Uri.fromFile(album)), "拍照" to Intent())) {
            more(chat, word)
            val request = shadowOf(chat).nextStartedActivityForResult
            // Only the camera request carries an EXTRA_OUTPUT uri, and the picture is written
            // there before the result comes back.
            request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)?.let { picture(chat.contentResolver.openOutputStream(it)!!) }
            shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, answer)
            val crop = shadowOf(chat).nextStartedActivityForResult
            // Either source leads to a crop request, whose output file gets the picture before its
            // result is delivered.
            assertEquals("com.android.camera.action.CROP", crop.intent.action)
            picture(File(crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).outputStream())
            shadowOf(chat).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
        }
        AppTestSupport.waitUntil { peerReceived.size == 2 }
        for (received in peerReceived) {
            val sent = BitmapFactory.decodeFile((received.getElement(0) as TIMImageElem).path)
            // Each received image has the 40-pixel width of the written picture, which shows the
            // cropped file is the one sent.
            assertEquals(40, sent.width)
        }
        assertEquals(2, shown(chat).filterIsInstance<ImageMessage>().size)
    }

    @Test
    fun theGiftActionOpensTheGiftPanelForThePeer() {
        signIn(10001, "20006")
        val intent = Intent().putExtra("conv_type", TIMConversationType.C2C).putExtra("conv_peer", "20006")
        val chat = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get()
        more(chat, "礼物")
        AppTestSupport.waitUntil { chat.supportFragmentManager.findFragmentByTag("gift") != null }
        assertEquals("20006", chat.supportFragmentManager.findFragmentByTag("gift")!!.arguments!!.getString("targetUid"))
    }

    @Test
    fun aTypedAtPicksAMemberToMentionAndBackspaceRemovesTheWholeMention() {
        signIn(10003, "10004")
        val intent = Intent().putExtra("conv_type", TIMConversationType.Group).putExtra("conv_peer", "group_g2")
        val chat = Robolectric.buildActivity(GroupChatActivity::class.java, intent).setup().get()
        val edit = chat.findViewById<EditText>(R.id.inputEdit)
        // The text is set first and the @ appended after it, so the @ follows existing text as it
        // would when typed.
        edit.setText("hi ")
        edit.text.append("@")
        AppTestSupport.waitUntil {
            (chat.supportFragmentManager.findFragmentByTag("CallMemberDialog")?.view
                ?.findViewById<ViewGroup>(R.id.memberList)?.childCount ?: 0) > 0
        }
        val members = chat.supportFragmentManager.findFragmentByTag("CallMemberDialog")!!.view!!.findViewById<ViewGroup>(R.id.memberList)
        // the guild's members, whom the server put in its group
        val names = (0 until members.childCount).map { members.getChildAt(it) as TextView }
        assertEquals(listOf("10003", "10004"), names.map { it.text.toString() }.sorted())
        names.first { it.text == "10004" }.performClick()
        // The chosen member is inserted as @10004 followed by a space, and the cursor is placed at
        // the end.
        assertEquals("hi @10004 ", edit.text.toString())
        assertEquals(edit.length(), edit.selectionStart)
        AppTestSupport.passTime(100)
        // the inserted mention does not open the picker again
        assertEquals(null, chat.supportFragmentManager.findFragmentByTag("CallMemberDialog"))

        // One backspace right after the mention removes the whole inserted mention, leaving the
        // text as it was before the @.
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("hi ", edit.text.toString())
    }

    @Test
    fun aPkInviteCarriesTheSignedInUser() {
        signIn(10001, "20005")
        // The app's PK message manager sends an invite to 20005 carrying a play URL.
        TCPKMessageMgr.getInstance().sendPkInvite("20005", "rtmp://play/10001")
        AppTestSupport.waitUntil { peerReceived.size == 1 }
        // The custom element carries a JSON body, and its param field is itself a JSON string
        // nested inside it.
        val sent = JSONObject(String((peerReceived[0].getElement(0) as TIMCustomElem).data))
        assertEquals(10007, sent.getInt("userAction"))
        assertEquals("10001", sent.getString("userId"))
        assertEquals("小明", sent.getString("nickName"))
        assertEquals("rtmp://play/10001", JSONObject(sent.getString("param")).getString("playUrl"))
    }

    /**
     * A depth-first search for the first ListView under view, returning null if there is none; it
     * finds the list inside a popup's content.
     */
    private fun findList(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }
}
