/*
 * Shows live rooms in a vertical list whose header holds a horizontal strip of followed rooms that
 * are playing, or an image when that strip is empty. createAdapter must run before initView, which
 * attaches the main list adapter and wires the header strip built in initData. Strip data is
 * requested in lazyFetcher and delivered through followPlayingLiveData. Following a room from the
 * main list removes it and re-requests the strip. Entering a room sends a room list and the
 * current fromType to the live-room activity.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FollowPlayingAdapter
import com.talbevia.live.activity.main.homepage.adapter.RecommendAdapter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.CommonTipDialogHelper
import java.io.Serializable

class FollowHomePageFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * initView and onResume set this to "sjtj", and a tap on the followed strip switches it to
     * "gz" until the next resume. getFromType returns it, so gotoRoom passes it along.
     */
    private var fromType: String = "sjtj"


    /**
     * This is assigned only in createAdapter. initView reads it, so createAdapter must have run
     * first or the lateinit access throws.
     */
    private lateinit var adapter4: BaseQuickAdapter<LiveModel, BaseViewHolder>

    private lateinit var followPlayingAdapter: FollowPlayingAdapter
    private lateinit var followsRecyclerView: RecyclerView
    private lateinit var noFollowImage: ImageView

    override fun initData(argments: Bundle?) {
        super.initData(argments)

        // The strip adapter is created here so initView can attach it. Load-more is off because
        // the observer replaces the strip's data whole.
        followPlayingAdapter = FollowPlayingAdapter()
        followPlayingAdapter.setEnableLoadMore(false)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)


        fromType = "sjtj"

        // The `view!!` call throws if the fragment's root view has not been created yet.
        val recycler_view = view!!.findViewById<RecyclerView>(R.id.recycler_view)

        val linearLayoutManager = LinearLayoutManager(context)
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = adapter4

        // The header is inflated against recycler_view without attaching, so it gets that parent's
        // layout params before adapter4 adds it as a header.
        val headerView =
            LayoutInflater.from(context).inflate(R.layout.layout_follow_header, recycler_view, false)
        followsRecyclerView = headerView.findViewById(R.id.recyFollows)
        noFollowImage = headerView.findViewById(R.id.ivNoFollow)
        val horizontalLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        followsRecyclerView.layoutManager = horizontalLinearLayoutManager
        followsRecyclerView.adapter = followPlayingAdapter

        adapter4.addHeaderView(headerView)


        // Only taps on tvFollow act. The follow result comes back through followLiveData.
        adapter4.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvFollow) {
                viewModel.follow(adapter4.data[position] as LiveModel)
            }
        }
        // The room is entered before fromType changes to "gz". onResume later restores "sjtj".
        followPlayingAdapter.setOnItemClickListener { adapter, view, position ->
            val liveModel = followPlayingAdapter.data[position] as LiveModel
            viewModel.startEnterRoom(liveModel)
            fromType = "gz"
        }

    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        super.lazyFetcher(savedInstanceState)
        // This only asks for the strip. The list arrives in the followPlayingLiveData observer.
        viewModel.getFollowPlaying()


    }


    override fun observeLiveData() {
        super.observeLiveData()

        // A null value is ignored. An empty list hides the strip and shows the image but leaves
        // the old items in the adapter. A non-empty list is copied into a mutable list for
        // setNewData.
        viewModel.followPlayingLiveData.observe(this, Observer {
            it?.let {
                if (it.isEmpty()) {
                    followsRecyclerView.visibility = View.GONE
                    noFollowImage.visibility = View.VISIBLE
                } else {
                    followsRecyclerView.visibility = View.VISIBLE
                    noFollowImage.visibility = View.GONE

                    followPlayingAdapter.setNewData(it.toMutableList())
                }
            }
        })

        // Any non-null value opens the dialog, and the value itself is not used.
        viewModel.showYaMedalsLiveData.observe(this, Observer {
            it?.let {
                CommonTipDialogHelper.showYaMedalsDialog(context!!, supportFM, "花心")
            }
        })
        viewModel.followLiveData.observe(this, Observer {
            it?.let {
                removeLiveModel(it)
            }
        })
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter4 = RecommendAdapter()
        return adapter4
    }

    override fun getFromType(): String = showProhibitDialog()


    override fun handleValue(value: String) {

    }

    fun showProhibitDialog() = fromType


    override fun onResume() {
        super.onResume()
        fromType = "sjtj"
    }

    override fun setViewData(savedInstanceState: Bundle?) {


    }


    private fun updateEmptyState() {
        if (adapter4.data.isEmpty()) {
            followsRecyclerView.visibility = View.GONE
            noFollowImage.visibility = View.VISIBLE
        } else {
            followsRecyclerView.visibility = View.VISIBLE
            noFollowImage.visibility = View.GONE
        }
    }





    /**
     * The removal matches by LiveModel equality, and a missing model removes nothing. Both
     * adapters are fully redrawn, and the strip is re-requested so its observer can update it.
     */
    private fun removeLiveModel(model: LiveModel){

        adapter4.data.remove(model)
        viewModel.getFollowPlaying()
        adapter4.notifyDataSetChanged()
        followPlayingAdapter.notifyDataSetChanged()
    }

    /**
     * Example: if the entered room sits at index 3 of the main list, ROOM_LIST carries the main
     * list. If indexOf returns -1, it carries the strip's list. Either way the elements go into a
     * new list, so later adapter changes do not alter what is sent.
     */
    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val liveModelFromCamera = adapter4.data
        val index = liveModelFromCamera.indexOf(data.liveModel)
        // The room list comes from whichever list holds the entered room
        val liveModels: MutableList<LiveModel> = mutableListOf()
        if (index >= 0) {
            liveModels.addAll(adapter4.data)
        }else{
            liveModels.addAll(followPlayingAdapter.data)
        }
        val postCard = ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", getFromType() as Serializable?)
            .withSerializable(
                "ROOM_LIST",
                liveModels as Serializable?
            )
        postCard.navigation(
            context,
            object : NavCallback() {
                // Arrival does nothing, so no work follows the navigation.
                override fun onArrival(postcard: Postcard?) {
                }
            }
        )

    }

}
