/*
 * Each test signs the app in to the hub under its own user id, creates other clients with client,
 * then sends through them or pushes from the hub. It idles the main looper so delivery runs before
 * the assertions. The app's side is MessageReceiver's singleton with two listeners that collect
 * into lists. setUp registers the two parsers once per JVM behind a companion flag and attaches
 * the listeners; tearDown detaches them and resets the PK listener and the user-info provider that
 * one test sets.
 */
package com.galmeto.im

import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.base.msg.GroupSystemMessageParser
import com.galmeto.im.msg.BaseCustomMessage
import com.galmeto.im.msg.BaseGroupSystemMessage
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.SessionHelper
import com.talbevia.live.AppTestSupport
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupSystemElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * MessageReceiver over the in-process IM hub: what another client or the backend sends reaches the
 * app's listeners as parsed messages, and only the users it is meant for.
 */
@RunWith(RobolectricTestRunner::class)
class MessageReceiverTest {

    /**
     * Entries are nullable because the private listener's parameter allows null.
     */
    private val privateMessages = mutableListOf<IMMessage<*>?>()
    private val groupMessages = mutableListOf<Pair<IMMessage<*>, String>>()

    private val privateListener = object : MessageReceiver.C2CPrivateListener {
        override fun onReceiveMessage(message: IMMessage<*>?) {
            privateMessages.add(message)
        }
    }
    private val groupListener = object : MessageReceiver.GroupMessageListener {
        override fun onGroupMessage(message: IMMessage<*>, groupId: String) {
            groupMessages.add(message to groupId)
        }
    }

    @Before
    fun setUp() {
        // What MainApplication does at start.
        SessionHelper.init()
        // The flag lives in the companion, which outlives each test instance, so the same parsers
        // are not registered a second time.
        if (!parsersRegistered) {
            MessageReceiver.registerParser(CustomMessageParser())
            MessageReceiver.registerParser(GroupSystemMessageParser())
            parsersRegistered = true
        }
        MessageReceiver.getInstance().addC2CPrivateListener(privateListener)
        MessageReceiver.getInstance().addGroupMessageListener(groupListener)
    }

    @After
    fun tearDown() {
        MessageReceiver.getInstance().removeC2CPrivateListener(privateListener)
        MessageReceiver.getInstance().removeGroupMessageListener(groupListener)
        // One test installs a PK listener and a user-info provider on shared singletons; resetting
        // both keeps them out of later tests.
        TCPKMessageMgr.getInstance().setListener(null)
        IMManager.userinfoProvider = UserinfoProvider.EMPTY
    }

