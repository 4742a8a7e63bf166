package com.galmeto.emoji

import android.content.Context
import android.text.SpannableStringBuilder

/**
 * The chat's emotions: codes such as "[微笑]" that messages carry in place of a picture. loadEmotions() loads the
 * table of codes once.
 */
class EmotionHelper private constructor() {

    /** Each code with the emoji it stands for, in the order the emotion panel lists them. */
    var emotions: Map<String, String> = emptyMap()
        private set

    fun loadEmotions() {
        if (emotions.isEmpty()) {
            emotions = linkedMapOf(
                "[微笑]" to "\uD83D\uDE42", "[大笑]" to "\uD83D\uDE04", "[爱心]" to "\u2764\uFE0F",
                "[哭]" to "\uD83D\uDE22", "[生气]" to "\uD83D\uDE20", "[点赞]" to "\uD83D\uDC4D",
                "[玫瑰]" to "\uD83C\uDF39", "[害羞]" to "\uD83D\uDE0A"
            )
        }
    }

    companion object {
        private val INSTANCE = EmotionHelper()

        @JvmStatic
        fun getInstance(): EmotionHelper = INSTANCE

        /** Shows each emotion code in text as its emoji. */
        @JvmStatic
        fun parseEmojiText(context: Context, text: SpannableStringBuilder) {
            INSTANCE.loadEmotions()
            INSTANCE.emotions.forEach { (code, emoji) ->
                var at = text.indexOf(code)
                while (at >= 0) {
                    text.replace(at, at + code.length, emoji)
                    at = text.indexOf(code, at + emoji.length)
                }
            }
        }

        /** A restored draft's emotion codes shown as emoji, as in a message. */
        @JvmStatic
        fun replaceEmotions(context: Context, text: SpannableStringBuilder) = parseEmojiText(context, text)
    }
}
