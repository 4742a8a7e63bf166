/*
 * Binds each MomentModel to one feed row, covering the avatar and live badge, name, sex icon, pin
 * flag, topic-highlighted text, counters, review label, time and place, official mask, and at most
 * one media view. That media view is a single sized image, a three-column grid driven by the
 * nested ImgAdapter, or a video player. Each DyHolder builds its own controller and ties its
 * player to lifecycleOwner at construction, and exposes activate/deactivate for autoplay. Cover
 * and grid taps go to itemClickListener, and topic taps go to topicClickListener. Because holders
 * are recycled, convert resets every visibility and size it touches before setting it for the
 * current item.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.player.video.list.LifeCircleListVideoPlayer
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.ut.ViewUtil
import com.quararen.widget.RoundImageView
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.ext.searchAllIndex
import com.galmeto.base.utils.TCUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareImageView

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date

/**
 * lifecycleOwner is read only by DyHolder, which registers its player as an observer of that
 * lifecycle.
 */
class DynamicAdapter(val lifecycleOwner: LifecycleOwner) :
        BaseQuickAdapter<MomentModel, DynamicAdapter.DyHolder>(R.layout.item_dynamic, arrayListOf()) {

    // 点击的动态与图片下标
    var itemClickListener: ((MomentModel, Int) -> Unit)? = null
    /**
     * Receives the topic text between the two # marks, with the marks removed.
     */
    var topicClickListener: ((String) -> Unit)? = null

    override fun setNewData(data: MutableList<MomentModel>?) {
        // ListEngineManager.release() runs before the base adapter takes the new list, so engine
        // release always comes first when the whole list is replaced.
        ListEngineManager.release()
        super.setNewData(data)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: DyHolder, item: MomentModel) {
        // Child click ids are registered on every bind, so the base adapter's child click callback
        // receives taps on the avatar, like, share, gift and more views.
        helper.addOnClickListener(R.id.ivAvatar)
        helper.addOnClickListener(R.id.tvLike)
        helper.addOnClickListener(R.id.tvShare)
        helper.addOnClickListener(R.id.tvGift)
        helper.addOnClickListener(R.id.flMore)

        ImageLoader.with(mContext).url(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))

        // The same params object is changed in both branches and assigned back below. A recycled
        // row that was live therefore has its 8dp avatar margins set back to 0.
        val params = helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar).layoutParams as ConstraintLayout.LayoutParams
        if (item.isOn_live) {
            helper.itemView.findViewById<SimpleWebpView>(R.id.webLiving).visibility = View.VISIBLE
            helper.itemView.findViewById<SimpleWebpView>(R.id.webLiving).loadRes(R.drawable.webp_moment_living)
            helper.itemView.findViewById<SimpleWebpView>(R.id.webLiving).setAutoPlay(true)
            params.marginStart = ViewUtil.dp2px(8f)
            params.topMargin = ViewUtil.dp2px(8f)
        } else {
            params.marginStart = ViewUtil.dp2px(0f)
            params.topMargin = ViewUtil.dp2px(0f)
            helper.itemView.findViewById<SimpleWebpView>(R.id.webLiving).visibility = View.GONE
        }
        helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar).layoutParams = params

        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
        // Any sex value other than "男", including empty, gets the girl icon.
        helper.itemView.findViewById<ImageView>(R.id.ivSex).setImageResource(
                if (item.sex == "男") {
                    R.drawable.moments_label_icon_men
                } else {
                    R.drawable.moments_label_icon_girl
                }
        )

        // 置顶
        helper.itemView.findViewById<ImageView>(R.id.ivTop).visibility = if (item.isTop) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // 内容
        helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
        // Visibility is forced to VISIBLE just above because a recycled row may still be GONE from
        // an empty item.
        if (TextUtils.isEmpty(item.content)) {
            helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        } else {
            setTopicContent(item.content, helper.itemView.findViewById<TextView>(R.id.tvContent)) {
                topicClickListener?.invoke(it)
            }
        }
        // The selected state of tvLike carries whether the current user has liked the post, and
        // its text carries the count.
        helper.itemView.findViewById<TextView>(R.id.tvLike).isSelected = item.isIs_like
        helper.itemView.findViewById<TextView>(R.id.tvLike).text = item.like_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvShare).text = item.share_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvGift).text = item.gift_num.toString()

        // 状态
        helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility = View.VISIBLE
        // Status 1 shows the under-review label and 3 shows the rejected label. Status 2 and any
        // other value hide the view, which was made visible just above.
        if (item.status == 1) {
            helper.setText(R.id.tvReViewing, "审核中")
        } else if (item.status == 2) {
            helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility = View.GONE
        } else if (item.status == 3) {
            helper.setText(R.id.tvReViewing, "审核未通过")
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility = View.GONE
        }

        // title time&address
        if (!TextUtils.isEmpty(item.init_time)) {
            // init_time holds seconds and is multiplied by 1000 for Date. A non-numeric value
            // makes toLong throw. The address is appended after "· " only when it is non-empty,
            // and the pattern uses the device's default time zone.
            val sdf = SimpleDateFormat("MM月dd日 HH:mm")
            val formatTime = sdf.format(Date(item.init_time.toLong() * 1000))
            helper.itemView.findViewById<TextView>(R.id.tvNameCity).text = "$formatTime  ${if (TextUtils.isEmpty(item.address)) "" else {
                "· " + item.address
            }}"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvNameCity).text = ""
        }

        // is_offical
        if (item.isIs_offical) {
            // The mask view is shown only for official posts and is hidden again for the rest.
            helper.setVisible(R.id.ivMask, true)
        } else {
            helper.setVisible(R.id.ivMask, false)
        }

        // 图片   视频
        if (item.mine_type == "0") {
            helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility = View.GONE
        } else {
            helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility = View.VISIBLE
        }
        // 默认
        helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility = View.GONE
        helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility = View.GONE
        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

        if (item.mine_type != "0") {

            // The default 200x268 dp portrait box is used when size is empty or unusable.
            // Multi-image posts ignore these values.
            var width = ViewUtil.dp2px(200f)
            var height = ViewUtil.dp2px(268f)

            if ((item.mine_type == "1" && item.pic_path.size == 1) || (item.mine_type == "2")) {
                // 用于判断单张图片
                if (!TextUtils.isEmpty(item.size)) {
                    // size is read as "width,height". A value without a comma, or with non-integer
                    // parts, throws here.
                    val arr = item.size.split(",")
                    val wid = arr[0].toInt()
                    val heg = arr[1].toInt()

                    if (item.mine_type == "1") {
                        // Height keeps the source aspect: height = width * heg / wid. For
                        // "1080,1920" the width is 200dp and the height is about 355dp. For
                        // "1920,1080" the width is 270dp and the height is about 151dp.
                        width = if (wid > heg) {
                            ViewUtil.dp2px(270f)
                        } else {
                            ViewUtil.dp2px(200f)
                        }
                        height = (width / (wid.toDouble() / heg)).toInt()
                    }

                    if (item.mine_type == "2") {
                        width = if (wid > heg) {
                            ViewUtil.dp2px(270f)
                        } else {
                            ViewUtil.dp2px(200f)
                        }
                        height = (width / (wid.toDouble() / heg)).toInt()

                        // Landscape video is not kept. For "1920,1080", 270dp by 151dp has width >
                        // height, so the box falls back to 200x268 dp.
                        if (width > height) {
                            width = ViewUtil.dp2px(200f)
                            height = ViewUtil.dp2px(268f)
                        }
                    }

                    // Dividing by a zero double yields Infinity or NaN instead of throwing. This
                    // check runs after the math and replaces whatever it produced with the default
                    // box.
                    if (wid==0||heg==0){
                        width = ViewUtil.dp2px(200f)
                        height = ViewUtil.dp2px(268f)
                    }

                }
            }

            if (item.mine_type == "1") { // 图片
                if (item.pic_path.size == 1) {
                    helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility = View.VISIBLE
                    val layoutParmas = helper.itemView.findViewById<RoundImageView>(R.id.ivCover).layoutParams
                    layoutParmas.width = width
                    layoutParmas.height = height
                    helper.itemView.findViewById<RoundImageView>(R.id.ivCover).layoutParams = layoutParmas

                    // The placeholder orientation follows the computed box, not the original
                    // image.
                    if (width > height) {
                        ImageLoader.with(mContext).url(item.pic_path[0]).placeholder(R.drawable.moments_loading_img_picture_hor).error(R.drawable.moments_loading_img_picture_hor).into(helper.itemView.findViewById<RoundImageView>(R.id.ivCover))
                    } else {
                        ImageLoader.with(mContext).url(item.pic_path[0]).placeholder(R.drawable.moments_loading_img_picture_ver).error(R.drawable.moments_loading_img_picture_ver).into(helper.itemView.findViewById<RoundImageView>(R.id.ivCover))
                    }

                } else {
                    helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    // The grid adapter, layout manager and decoration are created once per holder.
                    // Adding the decoration on every bind would stack the offsets.
                    if (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter == null) {
                        // On each later bind the model is set before setNewData, so grid cell taps
                        // report the post of the current item.
                        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = ImgAdapter()
                        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
                        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridThreeItemDecoration())
                    }
                    (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter as ImgAdapter).model = item
                    (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter as ImgAdapter).setNewData(item.pic_path)

                }
            } else if (item.mine_type == "2") { // 播放器
                helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility = View.VISIBLE
                val layoutParmas = helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).layoutParams

                layoutParmas.width = width
                layoutParmas.height = height
                helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).layoutParams = layoutParmas

                // The player is pointed at video_path on each bind. The holder's controller then
                // receives the item to show its duration.
                helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).setUp(Uri.parse(item.video_path))

                helper.controller.setVideoTime(item)
            }
        }

        // The listener is replaced on every bind, so a tap always reports the current item. A
        // single cover is always index 0.
        helper.itemView.findViewById<RoundImageView>(R.id.ivCover).setOnClickListener {
            itemClickListener?.invoke(item, 0)
        }
    }

    /**
     * activate() and deactivate() do nothing when the player is hidden, so text and image rows
     * ignore autoplay calls.
     */
    inner class DyHolder(view: View) : BaseViewHolder(view), AutoPlayItem {
        val controller: DyVideoCtronller

        init {
            controller = DyVideoCtronller(mContext)
            lifecycleOwner.lifecycle.addObserver(itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer))
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).attachController(controller)
        }

        override fun getVideoView(): View {
            return itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)
        }

        override fun activate() {
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility != View.VISIBLE) {
                return
            }
            // Returning when playing avoids restarting a video that is already running.
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).isPlaying()) {
                return
            }
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).start()
        }

        override fun deactivate() {
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility != View.VISIBLE) {
                return
            }
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).stop()
        }
    }

    /**
     * Renders the multi-image grid of one post. Its data is the URL list of that post.
     */
    inner class ImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_imgs, arrayListOf()) {

        /**
         * Set by the outer convert before setNewData, because the cell click handler unwraps it
         * with !!.
         */
        var model: MomentModel? = null

        override fun convert(helper: BaseViewHolder, item: String) {
            // Cell side = (screen width − 42dp) / 3 pixels. For example, a 1080px screen at
            // density 3 gives (1080 − 126) / 3 = 318px.
            val width = (mContext.resources.displayMetrics.widthPixels - ViewUtil.dp2px(14 + 14f + 14f)) * 1 / 3
            val params = ViewGroup.LayoutParams(width, width)
            helper.itemView.layoutParams = params

            helper.itemView.findViewById<SquareImageView>(R.id.ivSqu).isSquare = true
            ImageLoader.with(mContext).url(item).placeholder(R.drawable.moments_loading_img_picture_sqr).error(R.drawable.moments_loading_img_picture_sqr).into(helper.itemView.findViewById<SquareImageView>(R.id.ivSqu))
            helper.itemView.setOnClickListener {
                // indexOf returns the first match, so duplicate URLs in one post all report the
                // index of the first copy.
                itemClickListener?.invoke(model!!, data.indexOf(item))
            }
        }
    }

    /**
     * Each index pair from searchAllIndex marks the opening and closing #. Both the colour span
     * and the click span cover the range up to and including the closing #. For "hi #cat# ok" the
     * pair is [3,7], the span covers 3 to 8, and a tap passes "cat". LinkMovementMethod is set
     * last because without it ClickableSpan does not receive taps.
     */
    private fun setTopicContent(textString: String, textView: TextView, function: (String) -> Unit) {
        val span = SpannableStringBuilder(textString)
        // 每一项为一个话题两端 # 的下标
        for (list in textString.searchAllIndex("#")) {
            val span1 = ForegroundColorSpan(Color.parseColor("#F3455B"))
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The topic is cut from the widget's text at tap time, using the indices
                    // captured when the spans were built.
                    val text = (widget as TextView).text.toString()
                    val str = text.substring(list[0] + 1, list[1])
                    function.invoke(str)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The link colour comes from the foreground span, and the default underline is
                    // removed.
                    ds.isUnderlineText = false
                }
            }
            span.setSpan(clickableSpan, list[0], list[1] + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(span1, list[0], list[1] + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textView.text = span
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Every cell gets 3dp top and bottom. The first column gets right spacing only, the last
     * column left only, and the middle column both. For example, position 4 gives 4 % 3 = 1, the
     * middle column, so it gets 3dp on each side.
     */
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val itemPosition = layoutParams.viewLayoutPosition
            // A negative layout position gets no offsets.
            if (itemPosition < 0) return

            val spanCount = 3//列数
            val spacing = TCUtils.dp2pxConvertInt(view.context, 3f)

            outRect.top = spacing
            val postion = itemPosition % spanCount
            if (postion == 0) {
                outRect.left = 0
                outRect.right = spacing
            } else if (postion == spanCount - 1) {
                outRect.left = spacing
                outRect.right = 0
            } else {
                outRect.left = spacing
                outRect.right = spacing
            }
            outRect.bottom = spacing
        }
    }

}
