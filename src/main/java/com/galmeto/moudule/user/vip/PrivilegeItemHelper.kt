/*
 * Builds the ordered list of nineteen privilege items for the membership screens and marks how
 * many of them, counted from the top, a level unlocks. getPrivilegesForLevel always adds the items
 * in one fixed order, then sets isVip on the first N of them, with N chosen by the level string.
 * getLevelCode returns that same N as a string for the numbered levels. The Privilege objects are
 * fields, so every call on one helper hands back the same instances, and isVip is only ever set to
 * true here, so flags from an earlier call on that helper stay set.
 */
package com.galmeto.moudule.user.vip

import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.vip.PrivilegeAdapter.Privilege

class PrivilegeItemHelper {

    /**
     * Each item pairs a display label with a selector drawable; the order of these fields has no
     * effect, because the list order comes only from the add calls below.
     */
    private val rankAhead = Privilege("排名靠前", R.drawable.select_privlege_rank_ahead)
    private val anchorForbiddenSpeech = Privilege("防主播禁言", R.drawable.select_privlege_anchor_forbidden_speech)
    private val anchorsKickingPeople = Privilege("防主播踢人", R.drawable.select_privlege_anchors_kicking_people)
    private val barracksKickPeople = Privilege("防房管踢人", R.drawable.select_privlege_barracks_kick_people)
    private val customerService = Privilege("专属客服", R.drawable.select_privlege_customer_service)
    private val dailyGoldReceipt = Privilege("每日领金币", R.drawable.select_privlege_daily_gold_receipt)
    private val vipDanmaku = Privilege("免费弹幕", R.drawable.select_privlege_vip_danmaku)
    private val highLuckyGift = Privilege("高级幸运礼物", R.drawable.select_privlege_high_lucky_gift)
    private val honorableTitle = Privilege("尊贵头衔", R.drawable.select_privlege_honorable_title)
    private val nicknameHighlight = Privilege("昵称高亮", R.drawable.select_privlege_nickname_highlight)
    private val prohibitionsOfWardControl = Privilege("防房管禁言", R.drawable.select_privlege_prohibitions_of_ward_control)
    private val specialEffects = Privilege("进场特效", R.drawable.select_privlege_special_effects)
    private val vipGifts = Privilege("会员礼物", R.drawable.select_privlege_vip_gifts)
    private val whisper = Privilege("悄悄话", R.drawable.select_privlege_whisper)
    private val linkMac = Privilege("连麦", R.drawable.select_privlege_link_mac)
    private val privateMessage = Privilege("私信", R.drawable.select_privlege_private_message)
    private val hideRank = Privilege("排行榜隐身", R.drawable.select_privlege_hide_rank)
    private val hideFans = Privilege("粉丝榜隐身", R.drawable.select_privlege_hide_fans)
    private val skyGift = Privilege("天赏活动", R.drawable.select_privlege_sky_gift)

    companion object {
        // Level key that unlocks the first ten items, one fewer tier than level "1".
        const val ALL_LEVEL = "-100"
    }

    /**
     * The add order is the unlock order: a level that unlocks N items flags exactly the first N
     * added here, so inserting or moving an add shifts which privileges every level unlocks.
     */
    fun getPrivilegesForLevel(level: String, isVIPDialog: Boolean) = mutableListOf<Privilege>().apply {

        add(rankAhead)
        add(specialEffects)
        add(honorableTitle)
        add(vipGifts)
        add(highLuckyGift)
        add(whisper)
        add(privateMessage)
        add(linkMac)
        add(skyGift)
        add(vipDanmaku)
        add(hideFans)
        add(dailyGoldReceipt)
        add(customerService)
        add(barracksKickPeople)
        add(nicknameHighlight)
        add(prohibitionsOfWardControl)
        add(hideRank)
        add(anchorForbiddenSpeech)
        add(anchorsKickingPeople)

        // Each branch flags the first N entries. For example, "3" flags indices 0 to 13, from
        // rankAhead through barracksKickPeople, and leaves nicknameHighlight onward unflagged. A
        // level with no branch, such as "2" or "0", flags nothing.
        when (level) {
            ALL_LEVEL -> {
                this.forEachIndexed { index, privilege ->
                    if (index < 10) privilege.isVip = true
                }
            }
            "1" -> {
                this.forEachIndexed { index, privilege ->
                    if (index < 12) privilege.isVip = true
                }
            }
            "3" -> {
                this.forEachIndexed { index, privilege ->
                    if (index < 14) privilege.isVip = true
                }
            }
            "4", "5" -> {
                this.forEachIndexed { index, privilege ->
                    if (index < 16) privilege.isVip = true
                }
            }
            "6" -> {
                this.forEachIndexed { index, privilege ->
                    if (index < 17) privilege.isVip = true
                }
            }
            "7" -> {
                this.forEachIndexed { index, privilege ->
                    if (index < 18) privilege.isVip = true
                }
            }
            "8" -> {
                // Nineteen is the full list length, so level "8" flags every item.
                this.forEachIndexed { index, privilege ->
                    if (index < 19) privilege.isVip = true
                }
            }
        }
    }

    /**
     * Returns the unlock count as a string, matching the thresholds in getPrivilegesForLevel (for
     * example, "6" gives "17"). "HUI_YUAN_LEVEL" gives "5", and any other input gives "0".
     */
    fun getLevelCode(level: String): String {
        return when (level) {
            "HUI_YUAN_LEVEL" -> "5"
            "1" -> "12"
            "3" -> "14"
            "4", "5" -> "16"
            "6" -> "17"
            "7" -> "18"
            "8" -> "19"
            else -> "0"
        }
    }
}
