/*
 * Runs the account-and-password login screen and hands the actual login to `LoginViewModel`.
 * `observeLiveData` gives the view model this activity and a listener. That listener shows or
 * hides a loading dialog, shows a toast on failure, and on success records the login and opens the
 * main screen. The shared text watcher enables the login button only when both fields are long
 * enough. The click handler disables the button and sends the typed text to `loginByPassword`.
 */
package com.galmeto.biz.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.Utility

@Route(path = "/login/loginbyphone")
class LoginByAccountNumActivity : BaseActivity<LoginViewModel>() {

    override fun observeLiveData() {
        viewModel.setActivityHandler(this)
        viewModel.setResultListener(object : LoginViewModel.LoginResultListener {


            override fun onLoginStart() {
                showLoadDialog("")
            }

            override fun onLoginError(throwable: Throwable) {
                hideLoadDialog()
                ToastUtil.show(this@LoginByAccountNumActivity, "登录失败\n${Utility.getErrMsg(throwable.message)}")
                // Turns the button back on after the click handler disabled it, so the user can
                // try again after an error.
                findViewById<Button>(R.id.btn_login).isEnabled = true
            }

            override fun onLoginSuccess(loginData: LoginModel) {
                hideLoadDialog()
                // Stores the login result before the main screen opens. `finish()` then removes
                // this screen, so pressing back from main does not come back here.
                EnvironmentConfig.onLogin(loginData)
                PRouter.navigate(this@LoginByAccountNumActivity, "/main/main")
                finish()
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.login_phone_activity
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        setTitle("账号登录")

        findViewById<EditText>(R.id.etUserId).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etPassWord).addTextChangedListener(textWatcher)


        findViewById<Button>(R.id.btn_login)
                .setOnClickListener {
                    // Disabling the button stops a second submit while a request is running. Only
                    // the error callback turns it back on, because on success the activity closes.
                    it.isEnabled = false

                    val idStr = findViewById<EditText>(R.id.etUserId).text.toString()
                    val pwdStr = findViewById<EditText>(R.id.etPassWord).text.toString()
                    viewModel.loginByPassword(idStr, pwdStr)
                }

        findViewById<TextView>(R.id.btn_forgetPwd)
                .setOnClickListener {

                    PRouter.navigate(this@LoginByAccountNumActivity, "/userCenter/modifyPwdByPhone")
                }

    }


    /**
     * One watcher serves both fields, so an edit in either one re-checks both lengths together.
     */
    private val textWatcher = object : TextWatcher {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            updateLoginButton()
        }
    }

    private fun updateLoginButton() {

        val idStr = findViewById<EditText>(R.id.etUserId).text.toString()
        val pwdStr = findViewById<EditText>(R.id.etPassWord).text.toString()

        // Both checks use a strict `>`. An id of "ab" (2 chars) passes, but "a" fails. A password
        // needs at least 8 chars, so "1234567" keeps the button disabled.
        val checkId = idStr.length > 1
        val checkPwd = pwdStr.length > 7
        findViewById<Button>(R.id.btn_login).isEnabled = checkId && checkPwd
    }


}
