/*
 * Acts as the injector ARouter calls for the guide activity. Before assigning the field, inject
 * also looks up the serialization service through ARouter.
 */
package com.galmeto.module.server

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Reads the source_id extra into the activity's sourceId field.
 */
class `WxPublicAccountGuideActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type fails this cast with ClassCastException.
        val substitute = target as WxPublicAccountGuideActivity
        substitute.sourceId = substitute.intent.getIntExtra("source_id", substitute.sourceId)
    }
}
