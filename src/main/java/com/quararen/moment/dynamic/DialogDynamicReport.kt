/*
 * Dialog fragment for reporting a moment. It reads the MomentModel from its arguments. Each of the
 * four report views sends its own displayed text as the reason to the parent fragment's DynamicVm
 * and then closes; tvCancel only closes. Create it through newInstance so the arguments carry the
 * model.
 */
package com.quararen.moment.dynamic

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.widget.TextView

import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

public class DialogDynamicReport : BaseDialogFragment() {
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_dynamic_report
    }
    private lateinit var momentModel: MomentModel
    override fun init() {
        arguments?.let {
            // The key must match the one newInstance writes; a missing value throws here through
            // the !!.
            momentModel = it.getParcelable<MomentModel>("momentModel")!!
        }
        view!!.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        // Shared handler: the reason sent is whatever text the tapped view shows, so changing
        // those layout strings changes the reported reason.
        val click = { view: TextView ->
            var reason = view.text.toString()
            vm.reportMoment(momentModel, reason)
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tvReport1).setOnClickListener {
            click(view!!.findViewById<TextView>(R.id.tvReport1))
        }
        view!!.findViewById<TextView>(R.id.tvReport2).setOnClickListener {
            click(view!!.findViewById<TextView>(R.id.tvReport2))
        }
        view!!.findViewById<TextView>(R.id.tvReport3).setOnClickListener {
            click(view!!.findViewById<TextView>(R.id.tvReport3))
        }
        view!!.findViewById<TextView>(R.id.tvReport4).setOnClickListener {
            click(view!!.findViewById<TextView>(R.id.tvReport4))
        }
    }

    companion object {
        fun newInstance(momentModel: MomentModel): DialogDynamicReport {
            val dialogDynamicReport = DialogDynamicReport()
            val bundle = Bundle()
            bundle.putParcelable("momentModel", momentModel)
            dialogDynamicReport.arguments = bundle
            return dialogDynamicReport
        }
    }
    /**
     * Resolved on the first report tap and scoped to parentFragment, so the dialog must be hosted
     * by a fragment, and it shares that fragment's DynamicVm instance.
     */
    val vm: DynamicVm by lazy {
        ViewModelProviders.of(parentFragment!!).get(DynamicVm::class.java)
    }
}
