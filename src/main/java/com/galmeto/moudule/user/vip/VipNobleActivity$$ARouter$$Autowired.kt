/*
 * Copies the route's intent extras into VipNobleActivity's autowired fields when ARouter injects
 * that activity. Each Int extra falls back to the field's current value when the extra is absent.
 */
package com.galmeto.moudule.user.vip

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VipNobleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val targetBean = target as VipNobleActivity
        // The !! throws if the field is null before injection; the declared defaults of 0 keep it
        // non-null.
        targetBean.pageVipLevel = targetBean.intent.getIntExtra("pageVipLevel", targetBean.pageVipLevel!!)
        // getStringExtra returns null when "aUid" is absent, so the field's "0" default does not
        // survive a missing extra.
        targetBean.targetUserId = targetBean.intent.getStringExtra("aUid")
        targetBean.memberType = targetBean.intent.getIntExtra("type", targetBean.memberType!!)
        targetBean.orderNum = targetBean.intent.getIntExtra("order_num", targetBean.orderNum!!)
    }
}
