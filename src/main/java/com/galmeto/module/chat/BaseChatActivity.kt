/*
 * Runs the chat screen shared by concrete chat activities: the view model's draft, history and
 * new-message streams feed a `ChatAdapter` shown in `messageRv`, while `ChatInputView` callbacks
 * turn voice recordings, picked images and typed text into view model send calls. `setViewData`
 * wires the list, the input view, the '@' mention picker and mention deletion, registers on the
 * event bus, then initialises the conversation and starts listening. `messageObserver` is attached
 * with `observeForever` and must be removed in `onDestroy`, which also unregisters the event bus
 * and releases playback. Subclasses supply the input panel actions and may react to invite results
 * and open the gift panel.
 */
package com.galmeto.module.chat

import android.Manifest
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import com.quararen.imagepicker.ImagePickCallback
import com.quararen.imagepicker.PicPickHelper
import com.quararen.imagepicker.Size
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.ClipboardUtil
import com.quararen.widget.PopMenuSupport
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.chatinput.ChatInputView
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.chatinput.voice.RecorderHelper
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.dialog.CallMemberDialog
import com.galmeto.module.chat.event.EventInvite
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import kotlinx.android.synthetic.main.chat_chat_detail.*

import java.util.regex.Pattern

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses choose the view model type and must provide `getOperateActions`; the activity acts as
 * the voice record listener, the input action listener and the adapter's view holder listener.
 */
