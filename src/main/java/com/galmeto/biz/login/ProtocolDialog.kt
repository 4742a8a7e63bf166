/*
 * Shows the login agreement dialog. It puts two red, clickable ranges in the agreement text, which
 * open the user agreement and privacy statement pages in WebActivity. The page URL depends on the
 * device locale's country. Confirm writes a read flag to SpUtil and reports a positive click, and
 * cancel reports a negative click. Callers should open the dialog through showWithActivity so that
 * activity is set before any link is tapped. TipBuild creates instances and attaches an optional
 * listener.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.quararen.frame.FinalActivity
import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import web.WebActivity

class ProtocolDialog : BaseDialogFragment() {

    /**
     * Stays null until showWithActivity assigns it, and both link handlers pass it to
     * WebActivity.start.
     */
    var activity: FinalActivity? = null

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_protocol_login
    }

    /**
     * Runs at construction, so instances from newInstance and TipBuild get the same
     * non-cancelable, centered setup.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        val Str = SpannableString(getString(R.string.protocol))
        // The offsets are fixed character positions in the string resource. If the text changes,
        // or a translation is shorter than 40 characters, the ranges must be updated, or setSpan
        // throws IndexOutOfBoundsException.
        Str.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                LogUtil.d("onClickonClick11")
                // Only country "CN" gets the Ch URL. Any other country, for example "HK" or "US",
                // gets the Hk URL.
                WebActivity.start(activity, WebTransportModel().apply { title = "用户协议"; url = if (resources.configuration.locale.country == "CN") WebUrlConfig.lanprotocolscCh else WebUrlConfig.lanprotocolscHk })  //跳转用户协议
            }
        }, 34, 40, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)  //第34-40个字符是用户协议



        // The range 41 to 47 ends before 47, so it covers characters 41 to 46, and character 40
        // between the two links stays plain.
        Str.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                LogUtil.d("onClickonClick22")
                WebActivity.start(activity, WebTransportModel().apply { title = "隐私声明"; url = if (resources.configuration.locale.country == "CN") WebUrlConfig.privacyscCh else WebUrlConfig.privacyscHk })//跳转隐私协议
            }
        }, 41, 47, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)  //41-47 是隐私协议

        view!!.findViewById<TextView>(R.id.tvContent).text = Str
        // ClickableSpan only receives taps when LinkMovementMethod is set on the TextView.
        view!!.findViewById<TextView>(R.id.tvContent)
            .movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the pressed-link background.
        view!!.findViewById<TextView>(R.id.tvContent).highlightColor = Color.TRANSPARENT


        //点击取消按钮:通知取消并关闭弹窗
        view!!.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()

        }
        //点击确定按钮:记录已读协议并关闭弹窗
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // The flag is saved before dismissing, and the positive callback runs after dismiss.
            // Cancel uses the opposite order, calling back first.
            SpUtil.get("protocolConfig").putBoolean("isReadProtocol", true)
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, Any())
        }

    }

    /**
     * Assigns activity before show, so the link handlers have it once the dialog is visible.
     */
    fun showWithActivity(
        fragmentManager: FragmentManager,
        activity: FinalActivity
    ): BaseDialogFragment {
        this@ProtocolDialog.activity = activity
        super.show(fragmentManager)
        return this
    }

    companion object {

        fun newInstance(): ProtocolDialog {
            return ProtocolDialog()

        }
    }

    /**
     * No data is loaded, so nothing is created or observed.
     */
    override fun createViewModelAndObserveLiveData() {
        //不需要请求数据
    }

    class TipBuild {
        private var title: String = ""
        private var content = ""
        private var confirm: String = "确定"
        private var listener: BaseDialogFragment.BaseDialogListener? = null
        private var cancelable: Boolean = true
        fun setContent(content: String): TipBuild {
            this.content = content
            return this
        }

        fun setConfirm(confirm: String): TipBuild {
            this.confirm = confirm
            return this
        }

        fun setTitle(title: String): TipBuild {
            this.title = title
            return this
        }

        fun setCancelable(cancelable: Boolean): TipBuild {
            this.cancelable = cancelable
            return this
        }

        fun setListener(listener: BaseDialogFragment.BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        /**
         * setDefaultListener is only called when a listener was supplied.
         */
        fun build(): ProtocolDialog {
            val dialog = ProtocolDialog.newInstance()
            listener?.let {
                dialog.setDefaultListener(it)
            }
            return dialog
        }
    }
}
