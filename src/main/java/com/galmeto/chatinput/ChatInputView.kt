/*
 * Builds the input bar from a layout, finds its parts once in init, and wires each control to
 * listeners supplied later through the setters; events before a setter is called are dropped by
 * the null-safe calls. Voice mode swaps the edit field for the hold-to-talk button. The emotion
 * and more panels share one slot that togglePanel leaves with at most one panel shown, and changes
 * to that slot are reported to OnBottomShowListener. Gifts go through a dialog looked up by route,
 * not through the action listener.
 */
package com.galmeto.chatinput

import android.content.Context
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import com.galmeto.emoji.EmotionHelper
import com.galmeto.module.chat.R
import com.quararen.prouter.PRouter

/**
 * The chat's input bar: text with an emotion panel and a send button, hold-to-talk in voice mode, and a
 * panel of the screen's operate actions (album, camera, gift, ...). Sending and each action go to the
 * OperateActionClickListener; sending is the action "action_input_text".
 */
class ChatInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OperateActionClickListener {
        fun onOperateAction(item: OperateAction): Boolean
    }

    interface OnBottomShowListener {
        fun onBottomShow(show: Boolean)
    }

    companion object {
        /** The gift purchase's from_type for a gift sent from a chat. */
        const val GIFT_FROM_CHAT = "1"
    }

    private val inputEdit: EditText
    private val holdTalkBtn: TextView
    private val voiceBtn: TextView
    private val sendBtn: TextView
    private val emojiPanel: LinearLayout
    private val morePanel: LinearLayout
    /**
     * True while the hold-to-talk button replaces the edit field.
     */
    private var voiceMode = false
    private var fragmentManager: FragmentManager? = null
    private var voiceRecordListener: IVoiceRecord? = null
    private var actionListener: OperateActionClickListener? = null
    private var bottomShowListener: OnBottomShowListener? = null

    init {
        orientation = VERTICAL
        // Inflating into this view must come before the findViewById calls below; the fields are
        // non-null, so a missing id fails here.
        LayoutInflater.from(context).inflate(R.layout.chat_input_view, this, true)
        inputEdit = findViewById(R.id.inputEdit)
        holdTalkBtn = findViewById(R.id.holdTalkBtn)
        voiceBtn = findViewById(R.id.voiceBtn)
        sendBtn = findViewById(R.id.sendBtn)
        emojiPanel = findViewById(R.id.emojiPanel)
        morePanel = findViewById(R.id.morePanel)
        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank text such as three spaces disables send. The watcher runs only on a
                // change, so until the first edit the button keeps its layout state.
                sendBtn.isEnabled = !s.isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Send is reported as an ordinary operate action; only its Intent action sets it apart
        // from the panel entries.
        sendBtn.setOnClickListener { actionListener?.onOperateAction(OperateAction(sendBtn.text.toString(), Intent("action_input_text"))) }
        voiceBtn.setOnClickListener { setVoiceMode(!voiceMode) }
        findViewById<View>(R.id.emojiBtn).setOnClickListener { togglePanel(emojiPanel) }
        findViewById<View>(R.id.moreBtn).setOnClickListener { togglePanel(morePanel) }
        holdTalkBtn.setOnTouchListener { view, event -> onHoldTalk(view, event) }
        EmotionHelper.getInstance().loadEmotions()
        // Emotions are loaded before being read. Each value becomes a button that inserts itself
        // at the cursor; with no cursor, selectionStart is -1 and coerceAtLeast(0) inserts at the
        // start.
        EmotionHelper.getInstance().emotions.values.forEach { emoji ->
            emojiPanel.addView(button(emoji) { inputEdit.text.insert(inputEdit.selectionStart.coerceAtLeast(0), emoji) })
        }
    }

    fun init(fm: FragmentManager) {
        fragmentManager = fm
    }

    fun setOperateActions(actions: MutableList<OperateAction>) {
        // Clearing first makes each call replace the entries; an empty list leaves the panel
        // empty.
        morePanel.removeAllViews()
        actions.forEach { action -> morePanel.addView(button(action.title) { actionListener?.onOperateAction(action) }) }
    }

    fun setVoiceRecordListener(listener: IVoiceRecord) {
        voiceRecordListener = listener
    }

    fun setOperateActionClickListener(listener: OperateActionClickListener) {
        actionListener = listener
    }

    fun setOnBottomShowListener(listener: OnBottomShowListener) {
        bottomShowListener = listener
    }

    fun getInputEdit(): EditText = inputEdit

    fun setInputText(text: CharSequence) {
        inputEdit.setText(text)
        // Moves the cursor after the new text, for example to 5 for "hello".
        inputEdit.setSelection(inputEdit.length())
    }

    fun getDraft(): String = inputEdit.text.toString()

    fun isVoiceMode() = voiceMode

    /** Opens the gift panel to send peer a gift; onSent gets the gift once it is bought. */
    fun showGift(transaction: FragmentTransaction, peer: String, onSent: (GiftModel.GrabsBean) -> Unit) {
        (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
            .newOutGiftDialog(peer, GIFT_FROM_CHAT, "")
            .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<GiftModel.GrabsBean, Any> {
                override fun onDialogPositiveClick(dialog: DialogFragment, model: GiftModel.GrabsBean) = onSent(model)
            })
            .show(transaction, "gift")
    }

    fun setSendEnabled(enabled: Boolean) {
        sendBtn.isEnabled = enabled
    }

    /** Hides the panels. */
    fun hideAll() {
        // Reports only when a panel was shown, so repeated calls do not send repeated false.
        if (emojiPanel.visibility == View.VISIBLE || morePanel.visibility == View.VISIBLE) {
            emojiPanel.visibility = View.GONE
            morePanel.visibility = View.GONE
            bottomShowListener?.onBottomShow(false)
        }
    }

    fun hideKeyboardAndPanel() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(inputEdit.windowToken, 0)
        hideAll()
    }

    private fun setVoiceMode(voice: Boolean) {
        voiceMode = voice
        inputEdit.visibility = if (voice) View.GONE else View.VISIBLE
        holdTalkBtn.visibility = if (voice) View.VISIBLE else View.GONE
        voiceBtn.setText(if (voice) R.string.chat_keyboard else R.string.chat_voice)
        // Only entering voice mode hides the keyboard and panels; leaving it does not raise the
        // keyboard.
        if (voice) hideKeyboardAndPanel()
    }

    private fun togglePanel(panel: View) {
        // This is read before both panels are hidden. Tapping emoji while more is open switches
        // panels with show true, and tapping it while emoji is open closes it.
        val show = panel.visibility != View.VISIBLE
        emojiPanel.visibility = View.GONE
        morePanel.visibility = View.GONE
        panel.visibility = if (show) View.VISIBLE else View.GONE
        // Reported on every tap, even when a switch keeps the slot shown.
        bottomShowListener?.onBottomShow(show)
    }

    /** Press: get ready and record; release over the button: send; release elsewhere or cancel: drop. */
    private fun onHoldTalk(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.isPressed = true
                // A press calls prepare and then the permission request; this view never calls
                // onVoiceRecordStart.
                voiceRecordListener?.onVoiceRecordPrepare()
                voiceRecordListener?.requestVoicePermission()
            }
            MotionEvent.ACTION_UP -> {
                view.isPressed = false
                // Tests the release point in the button's own coordinates. A release at y = -20,
                // slid above the button, gives false, and the recording is dropped.
                val inside = event.x >= 0 && event.y >= 0 && event.x <= view.width && event.y <= view.height
                voiceRecordListener?.onVoiceRecordFinish(inside)
            }
            MotionEvent.ACTION_CANCEL -> {
                view.isPressed = false
                // A cancelled gesture, such as one taken over by a parent, never sends.
                voiceRecordListener?.onVoiceRecordFinish(false)
            }
        }
        // Consuming ACTION_DOWN is what makes the button receive the later UP or CANCEL.
        return true
    }

    private fun button(title: String, onClick: () -> Unit) = TextView(context).apply {
        text = title
        // The padding is 24 raw pixels and is not scaled by density.
        setPadding(24, 24, 24, 24)
        setOnClickListener { onClick() }
    }
}
