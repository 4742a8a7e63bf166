/*
 * Shows the signed-in user's own moments in a paged, refreshable list and a banner tracking the
 * upload of a moment being published. UploadMomentHelper reports upload events through the static
 * callBack, which is set in onResume and cleared in onDestroyView. onProgress, onSuccess and
 * onError each build a new UploadProcessBean and post it to processLiveData. The observer
 * registered in observeLiveData turns each bean into banner state, a toast or a list refresh.
 */
package com.quararen.moment.dynamic

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.UploadMomentHelper
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.UploadProcessBean
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.fragment_my_dynmic.*

class MyDynamicFragment : AbsDynamicFragment<DynamicVm>(), UploadMomentHelper.UploadListenerWrap {

    override fun requestLayoutId() = R.layout.fragment_my_dynmic


    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    override val mRecyclerView: RecyclerView by lazy { recycler_view }
    override val bigGiftContainer: ViewGroup by lazy { flRecyContent }
    // Carries upload state from the helper's callbacks to the UI; postValue lets those callbacks
    // post from any thread, and the observer runs on the main thread.
    val processLiveData: MutableLiveData<UploadProcessBean> by lazy { MutableLiveData<UploadProcessBean>() }

    var uploadProcess: UploadProcessBean = UploadProcessBean()

    override fun initView(rootView: View?) {
        super.initView(rootView)

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        // The helper calls this lambda with its paging argument, which is passed on to loadMoments
        // together with "me".
        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView, 5, 0, true) {
            viewModel.loadMoments(it, "me")
        }
        // Loads the first page as soon as the view is set up.
        smartRefreshHelper.refresh()
        ivPub.setOnClickListener {
            PRouter.openRouter(mContext, ARouter.getInstance().build("/Moment/PublishUpdataActivity"))
        }
        ivBack.setOnClickListener {
            activity?.finish()
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        processLiveData.observe(this, Observer { t ->
            if (TextUtils.isEmpty(t!!.errorMsg)) {
                if (t.isDone) {
                    setPublishStateVisible(false)
                    ToastUtil.show(mContext, "发布成功")
                    // Reloads the list so the newly published moment shows up.
                    smartRefreshHelper.refresh()
                } else {
                    ImageLoader.with(context).load(t.cover).into(ivImg)
                    setPublishStateVisible(true)
                    tvProcess.text = "发布中…（${t.currentProcess}%)"
                    progress.progress = t.currentProcess
                }
            } else {
                setPublishStateVisible(false)
                tvProcess.text = String.format("上传错误 %s", t.errorMsg)
                ToastUtil.show(mContext, String.format("上传错误 %s", t.errorMsg))
            }
        })
    }

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches from the helper so upload events stop reaching a fragment whose views are gone.
        UploadMomentHelper.callBack = null
    }

    override fun onProgress(currentLength: Long, total: Long, done: Boolean, cover: String) {
        // A fresh uploadProcess instance is filled and posted each time, so the observer never
        // reads an object that is still being changed.
        uploadProcess = UploadProcessBean()
        uploadProcess.isDone = false
        uploadProcess.errorMsg = ""
        uploadProcess.cover = cover
        // Converting total to Double keeps the Long division from truncating to 0, e.g. 512 of
        // 2048 bytes gives 0.25 * 100 = 25.
        uploadProcess.currentProcess = ((currentLength / total.toDouble()) * 100).toInt()
        processLiveData.postValue(uploadProcess)
        LogUtil.d("upload -- onProgress---> ${uploadProcess.currentProcess}")
    }


    override fun onSuccess() {
        // The cover is copied from the previous bean so the thumbnail set during progress stays in
        // the final state.
        uploadProcess = UploadProcessBean().also { it.cover = uploadProcess.cover }
        uploadProcess.isDone = true
        uploadProcess.errorMsg = ""
        uploadProcess.currentProcess = 100
        processLiveData.postValue(uploadProcess)
        LogUtil.d("upload -- onSuccess")
    }


    override fun onError(message: String) {
        uploadProcess = UploadProcessBean().also { it.cover = uploadProcess.cover }
        uploadProcess.isDone = false

        uploadProcess.errorMsg = message
        uploadProcess.currentProcess = 0
        processLiveData.postValue(uploadProcess)

        LogUtil.e("upload -- onError---> $message")
    }

    override fun onPause() {
        super.onPause()
        // The static callback stays on this fragment while paused; LiveData delivers the latest
        // event once the fragment is active again.
    }

    override fun onResume() {
        super.onResume()
        // The callback is a single static field, so it always points at the instance that resumed
        // most recently.
        UploadMomentHelper.callBack = this
    }

    fun setPublishStateVisible(state: Boolean) {
        if (state) {
            publish_state.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
            publish_state.visibility = View.GONE
        }
    }

}
