/*
 * Bottom-anchored, cancelable dialog that shows a host's avatar and name and lets the user follow
 * that host. newInstance packs the LiveModel into the arguments under "liveModel", and init reads
 * it back, fills the views and wires the follow button to FocusLiverTipViewModel. When the follow
 * reply arrives, the observer closes the dialog and hands the FollowResponse to the positive
 * listener.
 */
package com.galmeto.live.room.dialog

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

import de.hdodenhof.circleimageview.CircleImageView

class FocusLiverTipDialog:BaseDialogFragment() {
    private var liveModel:LiveModel?=null
    private lateinit var viewModel:FocusLiverTipViewModel
    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }
    override fun createViewModelAndObserveLiveData() {
        viewModel=ViewModelProviders.of(this).get(FocusLiverTipViewModel::class.java)
        viewModel.followLiveData.observe(this, Observer<FollowResponse> {
            // A null response is ignored, so the dialog stays open.
            it?.let {
                dismiss()
                mDefaultListener?.onDialogPositiveClick(this, it)
            }
        })

    }
    override fun getViewLayoutId(): Int =R.layout.dialog_foucus_tip

    override fun init() {
        arguments?.let {
            liveModel = it.getParcelable("liveModel")
        }
        // With no model, the avatar and name views keep their layout defaults.
        liveModel?.let {
            ImageLoader.with(context).load(it.host.avatar).placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small).into(view!!.findViewById<CircleImageView>(R.id.headImg))
            view!!.findViewById<TextView>(R.id.tvName).text = it.host.username
        }
        view!!.findViewById<Button>(R.id.btFollow).setOnClickListener {
            // With no model there is no host to follow, so the button only closes the dialog.
            if(liveModel==null){
                dismiss()
            }else {
                // The dialog stays open until followLiveData emits, and on an error it stays open.
                viewModel.follow(liveModel!!)
            }
        }
    }

    companion object {
        fun newInstance(liveModel: LiveModel): FocusLiverTipDialog {
            val bundle = Bundle()
            val dialog = FocusLiverTipDialog()
            bundle.putParcelable("liveModel", liveModel)
            dialog.arguments = bundle
            return dialog
        }
    }
}
