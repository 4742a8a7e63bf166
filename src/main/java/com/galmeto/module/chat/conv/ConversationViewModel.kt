/*
 * Feeds a conversation screen through LiveData: the private C2C conversation list, the latest
 * group conversation, the newest official message with its unread count, and the first pending
 * guild application with the total count. registerListeners loads everything and subscribes to IM
 * login and incoming private messages. A successful login reloads everything, and each incoming
 * private message replaces or prepends one entry in the published list. Pinned peer ids are kept
 * in a string set in shared preferences, read once in the constructor and rewritten by
 * pinConversation and unpinConversation. loadConversationList uses that set to mark pinned
 * entries, and unregisterListeners removes both subscriptions.
 */
package com.galmeto.module.chat.conv

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnreadMsgBean
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.official.OfficialReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.TIMEXTConvert
import com.galmeto.module.chat.ext.convertConversation
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ConversationViewModel : BaseViewModel {
    constructor(application: Application, data: Bundle?) : super(application, data) {
        anchorUid = data?.getString("anchorUid")

        // Property initializers, including the null assignments to anchorUid and topConvIds, run
        // before this secondary constructor body, so the values set here are not overwritten.
        topConvIds = msgSp.getStringSet(SPConstant.Message.KEY_CONV_TOP)
        // A missing key yields null, so an empty set is used instead; the later non-null
        // assertions on topConvIds rely on this.
        if (topConvIds == null) {
            topConvIds = HashSet<String>()
        }
    }

    var anchorUid: String? = null
    val officialConvLiveData by lazy {
        MutableLiveData<OfficialMsgBean>()
    }
    val guildApplyConvLiveData by lazy {
        MutableLiveData<ApplyMemberModel>()
    }
    val guildConvLiveData by lazy {
        MutableLiveData<ConversationItem>()
    }
    val customConvListLiveData by lazy {
        MutableLiveData<List<ConversationItem>>()
    }


    /**
     * Each load writes only to its own LiveData, so none of them depends on another's result.
     */
    private fun loadAll() {
        loadOrganizeUserType()
        loadOfficialMessage()
        loadApplyList()
        loadConversationList()
    }

    fun loadConversationList() {
        // index counts converter callbacks, and the list is published only when it equals the
        // number of SDK conversations.
        var index = 0
        val items = arrayListOf<ConversationItem>()
        LogUtil.tag("TestIm").log("getLatestConversationlist")
        val convList = TIMManagerExt.getInstance().conversationList

        // c2cConv ends up holding the anchor's entry, either found in items or newly created.
        var c2cConv: ConversationItem? = null
        // publishes the list once every conversation is converted (at once when there is none)
        fun publish() {
            // the anchor's private conversation is always listed and marked with topType 2
            if (!anchorUid.isNullOrEmpty() && anchorUid != UserInfoManager.getUserId().toString()) {
                items.forEach {
                    if (it.peer == anchorUid) {
                        c2cConv = it
                    }
                }
                // When the anchor has no conversation yet, a blank item wrapping a fresh C2C
                // conversation from the SDK is built and placed first.
                if (c2cConv == null) {
                    c2cConv = ConversationItem()
                    c2cConv?.timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, anchorUid)
                    c2cConv?.timConversationExt = TIMConversationExt(c2cConv!!.timConversation)
                    c2cConv?.peer = anchorUid!!

                    items.add(0, c2cConv!!)
                }
                c2cConv!!.topType = 2
            }

            // The ArrayList instance itself is published, and c2cPrivateListener later casts the
            // value back and mutates it in place.
            customConvListLiveData?.value = items
        }

        convList.forEach {
            it.convertConversation(object : TIMEXTConvert {
                override fun onConvert(conversationItem: ConversationItem?) {
                    index++
                    conversationItem?.let {
                        when {
                            it.getConvType() == TIMConversationType.C2C -> {
                                val conversationId = it.peer
                                // Only peers found in the stored pin set get topType 1; any other
                                // value set by the converter is kept.
                                if (topConvIds!!.contains(conversationId)) {
                                    it.topType = 1
                                }
                                LogUtil.d("${it.userName}")
                                items.add(it)
                            }
                            it.getConvType() == TIMConversationType.Group -> {
                                // Group conversations never join items; each one overwrites
                                // guildConvLiveData, so the last converted group wins.
                                it.topType = 1
                                LogUtil.d("${it.userName}")
                                guildConvLiveData?.value = it
                            }
                            else -> {}
                        }
                    }

                    // index also advances for null items, so with 3 conversations publish runs on
                    // the third callback even if one converted to null.
                    LogUtil.d("count-->$index   size-->${convList.size}")
                    if (index == convList.size) {
                        publish()
                    }
                }
            })
        }
        // With no conversations no callback fires, so the list is published here, and it still
        // gets the anchor entry.
        if (convList.isEmpty()) {
            publish()
        }
    }


    @SuppressLint("CheckResult")
    fun loadOfficialMessage() {
        // Pairs the first official message (or a blank bean when the list is empty) with the
        // unread count; an error from either source publishes null.
        Observable.zip(
                getRepo(OfficialReposity::class.java).getOfficialLastMessage(UserInfoManager.getUserId()).map(object : Function<List<OfficialMsgBean>, OfficialMsgBean> {
                    override fun apply(list: List<OfficialMsgBean>): OfficialMsgBean {
                        return if (list.isNotEmpty()) list[0] else OfficialMsgBean()
                    }
                }),
                getRepo(OfficialReposity::class.java).getUnReadSystemmsg(UserInfoManager.getUserId()),
                object : BiFunction<OfficialMsgBean, UnreadMsgBean, OfficialMsgBean> {
                    override fun apply(officialMsg: OfficialMsgBean, unreadCount: UnreadMsgBean): OfficialMsgBean {
                        officialMsg.unreadCount = unreadCount.count
                        return officialMsg
                    }
                }
        ).subscribe(Consumer {
            officialConvLiveData?.value = it
        }, Consumer {
            officialConvLiveData?.value = null
        })
    }

    @SuppressLint("CheckResult")
    fun loadApplyList() {
        // The first application carries the total, so 3 pending applications publish the first one
        // with count 3; an empty list publishes null. Errors are only printed.
        getRepo(GuildReposity::class.java).getApplyList(UserInfoManager.getUserId()).subscribe(Consumer<List<ApplyMemberModel>> {
            var firstApplyMemberModel: ApplyMemberModel? = null
            if (it.isNotEmpty()) {
                firstApplyMemberModel = it[0]
                firstApplyMemberModel.setUnreadCount(it.count())
            }
            guildApplyConvLiveData?.value = firstApplyMemberModel
        }, Consumer {
            it.printStackTrace()
        })
    }

    fun loadOrganizeUserType() {
        // The emitted value is ignored here; only errors are printed.
        getRepo(UserReposity::class.java).getOrganizeUserType(UserInfoManager.getUserId()).subscribe({}, { it.printStackTrace() })
    }

    private val loginCallback = object : TIMCallBack {
        override fun onSuccess() {
            loadAll()
        }

        // A failed login changes nothing, so the screen keeps whatever was loaded before.
        override fun onError(code: Int, desc: String?) {
        }

    }


    private val c2cPrivateListener = object : MessageReceiver.C2CPrivateListener {
        override fun onReceiveMessage(message: IMMessage<*>?) {
            message?.let {
                val convert = it.timMessage.conversation
                convert.convertConversation(object : TIMEXTConvert {
                    override fun onConvert(conversationItem: ConversationItem?) {
                        // The cast works because publish stores an ArrayList. If no list has been
                        // published yet, the value is null and the message is ignored.
                        val list = customConvListLiveData?.value as ArrayList<ConversationItem>?
                        if (conversationItem != null && list != null) {
                            // replace an existing entry in place, keeping its pin, otherwise insert it at the top
                            for (i in 0..(list.size - 1)) {
                                // Matching relies on ConversationItem.equals.
                                if (list[i].equals(conversationItem)) {
                                    // Copying topType keeps a pinned (1) or anchor (2) entry
                                    // marked after replacement.
                                    conversationItem.topType = list[i].topType
                                    list.removeAt(i)
                                    list.add(i, conversationItem)
                                    // Reassigning the same instance still notifies observers,
                                    // because setting a LiveData value always dispatches.
                                    customConvListLiveData?.value = list
                                    return
                                }
                            }
                            list.add(0, conversationItem)
                            customConvListLiveData?.value = list
                        }
                    }
                })
            }
        }
    }

    fun unregisterListeners() {
        // This passes false to the same registration call that registerListeners passes true to.
        IMManager.getInstance().registerLoginCallback(loginCallback, false)
        MessageReceiver.getInstance().removeC2CPrivateListener(c2cPrivateListener)
    }

    override fun registerListeners() {
        // Loads run at once, then again after each successful login through loginCallback.
        loadAll()
        IMManager.getInstance().registerLoginCallback(loginCallback, true)
        MessageReceiver.getInstance().addC2CPrivateListener(c2cPrivateListener)
    }

    // ************** click item ************* //

    private val msgSp by lazy {
        SpUtil.getInstance(SPConstant.Message.FILE_NAME)
    }

    private var topConvIds: HashSet<String>? = null

    fun pinConversation(convId: String) {
        // HashSet.add returns false for a duplicate id, so preferences are written only when the
        // set actually changes.
        if (topConvIds!!.add(convId)) {
            msgSp.putStringSet(SPConstant.Message.KEY_CONV_TOP, topConvIds)
        }
    }

    fun unpinConversation(convId: String) {
        // Removing an id that is not in the set returns false, which skips the write.
        if (topConvIds!!.remove(convId)) {
            msgSp.putStringSet(SPConstant.Message.KEY_CONV_TOP, topConvIds)
        }
    }
}
