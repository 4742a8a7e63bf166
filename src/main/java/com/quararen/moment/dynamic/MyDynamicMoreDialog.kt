/*
 * Bottom-sheet style menu for one moment that offers delete when the moment belongs to the
 * signed-in user and report otherwise. The moment travels in the arguments Bundle written by
 * newInstance and is read back in init. Delete asks for confirmation and then calls deleteMoment
 * on the parent fragment's DynamicVm, so the list that opened the dialog handles the removal.
 */
package com.quararen.moment.dynamic

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.dialog_dynamic_more.*

class MyDynamicMoreDialog : BaseDialogFragment() {


    private lateinit var momentModel: MomentModel
    // Scoped to parentFragment, so the dialog must be shown as a child fragment and shares the
    // list's ViewModel instead of creating its own.
    val vm: DynamicVm by lazy { ViewModelProviders.of(parentFragment!!).get(DynamicVm::class.java) }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_dynamic_more
    }

    override fun init() {


        arguments?.let {
            // Without arguments set by newInstance, momentModel stays uninitialized and the check
            // below throws.
            momentModel = it.getParcelable("momentModel")!!
        }
        // uid is a String, so the user id is converted to text before comparing.
        if (momentModel.uid == UserInfoManager.getUserId().toString()) {
            tvDelete.visibility = View.VISIBLE
            tvReport.visibility = View.GONE
        } else {
            tvDelete.visibility = View.GONE
            tvReport.visibility = View.VISIBLE
        }
        tvDelete.setOnClickListener({
            // Reading vm here resolves the lazy while the dialog is still attached, before
            // dismiss() below, so the confirm listener uses an already resolved reference.
            val dynamicVm = vm
            CommonTipDialog.TipBuild()
                    .isNeedCancelBtn(true)
                    .setContent("是否删除这条动态")
                    .setPositiveText("删除")
                    .setTittle("")
                    .setListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            super.onDialogPositiveClick(dialog, any)
                            dynamicVm.deleteMoment(momentModel)
                        }
                    })
                    .build().applyCancelable(true)
                    .show(fragmentManager!!)
            // The confirm dialog is shown through the same fragmentManager, so it stays up after
            // this menu closes.
            dismiss()
        })
        tvReport.setOnClickListener({
            DialogDynamicReport.newInstance(momentModel)
                    .show(fragmentManager!!)
            dismiss()
        })
        tvCancel.setOnClickListener({
            dismiss()
        })
    }

    companion object {


        fun newInstance(momentModel: MomentModel): MyDynamicMoreDialog {
            return MyDynamicMoreDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("momentModel", momentModel)
                }
            }
        }

    }
}
