package com.galmeto.bzupdate

import android.content.Intent
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.toast.ToastUtil

/**
 * Offers the newer app version that the server names: a dialog with its notes whose button opens the download;
 * a version the user must take has no cancel button. authority is the app's file provider for the download.
 */
class UpdateHelper(private val activity: AppCompatActivity, val authority: String) {

    /** tipWhenNewest: say so when the app is already the newest version. */
    fun showUpdate(model: UpDataModel, tipWhenNewest: Boolean) {
        @Suppress("DEPRECATION")
        val current = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        if (model.version_code <= current) {
            if (tipWhenNewest) ToastUtil.show(activity, "已是最新版本")
            return
        }
        CommonTipDialog.TipBuild()
            .setTittle("发现新版本 " + model.version_name)
            .setContent(model.content)
            .setPositiveText("立即更新")
            .isNeedCancelBtn(!model.isForce)
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, result: Any) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
                }
            })
            .build()
            .show(activity.supportFragmentManager)
    }
}
