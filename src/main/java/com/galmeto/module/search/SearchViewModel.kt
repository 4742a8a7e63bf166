/*
 * Fetches search data for the current user through repositories and hands it to the UI in two
 * ways: recommended anchors and the medal signal go out through LiveData, while keyword results
 * and follow success go to listeners set through the setters. The recommended anchors are cached
 * in searchList after the first non-empty response, so later calls republish that list instead of
 * refetching. Errors are printed, and follow failures that carry a message are also shown as a
 * toast.
 */
package com.galmeto.module.search

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.search.SearchReposity
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class SearchViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {


    /**
     * Lazily created, so observers and the first post share the same instance.
     */
    val searchRecommendedData by lazy { MutableLiveData<List<SearchModel>>() }

    val showYaMedalsLiveData by lazy { MutableLiveData<Unit>() }

    private var searchList = ArrayList<SearchModel>()

    @SuppressLint("CheckResult")
    fun loadRecommendedAnchors() {
        // An empty cache triggers a fetch, and an empty server reply leaves it empty, so the next
        // call fetches again.
        if (searchList.isEmpty()) {
            getRepo(SearchReposity::class.java)
                    .searchRecommendedAnchor(UserInfoManager.getUserId())
                    .subscribe(Consumer {
                        // Clearing before addAll keeps the cache equal to the latest response,
                        // even when two overlapping requests both complete.
                        searchList.clear()
                        searchList.addAll(it)
                        searchRecommendedData.value = it
                    }, Consumer<Throwable> {
                        it.printStackTrace()
                    })
        } else {
            // Setting the cached list again re-emits it, so an observer gets data without a
            // network call.
            searchRecommendedData.value = searchList
        }

    }


    /**
     * Both listeners are nullable; passing null to a setter detaches it.
     */
    private var searchResultListener: SearchResultListener? = null
    private var followResultListener: FollowResultListener? = null


    fun setSearchResultListener(listener: SearchResultListener?) {
        this.searchResultListener = listener
    }

    fun setFollowResultListener(listener: FollowResultListener?) {
        this.followResultListener = listener
    }

    @SuppressLint("CheckResult")
    fun search(
            kws: String
    ) {
        getRepo(SearchReposity::class.java).searchResult(UserInfoManager.getUserId(), kws)
                .subscribe(Consumer {
                    // The list goes only to the listener registered when the response arrives;
                    // with none set, it is dropped.
                    searchResultListener?.onSearchResult(it)
                }, Consumer<Throwable> {
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun follow(
            searchModel: SearchModel,
            pos: Int,
            type: SearchFragment.Type
    ) {
        getRepo(UserReposity::class.java)
                .followUser(UserInfoManager.getUserId(), "follow", searchModel.uid, "")
                .map { it }
                .subscribe(Consumer<FollowResponse> {
                    // The two flags are checked separately, so one response can both signal medals
                    // and report a successful follow.
                    if (it.isYaMedals) {
                        showYaMedalsLiveData.value = Unit
                    }
                    if (it.isData) {
                        // pos and type are passed back unchanged so the caller can find the row
                        // that was tapped.
                        followResultListener?.onFollowResult(searchModel, pos, type)
                    }
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    // The toast shows only for a non-null, non-empty message, which is what makes
                    // the !! below hold.
                    if (!TextUtils.isEmpty(it.message)) {
                        Toast.makeText(getApplication(), it.message!!, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    interface SearchResultListener {

        fun onSearchResult(list: List<SearchModel>)

    }

    interface FollowResultListener {
        fun onFollowResult(searchModel: SearchModel, pos: Int, type: SearchFragment.Type)
    }

}
