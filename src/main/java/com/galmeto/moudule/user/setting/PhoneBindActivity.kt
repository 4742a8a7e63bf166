/*
 * Lets the user bind a phone number by requesting an SMS code and submitting it, while
 * PhoneBindViewModel makes the network calls. setViewData uses the cached user's cellphone to pick
 * between the bound view and the bind form, wires the buttons and attaches one watcher to both
 * input fields. Every edit runs updateButtonState, which decides whether the send-code and confirm
 * buttons are enabled. A successful send emits on showTimeCountLiveData, which starts a countdown
 * that shows the seconds left on the send-code button until it finishes.
 */
package com.galmeto.moudule.user.setting

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.ext.phoneFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_phone_bind.*

@Route(path = "/userCenter/bindPhone")
class PhoneBindActivity : BaseActivity<PhoneBindViewModel>() {

    // Passed to sendCode as the SMS type argument in its decimal string form, so 4 is sent as "4".
    var state: Int = 0
    val boundState = 4

    val codeLength = 6

    private lateinit var timeCountUtil: TimeCountUtil

    override fun requestLayoutId(): Int {
        return R.layout.activity_phone_bind
    }

    override fun observeLiveData() {
        viewModel.showTimeCountLiveData.observe(this, Observer {
            timeCountUtil.start()
        })
        viewModel.bindPhoneLivedata.observe(this, Observer {
            it!!
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("绑定手机")
        // Created before the text watchers are attached below, because updateButtonState reads
        // this lateinit field on every edit. Registering it as a lifecycle observer lets it
        // receive this activity's lifecycle events.
        timeCountUtil = TimeCountUtil(60000)
        lifecycle.addObserver(timeCountUtil)
        val cellphone = UserInfoManager.getUserInfo()?.cellphone
        // A cached number of at least 11 characters counts as already bound: the bound view shows
        // it formatted and the confirm button gets the unbind label. Otherwise the bind form is
        // shown.
        if (!TextUtils.isEmpty(cellphone) && cellphone!!.length >= 11) {
            state = boundState
            strPhone.text = cellphone.phoneFormat() //显示手机号
            layoutBind.visibility = View.GONE
            IsBind.visibility = View.VISIBLE
            btnOk.setText(R.string.str_unbinded)
        } else {
            state = boundState
            layoutBind.visibility = View.VISIBLE
            IsBind.visibility = View.GONE
            btnOk.setText(R.string.str_binding)
        }
        // Both buttons start disabled, and updateButtonState enables them once the inputs qualify.
        tvCode.isEnabled = false
        btnOk.isEnabled = false
        etPhone.addTextChangedListener(textWatcher)
        etCode.addTextChangedListener(textWatcher)
        tvCode.setOnClickListener {
            viewModel.sendCode(etPhone.text.toString(), state.toString())
        }
        btnOk.setOnClickListener {
            viewModel.bindPhone(etPhone.text.toString(), etCode.text.toString())
        }
        // Only switches back to the bind form; no request is made here.
        btnUnBind.setOnClickListener {
            layoutBind.visibility = View.VISIBLE
            IsBind.visibility = View.GONE
        }
        timeCountUtil.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                tvCode.text = getString(R.string.str_send_code)
                updateButtonState()
                tvCode.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, so 42500 ms shows 42. The button stays enabled so it
                // is not greyed out, but it cannot be clicked until onFinish.
                tvCode.text = (millisUntilFinished / 1000).toString()
                tvCode.isEnabled = true
                tvCode.isClickable = false
            }
        })

    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    // Send-code is enabled when the phone passes VerificationUtils.machPhoneNum, unless a
    // countdown is running, in which case it stays enabled but unclickable. Confirm needs a
    // passing phone and a non-empty code.
    private fun updateButtonState() {
        val phoneVerify = VerificationUtils.machPhoneNum(etPhone.text)
        if (timeCountUtil.isCountDownTimering()) {
            tvCode.isEnabled = true
            tvCode.isClickable = false
        } else {
            tvCode.isEnabled = phoneVerify
        }

        val codeVerify = !TextUtils.isEmpty(etCode.text.toString())
        btnOk.isEnabled = phoneVerify && codeVerify
    }


}
