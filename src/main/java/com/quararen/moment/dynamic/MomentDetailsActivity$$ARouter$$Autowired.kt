/*
 * Copies the "uid" and "name" string extras of a MomentDetailsActivity's launching intent into
 * that activity's fields.
 */
package com.quararen.moment.dynamic

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by the name "<target class>$$ARouter$$Autowired"
class `MomentDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any other target, so it works only when injecting a
        // MomentDetailsActivity.
        target as MomentDetailsActivity
        val uid: String? = target.intent.getStringExtra("uid")
        // A missing extra is only logged; the field keeps its current value, which is "" unless
        // set earlier.
        if (uid == null)
            Log.e("ARouter::", "The field 'uid' is null, in class '" + MomentDetailsActivity::class.java.name + "!")
        else
            target.uid = uid
        val name: String? = target.intent.getStringExtra("name")
        if (name == null)
            Log.e("ARouter::", "The field 'name' is null, in class '" + MomentDetailsActivity::class.java.name + "!")
        else
            target.name = name
    }

}
