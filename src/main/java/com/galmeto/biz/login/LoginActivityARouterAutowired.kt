/*
 * Copies the "tip" intent extra into LoginActivity.tip when ARouter injects the activity. A
 * missing extra leaves the field as it was and logs an error because the field is required. The
 * serialization service is fetched but not used for this String field.
 */
package com.galmeto.biz.login

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: LoginActivity = target as LoginActivity
    // Without the extra the field keeps its default; only the log reports the missing required field.
    substitute.tip = substitute.getIntent().getStringExtra("tip") ?: substitute.tip
    if (!substitute.getIntent().hasExtra("tip")) {
      Log.e("ARouter::", "The field 'tip' is null, in class '" + LoginActivity::class.java.getName() + "!")
    }
  }
}
