package com.fenrinor.player.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame that holds a player's texture and its cover. */
class TextureContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
