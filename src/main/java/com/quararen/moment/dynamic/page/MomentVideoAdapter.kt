/*
 * Binds one short-video row per MomentVideo on top of CommonVideoAdapter, filling the author
 * avatar, follow button, like state and the like, share and gift counts. Follow, like, share and
 * gift clicks are handed to listeners that the owner sets. Each listener gets the item plus a
 * callback, and the row's views are updated only when that callback runs. The item id is kept in
 * the row view's tag, so a late like callback can tell whether the recycled row still shows the
 * same video. When a listener is null, its click does nothing.
 */
package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.fenrinor.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.widget.SimpleWebpView

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The LifecycleVideoView is passed straight to CommonVideoAdapter; this class only binds the
 * overlay views and handles clicks.
 */
class MomentVideoAdapter(private val mLifecycleVideoView: LifecycleVideoView) :
    CommonVideoAdapter<MomentVideo>(mLifecycleVideoView) {
    override fun getCoverLayout(parent: ViewGroup?): View? {
        // The cover is inflated against the parent for layout params but not attached, so the base
        // adapter decides where it goes.
        return LayoutInflater.from(mContext).inflate(R.layout.item_moment_cover, parent, false)
    }

    /**
     * The follow, share and gift listeners take the item and a callback that refreshes this row;
     * the like listener also gets the requested liked state.
     */
    private var giftListener: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? = null
    private var shareListener: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? = null

    private var followListener: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? = null
    private var likeListener: ((MomentVideo, Boolean, ((MomentVideo) -> Unit)) -> Unit)? = null
    /**
     * Called with no arguments on every like-button click, and on a double tap of a video that is
     * already liked.
     */
    private var likeClickListener: (() -> Unit)? = null

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: MomentVideo) {
        super.convert(helper, item)
        // The like callback compares this tag with its item's id to skip updating a row that has
        // been rebound to another video.
        helper.itemView.tag = item.id
        // Click listeners are reassigned on every bind, so each handler captures the item
        // currently shown in the row.
        bindItemViews(helper, item)
    }

    /**
     * A double tap goes through the like button's own click handler only while the video is not
     * liked. On a video already liked it keeps the like and only fires the like click listener.
     */
    override fun doubleClickCall(helper: BaseViewHolder, item: MomentVideo): Boolean {
        if (item.isIs_star) {
            getLikeClickListener()?.let {
                it()
            }
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivLike).performClick()
        }
        return true
    }

    fun getGiftListener(): ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? {
        return this.giftListener
    }

    fun getShareListener(): ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? {
        return this.shareListener
    }

    fun getFollowListener(): ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? {
        return this.followListener
    }

    fun getLikeListener(): ((MomentVideo, Boolean, ((MomentVideo) -> Unit)) -> Unit)? {
        return this.likeListener
    }

    fun getLikeClickListener(): (() -> Unit)? {
        return this.likeClickListener
    }

    fun setGiftListener(value: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)?) {
        this.giftListener = value
    }

    fun setShareListener(value: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)?) {
        this.shareListener = value
    }

    fun setFollowListener(value: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)?) {
        this.followListener = value
    }

    fun setLikeListener(value: ((MomentVideo, Boolean, ((MomentVideo) -> Unit)) -> Unit)?) {
        this.likeListener = value
    }

    fun setLikeClickListener(value: (() -> Unit)?) {
        this.likeClickListener = value
    }

    fun bindItemViews(helper: BaseViewHolder, item: MomentVideo) {
        // Tapping the avatar opens the author's home page, passing the uid as an Int extra.
        helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar).setOnClickListener {
            PRouter.go(mContext,
                ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", item.uid.toInt()))
        }
        ImageLoader
            .with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .show(helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar))
        // The follow button is shown only while the author is not followed.
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).visibility = if (item.isIs_follow) View.GONE else View.VISIBLE
        helper.itemView.findViewById<ImageView>(R.id.ivLike).isSelected = item.isIs_star
        helper.itemView.findViewById<TextView>(R.id.tvLike).text = item.like_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvShareCount).text = item.share_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvGiftCount).text = item.gift_num.toString()

        // Once the author is followed, this click is ignored and the listener is not called.
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).setOnClickListener {
            if (item.isIs_follow) {
                return@setOnClickListener
            }

            getFollowListener()?.let {
                it(item) {
                    // mark every video of the followed user as followed
                    val followUid = it.uid
                    // Every loaded video with the same uid is flagged, e.g. three videos by uid 7
                    // all become followed, but only this row's views change now; other rows pick
                    // up the flag the next time they are bound.
                    data.forEach {
                        if (it.uid == followUid) {
                            it.isIs_follow = true
                        }
                    }

                    // The static button is swapped for a one-shot follow animation in its place.
                    helper.itemView.findViewById<ImageView>(R.id.ivFollow).visibility = View.GONE
                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).loadRes(R.drawable.webp_video_follow)
                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).setAutoPlay(true, object : AnimationListener {
                        override fun onAnimationStart(p0: AnimatedDrawable2?) {
                        }

                        override fun onAnimationFrame(p0: AnimatedDrawable2?, p1: Int) {
                        }

                        override fun onAnimationStop(p0: AnimatedDrawable2?) {
                            // The animation view stays on its last frame for 1000 ms after the
                            // animation stops, then is hidden.
                            helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).postDelayed(object : Runnable {
                                override fun run() {
                                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).visibility = View.GONE
                                }
                            }, 1000)
                        }

                        override fun onAnimationReset(p0: AnimatedDrawable2?) {
                        }

                        override fun onAnimationRepeat(p0: AnimatedDrawable2?) {
                        }
                    })
                }
            }
        }

        helper.itemView.findViewById<ImageView>(R.id.ivGift).setOnClickListener {
            getGiftListener()?.let {
                it(item) {
                    // The gift count is reread from the item and not changed here, so it only
                    // changes if the listener updated gift_num before calling back.
                    helper.itemView.findViewById<TextView>(R.id.tvGiftCount).text = item.gift_num.toString()
                }
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            // The requested state is captured before any listener runs, e.g. an unliked video
            // gives isLiked = true.
            val isLiked = !item.isIs_star

            // The plain click listener fires first, and fires even if no like listener is set.
            getLikeClickListener()?.let {
                it()
            }

            getLikeListener()?.let {
                it(item, isLiked) {
                    // Applies the requested state, then shows like_num as the listener's callback
                    // left it on the item, while the row still shows that video.
                    if (helper.itemView.tag == item.id) {
                        helper.itemView.findViewById<ImageView>(R.id.ivLike)?.isSelected = isLiked
                        helper.itemView.findViewById<TextView>(R.id.tvLike)?.text = item.like_num.toString()
                    }
                }
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            getShareListener()?.let {
                it(item) {
                    // Unlike gifts, the adapter increments the share count itself when the
                    // callback runs, e.g. 4 becomes 5.
                    item.share_num++
                    helper.itemView.findViewById<TextView>(R.id.tvShareCount).text = item.share_num.toString()
                }
            }
        }
    }
}
