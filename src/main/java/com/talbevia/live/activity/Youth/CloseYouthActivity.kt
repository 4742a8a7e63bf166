/*
 * Screen for turning off youth mode with the four-digit password. Clicking next sends the password
 * to viewModel.closeYouthMode, and the result comes back through viewModel.closed(). On true, the
 * login model's openAdolescent is cleared, the model is passed back to EnvironmentConfig.onLogin,
 * and the user goes to /main/main. On false, the input is reset so the password can be typed
 * again.
 */
package com.talbevia.live.activity.Youth

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager

@Route(path = "/Youth/CloseYouthActivity")
@NBSInstrumented
class CloseYouthActivity :BasePasswordActivity<YouthViewModle>(){
    override fun observeLiveData() {
        viewModel.closed().observe(this, Observer {
            // Null emissions are ignored.
            it?.also {
                if (it) {
                    ToastUtil.show(this, "关闭青少年模式成功")
                    // Requires a logged-in model; if there is none, !! throws
                    // NullPointerException.
                    UserInfoManager.getLoginModel()!!.apply {
                        openAdolescent = false
                        EnvironmentConfig.onLogin(this)
                    }
                    PRouter.navigate(this, "/main/main")
                } else {
                    tvPwds.forEach {
                        it.setText("")
                    }
                    // Clearing the text fires the base class's watcher, which also disables the
                    // next button because the length 0 is not 4.
                    findViewById<EditText>(R.id.etInputPwd).setText("")
                }
            }
        })
    }
    override fun setViewData(savedInstanceState: Bundle?) {
        title = "关闭青少年模式"
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // toInt drops leading zeros, so "0123" is sent as 123; text that is not all digits
            // throws NumberFormatException.
            viewModel.closeYouthMode(inputPassword.toInt())
        }
        findViewById<TextView>(R.id.tv_forget_psd).setOnClickListener {
            PRouter.navigate(this, "/Youth/YouthForgetPsdActivity")
        }
    }


    /**
     * This layout must contain tv_ps_one to tv_ps_four, etInputPwd, btn_next and tv_forget_psd,
     * because the base class and setViewData look them up by id.
     */
    override fun requestLayoutId(): Int = R.layout.activity_youth_colse_password_one


}