abstract class BaseChatActivity<M : BaseMessageViewModel> : BaseActivity<M>(), IVoiceRecord,
    ChatInputView.OperateActionClickListener, ChatAdapter.ViewHolderEventListener {

    private val pattern by lazy {
        // Matches the mention that ends the text: '@', then one or more characters that are neither
        // '@' nor a space, then a single space. Both the picker insertion and the delete handler
        // rely on this "@name " shape.
        Pattern.compile("@([^@ ]+) $")
    }

    /**
     * Shows the overlay only; recording itself is started from the permission callback in
     * `requestVoicePermission`.
     */
    override fun onVoiceRecordStart() {
        voiceRecordView.visibility = View.VISIBLE
        voiceRecordView.start()
    }

    override fun requestVoicePermission() {
        permissionHelper.request(
            setOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            // only start recording while the input is still in voice mode
            if (inputView.isVoiceMode()) {
                voiceRecordView.visibility = View.VISIBLE
                voiceRecordView.start()
                recorder.startRecording()
            }
        }
    }

    private fun onClickEmpty(view: View) {

    }

    override fun observeLiveData() {
        viewModel.inputLiveData.observe(this, Observer<String> { draft ->
            val builder = SpannableStringBuilder(draft)
            EmotionHelper.replaceEmotions(this@BaseChatActivity, builder)
            inputView.setInputText(builder)
        })
        viewModel.historyLiveData.observe(this, Observer<List<IMMessage<*>>> {
            refreshLayout.finishRefresh(true)
            // This must be read before `addData`, because an adapter with no messages marks the
            // first page of history, not a pull-to-refresh of older messages.
            val firstLoadLocal = mAdapter.getMessageCount() == 0
            it?.let { list ->
                mAdapter.addData(0, list)
                mAdapter.updateMessages(
                    list,
                    firstLoadLocal,
                    true
                )
            }
            // Only the first page scrolls to the newest message and, for one-to-one chats, marks
            // the conversation read; later pages keep the user's scroll position.
            if (firstLoadLocal) {
                scrollToBottom()
                if (viewModel.conversationType == TIMConversationType.C2C) {
                    viewModel.markRead()
                }
            }
        })
        // `observeForever` keeps delivering messages regardless of lifecycle state, which is why
        // `onDestroy` has to remove this observer.
        viewModel.messageLiveData.observeForever(messageObserver)
    }

    override fun onVoiceRecordFinish(send: Boolean) {
        // This guards against a finish with no recording running, so `release` and the send are
        // not repeated.
        if (!recorder.isRecording()) {
            return
        }
        voiceRecordView.stop()
        voiceRecordView.visibility = View.GONE
        // The recorder is released before its duration and file path are read for sending.
        recorder.release()
        if (!send) {
            return
        }
        // A duration below 1, for example 0, shows the too-short toast instead of sending a voice
        // message.
        if (recorder.getDuration() < 1L) {
            ToastUtil.show(this, getString(R.string.chat_audio_too_short))
        } else {
            viewModel.sendVoice(recorder.getFilePath(), recorder.getDuration())
        }
    }

    /**
     * Created on first use so the listener is set exactly once, on this activity.
     */
    private val mAdapter: ChatAdapter by lazy {
        ChatAdapter().apply {
            setViewHolderEventListener(this@BaseChatActivity)
        }
    }

    //====================== observers=================================
    private val messageObserver = Observer<IMMessage<*>> {
        // Live messages are appended at the end, unlike history, and always scroll into view.
        it?.let { message ->
            mAdapter.addData(message)
            mAdapter.updateMessages(listOf(message), false, true)
            scrollToBottom()
        }
    }

    // scrolls the message list to the last item
    private fun scrollToBottom() {
        if (messageRv != null) {
            // Posting waits until the list has laid out the newly added item, so `itemCount`
            // includes it; with an empty adapter `Math.max` keeps the target at 0 instead of -1.
            messageRv.post {
                messageRv.smoothScrollToPosition(Math.max(0, mAdapter.itemCount - 1))
            }
        }
    }

    override fun onDestroy() {
        viewModel.messageLiveData.removeObserver(messageObserver)
        viewModel.clearUnread()
        // This balances `registerEventBus` in `setViewData`.
        unregisterEventBus(this)
        PlayEngine.release()
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(event: EventInvite) {
        // Type 0 means accepted; every other value goes to the declined hook.
        if (event.type == 0) {
            onInviteAccepted()
        } else {
            onInviteDeclined()
        }
    }

    /**
     * Empty hook; subclasses override it to react to an accepted invite.
     */
    open fun onInviteAccepted() {

    }

    open fun onInviteDeclined() {

    }

    override fun onPause() {
        PlayEngine.pause()
        super.onPause()
        // The draft is saved each time the screen is paused and comes back through
        // `inputLiveData`, where emotion codes are turned back into images.
        inputView?.let {
            it.hideAll()
            val draft = it.getDraft()
            viewModel.saveDraft(draft)
        }
    }

    private val recorder: RecorderHelper by lazy {
        RecorderHelper()
    }

    override fun onVoiceRecordPrepare() {
        voiceRecordView.visibility = View.VISIBLE
        voiceRecordView.prepare()
    }

    //============================ui===================
    override fun requestLayoutId(): Int {
        return R.layout.chat_chat_detail
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadHistory()
            }
        })

        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        messageRv.layoutManager = mLayoutManager
        messageRv.adapter = mAdapter
        // A tap outside the input closes the keyboard and any open bottom panel.
        mContainer.setOnClickListener {
            inputView.hideKeyboardAndPanel()
        }
        messageRv.setOnTouchListener { _, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                LogUtil.print("messageRv ACTION_UP")
                inputView.hideKeyboardAndPanel()
            }
            // Returning false leaves the touch to the RecyclerView, so scrolling and item clicks
            // still work.
            return@setOnTouchListener false
        }
        inputView.init(supportFM)
        inputView.setOperateActions(getOperateActions())
        inputView.setVoiceRecordListener(this)
        inputView.setOperateActionClickListener(this)
        inputView.setOnBottomShowListener(object : ChatInputView.OnBottomShowListener {
            override fun onBottomShow(show: Boolean) {
                // When a bottom panel opens, the list gets shorter, so it scrolls to keep the last
                // message visible.
                if (show) {
                    scrollToBottom()
                }
            }
        })
        inputView.getInputEdit().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only a newly typed '@' opens the picker, so deleting text, the inserted mention
                // and a restored draft never do.
                val str = s?.subSequence(start, start + count)
                // The check passes only when exactly one character, '@', was inserted. For
                // example, pasting "a@" gives "a@", which does not match.
                if (str?.toString() == "@") {
                    CallMemberDialog().apply {
                        setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(
                                dialog: DialogFragment,
                                data: Any
                            ) {
                                if (data is String) {
                                    // With `count` 1, the range covers just the typed '@', which
                                    // is replaced by "@name ". For example, "hi @" with start 3
                                    // and "bob" becomes "hi @bob ".
                                    this@BaseChatActivity.inputView.setInputText(
                                        s!!.replaceRange(
                                            start + count - 1,
                                            start + count,
                                            "@${data} "
                                        )
                                    )
                                    // start + name length + 2 places the cursor after the '@', the
                                    // name and the trailing space: 3 + 3 + 2 = 8 in the "hi @bob "
                                    // example.
                                    this@BaseChatActivity.inputView.getInputEdit().setSelection(start + data.length + 2)
                                }
                                super.onDialogPositiveClick(dialog, data)
                            }

                            override fun onDialogNegativeClick(
                                dialog: DialogFragment,
                                data: Any
                            ) {
                                super.onDialogNegativeClick(dialog, data)
                            }

                            override fun onDismiss(dialog: DialogFragment, data: Any) {
                                super.onDismiss(dialog, data)
                            }
                        })
                    }.show(supportFragmentManager)
                }
            }


        })
        //监听删除按键
        inputView.getInputEdit().setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    when (event!!.action) {
                        KeyEvent.ACTION_DOWN -> {
                            val text = inputView.getInputEdit().text.toString()
                            val selectionStart = inputView.getInputEdit().selectionStart
                            val selectionEnd = inputView.getInputEdit().selectionEnd
                            // Mention removal applies only to a collapsed cursor; a selected range
                            // is deleted normally.
                            if (selectionStart == selectionEnd) {
                                // Only the text before the cursor is matched, so a mention counts
                                // only when the cursor sits right after its trailing space.
                                val head = text.substring(0, selectionStart)
                                val foot = text.substring(selectionStart)
                                val matcher = pattern.matcher(head)
                                if (matcher.find()) {
                                    // The pattern has one group, so `groupCount() - 1` is 0 and
                                    // the whole "@name " match is taken. For example, head "hi
                                    // @bob " leaves "hi " and moves the cursor to 3.
                                    val lastStr = matcher.group(matcher.groupCount() - 1)
                                    val newStr = head.removeSuffix(lastStr)
                                    val newStartPost = newStr.length
                                    inputView.setInputText(newStr + foot)
                                    inputView.getInputEdit().setSelection(newStartPost)

                                    // Consuming the key stops the default delete from also
                                    // removing one more character.
                                    return true
                                }
                            }
                        }
                    }
                }
                return false
            }

        })
        // The event bus is registered here for the invite and gift subscribers, and `onDestroy`
        // unregisters it.
        registerEventBus(this)
        viewModel.initConversation()
        viewModel.startListening()
    }

    //gift

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon(messageEvent: MessageEvent) {
        // Only events whose message is "svga" play an animation; the model's string form is what
        // the helper receives.
        if (messageEvent.message == "svga") {
            outGiftAniHelper.onNewAnima(messageEvent.model.toString())
        }
    }

    protected fun showGiftDialog(peer: String) {
        inputView.showGift(
            supportFM.beginTransaction(),
            peer
        ) {
            // When the gift is sent, its animation plays and the send button is disabled.
            LogUtil.log("礼物发送成功")
            outGiftAniHelper.onNewAnima(it.svga)
            inputView.setSendEnabled(false)
        }
    }

    /**
     * Lazy because `clRoot` exists only after the layout is inflated.
     */
    private val outGiftAniHelper by lazy {
        OutGiftAniHelper(clRoot)
    }

    private val mPickHelper by lazy {
        PicPickHelper(this)
    }

    protected abstract fun getOperateActions(): MutableList<OperateAction>

    /**
     * Returns true when the action is handled here; false for any other action string.
     */
    override fun onOperateAction(item: OperateAction): Boolean {
        when (item.intent.action) {
            "action_pic" -> {
                mPickHelper.pickFromAlbum(Size.Cover, object : ImagePickCallback {
                    override fun onPicked(data: String?) {
                        viewModel.sendImage(data)
                    }
                })
                return true
            }
            "action_camare" -> {
                mPickHelper.pickFromCamera(Size.Cover, object : ImagePickCallback {
                    override fun onPicked(data: String?) {
                        viewModel.sendImage(data)
                    }
                })
                return true
            }

            "action_input_text" -> {
                // The current draft is sent, then the input is cleared so it is not sent again.
                viewModel.sendText(
                    inputView.getDraft()
                )
                inputView.setInputText("")
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onResendMessage(resendMessage: IMMessage<*>) {
        viewModel.resend(resendMessage)
    }

    override fun onMessageLongClick(
        clickView: View,
        viewHolder: MsgViewHolderBase<*>,
        item: IMMessage<*>
    ): Boolean {
        PopMenuSupport(this, clickView).apply {
            inflate(R.menu.chat_menu_message)
            // Copy is enabled only for text messages; the cast below also skips items that are not
            // `TextMessage`.
            setMenuEnable(R.id.copyMenu, item.msgType == TIMElemType.Text)
            setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        R.id.copyMenu -> {
                            (item as? TextMessage)?.let { message ->
                                ClipboardUtil.copy(this@BaseChatActivity, message.text)
                            }
                        }
                        R.id.deleteMenu -> {
                            // The row leaves the adapter only if removing the message reports
                            // success.
                            if (item.remove()) {
                                mAdapter.removeMessage(item, true)
                            }
                        }
                    }
                    return true
                }
            })

        }.show(0, 0)
        // Returning true consumes the long press so no click follows it.
        return true
    }
}
