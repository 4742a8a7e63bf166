/*
 * Opens the customer-service chat for the stored user, or only shows a toast when vipLevel is
 * below honorLevel; the chat carries the user's id, nickname and avatar, plus a device line and a
 * platform-and-channel line.
 */
package com.galmeto.moudule.user.vip

import android.content.Context
import com.galmeto.base.BaseApplication
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.quararen.toast.ToastUtil

/**
 * A noble's own customer service: open to a user whose tier (vipLevel) reaches the page's tier (honorLevel).
 */
class ExclusiveCustomerHelper {

    fun openCustomerService(honorLevel: Int, vipLevel: Int, context: Context?) {
        // Equal tiers pass: vipLevel 3 against honorLevel 3 opens the chat.
        if (vipLevel < honorLevel) {
            ToastUtil.show(context, "达到该贵族等级后可使用专属客服")
            return
        }
        val user = UserInfoManager.getUserInfo()
        CustomerserviceManager.getInstance().openChat(context, user?.uid, user?.nickname, user?.avatar, "",
            "贵族专属客服", Utility.getPhoneBrand() + Utility.getBuildVersion(),
            "平台 " + BaseApplication.getAppId() + "渠道 " + BaseApplication.getChanic())
    }
}
