package web

import android.content.ClipboardManager
import android.content.Context
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager

/**
 * Invites friends to the app from a web page: the user's invite link is copied for pasting into WeChat.
 */
open class InviteLiveRoomDialog(protected val activity: BaseActivity<*>) {

    protected open fun inviteLink(): String = WebUrlConfig.newUserShare + "?uid=" + UserInfoManager.getUserId()

    fun showDialog() {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = inviteLink()
        CommonTipDialog.TipBuild().setTittle("邀请好友").setContent("邀请链接已复制，去微信粘贴给好友吧").build()
            .show(activity.supportFM)
    }
}
