package com.galmeto.module.chat.conv

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.widget.GlideImageView
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.emoji.EmotionHelper
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.formatConvTime

import io.reactivex.functions.Consumer

import java.util.Collections

import kotlinx.android.extensions.LayoutContainer

class ConversationListAdapter : BaseQuickAdapter<ConversationItem, ConversationListAdapter.ViewHolder>(
    R.layout.chat_conversation_list_item,
    ArrayList()
) {

    override fun setNewData(list: List<ConversationItem>?) {
        sortData(list)
        super.setNewData(list)
    }

    override fun convert(helper: ViewHolder?, item: ConversationItem?) {
        item?.apply {
            helper?.setViewData(this)
            helper?.addOnClickListener(R.id.headIv)
        }
    }

    @Synchronized
    private fun sortData(list: List<ConversationItem>?) {
        // pinned conversations first, then the most recent ones
        Collections.sort(list, Comparator<ConversationItem> { left, right ->
            if (left.topType != right.topType) {
                right.topType - left.topType
            } else {
                right.time.compareTo(left.time)
            }
        })
    }

    fun refreshSorted() {
        sortData(mData)
        super.notifyDataSetChanged()
    }

    inner class ViewHolder(override val containerView: View?) : BaseViewHolder(containerView),
        LayoutContainer {

        private var viewCache: HashMap<Int, View?>? = null

        @SuppressLint("CheckResult")
        fun setViewData(item: ConversationItem) {
            containerView?.tag = item.peer
            if (item.topType > 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_11_back))
            } else {
                itemView.background = null
            }
            val contentStr = if (item.hasDraft && item.draftStr.isNotEmpty()) {
                SpannableStringBuilder(item.draftStr)
            } else {
                SpannableStringBuilder(item.message)
            }
            EmotionHelper.parseEmojiText(mContext, contentStr)

            val msgStr1 = if (item.hasDraft && item.draftStr.isNotEmpty()) {
                SpannableStringBuilder("[草稿] ").apply {
                    append(contentStr)
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ff4444)),
                        0,
                        4, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            } else {
                contentStr
            }
            (findCachedViewById(R.id.contentTv) as TextView).setText(msgStr1)

            if (item.time > 0) {
                (findCachedViewById(R.id.timeTv) as TextView).setText(formatConvTime(item.time * 1000))
            } else {
                (findCachedViewById(R.id.timeTv) as TextView).setText("")
            }
            if (item.unreadMessageNum > 0) {
                findCachedViewById(R.id.unreadCountTv)!!.setVisibility(View.VISIBLE)
                (findCachedViewById(R.id.unreadCountTv) as TextView).setText(item.unreadMessageNum.toString())
            } else findCachedViewById(R.id.unreadCountTv)!!.setVisibility(View.GONE)
            if (TextUtils.isEmpty(item.userName)) {
                (findCachedViewById(R.id.nameTv) as TextView).setText(item.peer)
            } else {
                (findCachedViewById(R.id.nameTv) as TextView).setText(item!!.userName)
            }
            if (!TextUtils.isEmpty(item.faceUrl)) {
                (findCachedViewById(R.id.headIv) as GlideImageView).loadImage(item!!.faceUrl, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
            } else {
                ReposityManager.getInstance().getReposity(UserReposity::class.java).getUinfo(item.peer, UserInfoManager.userId).subscribe(Consumer<UinfoModelWrap> {
                    val tag = containerView?.tag as String?
                        LogUtil.log("im--用户昵称 ${it.nickname} --- ${it.avatar}")
                        (findCachedViewById(R.id.headIv) as GlideImageView).loadImage(it!!.avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
                        (findCachedViewById(R.id.nameTv) as TextView).setText(it?.nickname)
                        item.userName = it.nickname
                    item.faceUrl = it.avatar
                }, Consumer<Throwable> {
                    // lookup errors are ignored
                })
            }
        }

        fun findCachedViewById(id: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap<Int, View?>()
            }
            var view = viewCache?.get(id)
            if (view == null) {
                containerView ?: return null
                view = containerView.findViewById(id)
                viewCache?.put(id, view)
            }
            return view
        }

        fun clearCache() {
            viewCache?.clear()
        }

    }
}
