/*
 * Drives a search screen that shares one RecyclerView between a three-column grid of recommended
 * users and a linear list of search results. It swaps the layout manager and adapter whenever the
 * view model delivers either list. Typing, the keyboard action and the cancel/search button send
 * keywords to the view model's search, while clearing the text reloads recommendations. Search
 * results come back through listener callbacks set in observeLiveData, and recommendations come
 * through LiveData observed with the fragment as owner. Avatar, cover and row clicks open the user
 * home route with the uid, and follow clicks go to the view model, whose callback marks the
 * matching row as followed.
 */
package com.galmeto.module.search

import android.arch.lifecycle.Observer
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.SearchModel
import com.galmeto.module.search.adapter.SearchAdapter
import com.galmeto.module.search.adapter.SearchRecommendAdapter
import kotlinx.android.synthetic.main.search_activity.*

class SearchFragment : BaseFragment<SearchViewModel>() {


    // Type tags a follow request so onFollowResult knows which adapter and which lookup to use.
    enum class Type {
        SearchRecommendType, //推荐的 关注的
        SearchType //搜索的
    }

    // Updated by both the text watcher and the editor action, so the cancel/search button can
    // resend the latest query.
    private var searchKeyword: String = ""
    private lateinit var searchRecommendAdapter: SearchRecommendAdapter
    private lateinit var searchAdapter: SearchAdapter
    // Both layout managers are created once and reused, because the same RecyclerView switches
    // between them on every delivered list.
    private lateinit var layoutManager1: GridLayoutManager
    private lateinit var layoutManager2: LinearLayoutManager


    override fun initView(rootView: View?) {
        searchRecommendAdapter = SearchRecommendAdapter()
        searchAdapter = SearchAdapter()
        // The three-column grid serves recommendations and the linear manager serves search
        // results.
        layoutManager1 = GridLayoutManager(context, 3)
        layoutManager2 = LinearLayoutManager(context)

        searchRecommendAdapter.setEnableLoadMore(false)
        search_recycler_view
            .setLayoutManager(layoutManager1)
        search_recycler_view
            .adapter = searchRecommendAdapter
        // The decoration is added once and stays in place after the view switches to the linear
        // search list.
        search_recycler_view
            .addItemDecoration(
                FoucusonItemDecoration()
            )

        // In a recommendation cell only avatar taps react, opening the profile with the uid
        // converted by toInt.
        searchRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            (searchRecommendAdapter.data[position] as SearchModel?)?.let { model ->
                if (view.id == R.id.iv_avatar) {
                    PRouter.startActivity(
                        context,
                        ARouter.getInstance().build("/userCenter/userHome").withInt(
                            "uid", model.uid.toInt()
                        )
                    )
                }
            }
        }