    @Test
    fun c2cCustomMessageReachesPrivateListenerParsed() {
        // The app is signed in as c2c-me, and the peer is a second client on the same hub.
        AppTestSupport.imLogin("c2c-me")
        val peer = client("c2c-peer")
        val sent = mutableListOf<TIMMessage>()

        peer.getConversation(TIMConversationType.C2C, "c2c-me")
            .sendMessage(custom("""{"userAction":1,"text":"hello"}"""), object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(value: TIMMessage) {
                    sent.add(value)
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
        // Sending and delivery are posted to the main looper, so nothing arrives until it is
        // idled.
        ShadowLooper.idleMainLooper()

        // The sender gets one success callback, and the app's private listener gets one parsed
        // message.
        assertEquals(1, sent.size)
        assertEquals(1, privateMessages.size)
        // A custom element arrives as a BaseCustomMessage that keeps the raw JSON, the sender and
        // the underlying TIMMessage.
        val message = privateMessages[0] as BaseCustomMessage
        assertEquals("""{"userAction":1,"text":"hello"}""", message.dataJson)
        assertEquals("c2c-peer", message.sender)
        assertEquals("c2c-peer", message.timMessage.conversation.peer)
        // The received message counts as one unread in the conversation with the peer.
        assertEquals(1L, TIMConversationExt(message.timMessage.conversation).unreadMessageNum)
    }

    @Test
    fun groupMessageReachesMembersOnly() {
        AppTestSupport.imLogin("grp-member")
        // Only the app's user joins grp-big; the outsider client signs in but never joins.
        IMManager.joinBigGroup("grp-big")
        val outsiderGot = mutableListOf<TIMMessage>()
        val outsider = client("grp-outsider")
        outsider.addMessageListener(object : TIMMessageListener {
            override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
                outsiderGot.addAll(msgs)
                return false
            }
        })
        // Idling here completes the outsider's sign-in and puts its listener in place before the
        // push.
        ShadowLooper.idleMainLooper()

        val push = TIMMessage()
        push.addElement(TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, "grp-big",
            """{"cmd":5}""".toByteArray()))
        // The push is delivered by the hub on behalf of "server", not sent by a client.
        TIMManager.deliverToGroup("grp-big", "server", push)
        ShadowLooper.idleMainLooper()

        // The group system element reaches the group listener once, with the group's id and
        // unchanged user data. Nothing reaches the outsider or the private listener.
        assertEquals(1, groupMessages.size)
        val (message, groupId) = groupMessages[0]
        assertEquals("grp-big", groupId)
        message as BaseGroupSystemMessage
        assertEquals(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, message.subType)
        assertEquals("""{"cmd":5}""", String(message.timElem.userData))
        assertTrue(outsiderGot.isEmpty())
        assertTrue(privateMessages.isEmpty())

        // Nor may the outsider send into the group.
        var error = 0
        outsider.getConversation(TIMConversationType.Group, "grp-big")
            .sendMessage(custom("{}"), object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(value: TIMMessage) {
                }

                override fun onError(code: Int, desc: String?) {
                    error = code
                }
            })
        ShadowLooper.idleMainLooper()
        // The hub rejects the non-member's send with error code 10007, and the group listener
        // still holds only the earlier push.
        assertEquals(10007, error)
        assertEquals(1, groupMessages.size)
    }

    @Test
    fun pkCommandsGoToPkListenerBothWays() {
        AppTestSupport.imLogin("pk-me")
        // Installs a fixed local profile for pk-me on IMManager; tearDown puts the EMPTY provider
        // back.
        IMManager.userinfoProvider = profile("pk-me", "Me", "/me.png")
        val starts = mutableListOf<List<String>>()
        TCPKMessageMgr.getInstance().setListener(object : TCPKMessageMgr.TCPKListener {
            override fun onPkStart(fromUserId: String, fromUserName: String, fromUserHeadPic: String, playUrl: String) {
                starts.add(listOf(fromUserId, fromUserName, fromUserHeadPic, playUrl))
            }

            override fun onPkAccept(fromUserId: String, playUrl: String) {}
            override fun onPkReject(fromUserId: String, reason: String) {}
            override fun onPkEnd(fromUserId: String) {}
        })
        val other = client("pk-other")
        val otherGot = mutableListOf<TIMMessage>()
        other.addMessageListener(object : TIMMessageListener {
            override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
                otherGot.addAll(msgs)
                return false
            }
        })

        // The param field holds a second JSON object serialized as a string, and the playUrl sits
        // inside it.
        val invite = JSONObject().put("userAction", 10007).put("userId", "pk-other").put("nickName", "Other")
            .put("headPic", "/o.png").put("param", JSONObject().put("playUrl", "rtmp://o").toString())
        // The callback is null because only delivery to the app is checked.
        other.getConversation(TIMConversationType.C2C, "pk-me").sendMessage(custom(invite.toString()), null)
        // The accept is queued in the same looper pass as the invite, so one idle delivers both.
        TCPKMessageMgr.getInstance().sendPkAccept("pk-other", "rtmp://me")
        ShadowLooper.idleMainLooper()

        // The invite reaches onPkStart with fields taken from the JSON and from the nested param,
        // and it never reaches the private listener.
        assertEquals(listOf(listOf("pk-other", "Other", "/o.png", "rtmp://o")), starts)
        assertTrue(privateMessages.isEmpty())
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "pk-other")
        // The PK command leaves no unread count in the conversation with pk-other.
        assertEquals(0L, TIMConversationExt(conversation).unreadMessageNum)

        assertEquals(1, otherGot.size)
        // The accept arrives at the other client as a custom element. Its JSON carries userAction
        // 10008, the local user's id and a string param holding the local playUrl.
        val accept = JSONObject(String((otherGot[0].getElement(0) as TIMCustomElem).data))
        assertEquals(10008, accept.getInt("userAction"))
        assertEquals("pk-me", accept.getString("userId"))
        assertEquals("rtmp://me", JSONObject(accept.getString("param")).getString("playUrl"))
    }

    /**
     * Creates a separate client on the hub and signs it in, idling so the sign-in completes before
     * the client is used.
     */
    private fun client(userId: String): TIMManager {
        val client = TIMManager.newClient()
        client.login(userId, "sig", null)
        ShadowLooper.idleMainLooper()
        return client
    }

    /**
     * Wraps a JSON string as the bytes of a single custom element in a new message.
     */
    private fun custom(json: String): TIMMessage {
        val elem = TIMCustomElem()
        elem.data = json.toByteArray()
        val msg = TIMMessage()
        msg.addElement(elem)
        return msg
    }

    /**
     * A fixed profile with the given id, nick name and head picture; its other fields are empty or
     * 1.
     */
    private fun profile(id: String, nick: String, head: String) = object : UserinfoProvider {
        override fun getNickName() = nick
        override fun getCdnUrl() = ""
        override fun getUserId() = id
        override fun getHeadPic() = head
        override fun getRegion() = ""
        override fun getLevel() = 1
    }

    companion object {
        /**
         * Kept in the companion so it survives the new instance that JUnit creates for each test.
         */
        private var parsersRegistered = false
    }
}
