/*
 * Bottom-anchored dialog asking the user to accept or refuse a link request from the user passed
 * under "uinfoModel". It shows that user's avatar, nickname and sex icon. Each button reports to
 * the listener and then dismisses the dialog, and refusing also passes the checkbox state.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

import de.hdodenhof.circleimageview.CircleImageView

class RecevLinkDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_recv_link_mac

    init {
        applyGravityStyle(GravityEnum.Bottom)
        // Marked non-cancelable, so the two buttons are the intended way to close it.
        applyCancelable(false)
    }

    override fun init() {
        arguments?.let {
            val userInfo = it.getParcelable<UinfoModel>("uinfoModel")
            userInfo?.let {
                ImageLoader.with(context).placeholder(R.drawable.default_circle_small)
                        .error(R.drawable.default_circle_small).load(it.avatar).into(view!!.findViewById<CircleImageView>(R.id.headImg))
                view!!.findViewById<TextView>(R.id.tvName).text=it.nickname
                // Only the string "2" selects the female icon, and any other value, null included,
                // shows the male icon.
                if (it.sex == "2") {
                    view!!.findViewById<ImageView>(R.id.iconSex).setImageResource(R.drawable.sex_female)
                }else{
                    view!!.findViewById<ImageView>(R.id.iconSex).setImageResource(R.drawable.sex_male)
                }
            }
        }
        view!!.findViewById<Button>(R.id.btnAccept).setOnClickListener {
            // Accept sends the unsigned value 0 as its payload, not the user data.
            mDefaultListener?.onDialogPositiveClick(this, 0.toUInt())
            dismiss()
        }
        view!!.findViewById<Button>(R.id.btnRefuse).setOnClickListener {
            // Refuse passes whether the checkbox is ticked, read at the moment of the click.
            mDefaultListener?.onDialogNegativeClick(this, view!!.findViewById<CheckBox>(R.id.ivCheck).isChecked)
            dismiss()
        }
        // Copies the checkbox state onto the label's selected state so the label's styling can
        // follow it.
        view!!.findViewById<CheckBox>(R.id.ivCheck).setOnCheckedChangeListener { buttonView, isChecked ->
            view!!.findViewById<TextView>(R.id.tvCheck).isSelected=isChecked
        }
    }

    companion object {
        fun newInstance(uinfoModel: UinfoModel): RecevLinkDialog {
            val bundle = Bundle().apply {
                putParcelable("uinfoModel", uinfoModel)
            }
            return RecevLinkDialog().apply {
                arguments = bundle
            }
        }
    }
}
