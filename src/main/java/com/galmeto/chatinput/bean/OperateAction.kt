package com.galmeto.chatinput.bean

import android.content.Intent

/**
 * An entry of the chat input's "more" panel: its title, and the intent whose action names what it does.
 */
class OperateAction(val title: String, val intent: Intent)
