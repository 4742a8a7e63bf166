package web

import com.galmeto.base.BaseActivity

/**
 * Invites friends into the user's guild from a web page: the guild's invite link is copied for WeChat.
 */
class InviteGuildDialog(activity: BaseActivity<*>, private val organizeId: String) : InviteLiveRoomDialog(activity) {

    override fun inviteLink(): String = super.inviteLink() + "&organize_id=" + organizeId
}
