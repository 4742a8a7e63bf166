/*
 * Base fragment for a home-page tab that shows a pull-to-refresh list of live rooms and opens a
 * room when one is tapped. lazyFetcher asks the view model to load the list for getFromType().
 * observeLiveData then passes the list or the error to SmartRefreshHelper and closes the loading
 * indicator. A tap goes to viewModel.startEnterRoom, and the view model answers through LiveData:
 * room data that gotoRoom navigates with, a prohibit signal, or a request for the secret dialog.
 * initData must run before initView, because initView hands the adapter created there to the
 * refresh helper.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*
import org.greenrobot.eventbus.EventBus

abstract class BaseHomeSubPage<T : HomeSubPageViewModel> : BaseLazyLoadFragment<T>() {

    /**
     * 进入直播间时的来源类型，也用于加载列表
     */
    abstract fun getFromType(): String
    /**
     * Built by the subclass in createAdapter during initData, and read by initView, gotoRoom and
     * the click handler.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>
    private var refreshListener: RefreshListener? = null
    /**
     * True until the first list or error arrives. While true, a fetch shows the blocking loading
     * dialog; after that, it posts START_REFRESH_LIVE instead, and a new list may scroll back to
     * the top.
     */
    private var firstLoad = true

    /**
     * 禁止进入直播间的提示
     */
    private fun showProhibitDialog() {
        val build = CommonTipDialog.TipBuild()
        build.setTittle(activity!!.getString(R.string.dailog_prohibit_goin))
                .setContent(activity!!.getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
                .show(supportFM)
    }

    abstract fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder>

    abstract fun handleValue(value: String)

    /**
     * 重新加载列表数据
     */
    open fun fetchData() {
        lazyFetcher(null)

    }

    fun setRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    fun setRefreshListenerNonNull(refreshListener: RefreshListener?) {
        this.refreshListener = refreshListener
    }

    fun getRefreshListener(): RefreshListener? {
        return this.refreshListener
    }


    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }


    override fun initData(argments: Bundle?) {
        adapter = createAdapter()
        adapter.setEnableLoadMore(false)
    }

    open fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {

        // The list is copied at navigation time, so the room gets all loaded rooms under ROOM_LIST
        // even if the adapter changes later.
        val roomList = ArrayList(adapter.data)

        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel).withSerializable("entenModel", data.entenModel)
                .withSerializable("fromType", getFromType())
                .withSerializable("ROOM_LIST", roomList)
                .apply {
                    PRouter.navigate(this@BaseHomeSubPage.context, this, GotoRoomCallback())
                }
    }

    override fun initView(rootView: View?) {

        val recyclerView = recycler_view
        val refreshLayout = refresh_layout

        // The helper's refresh callback reruns lazyFetcher, so pull-to-refresh follows the same
        // load path as fetchData.
        smartRefreshHelper = SmartRefreshHelper(adapter, recyclerView, refreshLayout, emptyView, 0, 0, false) { this@BaseHomeSubPage.lazyFetcher(null) }

        adapter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

                val liveModel = this@BaseHomeSubPage.adapter.data[position] as LiveModel


                // When isXBCharge is set, the user has not recharged and is not a manager, the
                // first two items open FirstChargeDialog instead of a room. For example, tapping
                // position 1 shows the dialog, while position 2 still enters.
                if (ConstantCacha.isXBCharge &&
                        !ConstantCacha.isReCharge && !UserInfoManager.getUserInfo()!!.isManager()) {
                    if (position == 0 || position == 1) {
                        FirstChargeDialog().show(fragmentManager!!)
                        return
                    }
                }

                // Entry is not direct: the view model replies through entenModelLiveData,
                // blackDialogLiveData or showSecretDialogLiveModel, which observeLiveData handles.
                viewModel.startEnterRoom(liveModel)
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Checked when a scroll stops or is settling. The first attached child's position
                // decides the flag: if the first visible item is position 5 the listener gets
                // true, and at the top it gets false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val startView = recyclerView.layoutManager!!.getChildAt(0)
                    if (startView != null) {
                        val position = recyclerView.layoutManager!!.getPosition(startView)
                        val listener = getRefreshListener()
                        listener?.onScrollPositionChanged(position != 0)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })
    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        if (firstLoad) {
            LoadingDialog.getInstance().showLoadingDialog(activity, "")
        } else {
            /**
             *  此处不使用loading弹窗
             *  通过事件通知开始刷新
             */
            EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
        }

        // The result arrives later, through anchorLiveData or anchorErrorLiveData.
        viewModel.loadLiveList(getFromType())
    }

    override fun observeLiveData() {

        viewModel.anchorLiveData.observe(this, Observer { list ->

            if (!firstLoad && isScrollToTop()) {
                TopSmoothScroller.get().targetPosition = 0
                recycler_view.layoutManager!!.startSmoothScroll(TopSmoothScroller.get())
            }

            setScrollToTop(false)
            smartRefreshHelper.onFetchDataFinish(list)
            // From here on, fetches use the event-based refresh instead of the dialog.
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
            EventBus.getDefault().post(MessageEvent("stopRotation"))


        })



        viewModel.anchorErrorLiveData.observe(this, Observer<Unit> {
            smartRefreshHelper.onFetchDataError()
            // An error also clears firstLoad, so a failed first load does not show the blocking
            // dialog again on retry.
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        })

        // Null values are ignored, so navigation happens only for real room data.
        viewModel.entenModelLiveData.observe(this, Observer<HomeSubPageViewModel.EnterRoomWrap?> { data -> data?.let { gotoRoom(it) } })

        viewModel.blackDialogLiveData.observe(this, Observer<Unit> { showProhibitDialog() })

        viewModel.showSecretDialogLiveModel.observe(this, Observer<LiveModel?> {
            liveModel ->  liveModel?.let { showSecretDialog(liveModel)}
        })
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        // The dialog is shown only when supportFM is available.
        this.supportFM?.let {
            SecretDialog().apply {
                setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(fragment: DialogFragment, mode: Any) {
                        // Only a String result re-requests entry through getEnterRoom with the
                        // same live model; other results do nothing.
                        if (mode is String) {
                            this@BaseHomeSubPage.viewModel.getEnterRoom(liveModel, mode)
                        }

                    }
                })

                show(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host. It receives true when the list is scrolled away from its first
     * item.
     */
    interface RefreshListener {
        fun onScrollPositionChanged(floatingVisible: Boolean)
    }

    /**
     * 将上边的overlay控件 与刷新控件之间添加margin
     */
    protected fun adjustRefreshLayoutMargin() {
        val refreshLayout = refresh_layout
        val layoutParams = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        // The top margin is 68dp when the theme is open and 55dp otherwise.
        if (ThemeConfig.isOpenTheme){
            layoutParams.topMargin = Utility.dp2px(68.0f, rootView)
        }else{
            layoutParams.topMargin = Utility.dp2px(55f, rootView)
        }


        refresh_layout.setLayoutParams(layoutParams)
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every sub-page instance. It is set through
         * setScrollToTop and cleared after each list result.
         */
        private var scrollToTop = false

        fun setScrollToTop(scrollToTop: Boolean) {
            this.scrollToTop = scrollToTop
        }

        fun isScrollToTop(): Boolean {
            return scrollToTop
        }
    }


}
