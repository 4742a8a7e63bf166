package com.galmeto.chatinput.voice

/**
 * The screen behind the chat input's hold-to-talk button.
 */
interface IVoiceRecord {
    /** The button is pressed: get ready to record. */
    fun onVoiceRecordPrepare()

    /** Recording needs the microphone: ask for it, then record. */
    fun requestVoicePermission()

    fun onVoiceRecordStart()

    /** The button is released (send) or the press cancelled (not sent). */
    fun onVoiceRecordFinish(send: Boolean)
}
