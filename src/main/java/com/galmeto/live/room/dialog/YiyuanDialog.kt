/*
 * A centered, non-cancelable dialog that plays an animated webp and offers two exits. The play
 * button opens a web dialog at the YIYUAN_PAY URL and closes this one, while the close button asks
 * for confirmation first. It must be shown through showDialog, which stores the fragment manager
 * that the play button later reuses.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.support.v4.app.FragmentManager
import android.widget.ImageView
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.live.R
import web.WebDialogFragment

class YiyuanDialog: BaseDialogFragment() {
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    /**
     * Set only in showDialog; if the dialog is shown with plain show, tapping play throws because
     * this lateinit is still unset.
     */
    lateinit var fragmentManagerr: FragmentManager

    override fun getViewLayoutId(): Int {

        return R.layout.dialog_yi_yuan
    }

    override fun init() {

        view!!.findViewById<ImageView>(R.id.ivPlay).setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.YIYUAN_PAY
            val webDialogFragment = WebDialogFragment.newInstance()
            webDialogFragment.setTransportModel(model)
            // The web dialog is shown on the same manager before this one is dismissed.
            webDialogFragment.show(fragmentManagerr)
            dismiss()
        }
        view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            val bixinTipDialog = BixinTipDialog(context)
            bixinTipDialog.setOnClickListener(object :BixinTipDialog.OnClickListener{
                override fun onConfirm() {
                   dismiss()
                }

                // Cancelling the tip leaves this dialog open.
                override fun onCancel() {
                }

            })
            bixinTipDialog.showTip()
        }

        view!!.findViewById<SimpleWebpView>(R.id.webpView).loadRes(R.drawable.bixin)
        view!!.findViewById<SimpleWebpView>(R.id.webpView).setAutoPlay(true)

    }

    fun showDialog(fragmentManager: FragmentManager){
        this.fragmentManagerr = fragmentManager
        this.show(fragmentManager)
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
    override fun createViewModelAndObserveLiveData() {
    }
}