        // A result row handles two child views: the follow button asks the view model to follow,
        // and the cover opens the profile.
        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            (searchAdapter.data[position] as SearchModel?)?.let { model ->
                if (view.id == R.id.tvFollow) {
                    viewModel.follow(model, position, Type.SearchType)
                }
                if (view.id == R.id.searchCover) {
                    PRouter.startActivity(
                        context,
                        ARouter.getInstance().build("/userCenter/userHome").withInt(
                            "uid", model.uid.toInt()
                        )
                    )
                }
            }
        }
        // Tapping elsewhere on a result row also opens that user's profile.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            PRouter.startActivity(
                context,
                ARouter.getInstance().build("/userCenter/userHome").withInt(
                    "uid", (searchAdapter.data[position] as SearchModel).uid.toInt()
                )
            )
        }

        et_search_edit
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only editor action id 3 starts a search; returning false leaves the event to
                    // default handling as well.
                    if (actionId == 3) {
                        searchKeyword = et_search_edit.text.toString()
                        // An empty keyword shows a hint toast, and the search call below is made
                        // in either case.
                        if (searchKeyword.isEmpty()) {
                            ToastUtil.show(context, R.string.search_toast_tips)
                        }
                        viewModel?.search(searchKeyword)
                    }
                    return false
                }
            })


        et_search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Non-empty text shows the clear icon and relabels the cancel button as search;
                // that label is what the button's click handler checks.
                if (s?.length!! > 0) {
                    searchKeyword = s.toString()
                    ivClear?.visibility = View.VISIBLE
                    tv_search_cancel?.setText(R.string.search_txt)

                } else {
                    // Emptying the field, by typing or through ivClear, reloads recommendations
                    // and resets tip, empty view and list visibility. The grid itself returns only
                    // when searchRecommendedData emits a non-empty list.
                    viewModel.loadRecommendedAnchors()
                    search_tip?.visibility = View.VISIBLE
                    ivClear?.visibility = View.GONE
                    tv_search_cancel?.setText(R.string.cancel)
                    emptyView.visibility = View.GONE
                    search_recycler_view?.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        tv_search_cancel.setOnClickListener {
            // The button's label acts as the mode flag: while it reads the search text it resends
            // searchKeyword, otherwise it finishes the host activity, throwing if the fragment has
            // none.
            if (tv_search_cancel.text == getString(R.string.search_txt)) {
                viewModel.search(searchKeyword)
            } else {
                activity?.finish() ?: throw NullPointerException()
            }
        }

        ivClear.setOnClickListener {
            // Setting empty text fires afterTextChanged, which does the reset work.
            et_search_edit.setText("")
        }

    }

    override fun observeLiveData() {
        // Results switch the shared list to the linear manager and result adapter before the data
        // is set, then updateEmptyView picks which of list and emptyView is shown.
        viewModel.setSearchResultListener(object : SearchViewModel.SearchResultListener {
            override fun onSearchResult(date: List<SearchModel>) {
                search_recycler_view
                    .setLayoutManager(layoutManager2)
                search_recycler_view
                    .adapter = searchAdapter

                searchAdapter.setNewData(date)
                search_tip?.visibility = View.GONE
                updateEmptyView(date)
            }
        })

        // A null or empty recommendation list leaves the current view untouched, so a shown result
        // list is not replaced by nothing.
        viewModel.searchRecommendedData.observe(this, Observer { data ->
            data?.let {
                if (it.isNotEmpty()) {
                    search_recycler_view
                        .setLayoutManager(layoutManager1)
                    search_recycler_view
                        .adapter = searchRecommendAdapter
                    searchRecommendAdapter.setNewData(it)
                    search_tip?.visibility = View.VISIBLE
                }
            }
        })

        viewModel.setFollowResultListener(object : SearchViewModel.FollowResultListener {
            // For recommendations the position was captured at click time and indexes that adapter,
            // so that list must not have been replaced in between; search results are found by uid.
            override fun onFollowResult(searchModel: SearchModel, position: Int, type: Type) {
                if (type == Type.SearchType) {
                    // The lookup is by uid. Rows that are not SearchModel fail the safe cast, and
                    // a uid no longer present changes nothing.
                    val index = searchAdapter.data.indexOfFirst { (it as? SearchModel)?.uid == searchModel.uid }
                    if (index >= 0) {
                        val user = searchAdapter.data[index] as SearchModel
                        user.isFollow = true
                        searchAdapter.notifyItemChanged(index)
                    }
                } else if (type == Type.SearchRecommendType) {
                    val user = searchRecommendAdapter.data[position] as SearchModel
                    user.isFollow = true
                    searchRecommendAdapter.notifyItemChanged(position)
                }
            }
        })
    }

    override fun requestLayoutId(): Int = R.layout.search_activity

    override fun initData(argments: Bundle?) {}

    override fun setViewData(savedInstanceState: Bundle?) {
        // The first recommendations load starts here, and the list arrives through the observer
        // set in observeLiveData.
        viewModel.loadRecommendedAnchors()
    }

    // 根据获取结果更新空列表提醒
    private fun updateEmptyView(list: List<SearchModel>) {
        // An empty list, such as a search with no matches, hides the RecyclerView and shows
        // emptyView; any item reverses that.
        if (list?.isEmpty()) {
            search_recycler_view.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            search_recycler_view.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // Gives every item 10dp of left, top and right offset and none below, converted to pixels by
    // ViewUtil.dp2px.
    class FoucusonItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val dp10 = ViewUtil.dp2px(10)
            outRect.set(dp10, dp10, dp10, 0)
        }
    }
}
