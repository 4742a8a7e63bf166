/*
 * A base for four-digit password screens. A single EditText holds the input, and every change is
 * mirrored one character per slot into four TextViews. The next button is enabled only when
 * exactly four characters are present, and subclasses read the typed value through inputPassword.
 */
package com.talbevia.live.activity.Youth

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.talbevia.live.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.BaseActivity

abstract class BasePasswordActivity <M : BaseViewModel>: BaseActivity<YouthViewModle>(){
    /**
     * Assigned in initView; reading it before initView throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var tvPwds: Array<TextView>

    override fun initView(contentView: View?) {
        super.initView(contentView)
        tvPwds = arrayOf(findViewById<TextView>(R.id.tv_ps_one),
            findViewById(R.id.tv_ps_two),
            findViewById(R.id.tv_ps_three),
            findViewById(R.id.tv_ps_four))
        findViewById<EditText>(R.id.etInputPwd).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                val ic = s.toString()
                // All slots are cleared first, so deleting a character also empties its slot; for
                // example "37" shows "3", "7", "" and "".
                tvPwds.forEach {
                    it.setText("")
                }
                ic.forEachIndexed { index, c ->
                    tvPwds[index].setText(c.toString())
                }
                // Three characters leave the button disabled, and four enable it.
                findViewById<Button>(R.id.btn_next).isEnabled = ic.length==4

            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Reads the EditText again on each access, so it always returns the current text.
     */
    protected val inputPassword: String
        get() {
            val editText = findViewById<EditText>(R.id.etInputPwd)
            return editText.text.toString()
        }
}
