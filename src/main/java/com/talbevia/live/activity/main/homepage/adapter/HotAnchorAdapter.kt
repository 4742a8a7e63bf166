/*
 * Binds live-room items into a RecyclerView grid and gives each item whose room is pushing and not
 * secret a muted TXLivePlayer that plays a small-stream FLV URL inside the cell. Players are
 * created lazily per adapter position and kept in playerMap, which setNewData and releasePlayers
 * stop and empty, while the lifecycle callbacks pause or resume all of them. A per-position
 * listener swaps between the cover image and the video view as player events arrive, and stops the
 * player on some of those events. For layout types other than 0 and 1, a scroll listener records
 * the first visible position when scrolling goes idle and resumes only players in a nine-position
 * window from there, pausing the rest.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareImageView
import com.galmeto.base.widget.SquareRoundImageView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import org.greenrobot.eventbus.EventBus

/**
 * Extends BaseLiveOptionAdapter with the item_hot_anchor layout and an empty starting list; the
 * annotated lifecycle methods run only once this adapter is added as an observer to a Lifecycle.
 */
class HotAnchorAdapter : BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_hot_anchor, ArrayList()),LifecycleObserver {

    /**
     * Set once the scroll listener is attached, so later binds don't add a second one; it stays
     * false when recyclerView was null, so the next bind tries again.
     */
    var scrollListenerAdded = false
    /**
     * Type 0 enables the enlarged first two cells, types 0 and 1 skip the scroll listener, and
     * type 2 shifts the map key down by one when resumeVisiblePlayers looks up data.
     */
    var layoutType = 0
    /**
     * Adapter position of the first attached child at the last idle scroll; it starts the window
     * used by resumeVisiblePlayers.
     */
    var playStartPosition = 0

    /**
     * Keyed by adapter layout position, not by room, so a player serves whichever item is bound at
     * that position.
     */
    @SuppressLint("UseSparseArrays")
    val playerMap : HashMap<Int, TXLivePlayer> = HashMap()

    fun changeLayoutType(type: Int) {
        layoutType = type
    }

    /**
     * Players are stopped and unhooked before new data arrives because their keys are positions
     * that would now point at different rooms; getPlayer makes fresh ones on rebind.
     */
    override fun setNewData(data: MutableList<LiveModel>?) {
        LogUtil.d("setNewData--> 列表重新刷新了  ${data?.size}")
        playerMap.entries.iterator().forEach {
            val player = it.value
            player.stopPlay(true)
            player.setPlayListener(null)
            LogUtil.d("HotAnchorAdapter--resumeing")
        }
        playerMap.clear()
        super.setNewData(data)
    }

    /**
     * Keeps the position captured at bind time and looks up the cell's views and player from it
     * when each event arrives, so it acts on whatever is bound at that position then.
     */
    inner class LivePlayListener(var position: Int): ITXLivePlayListener {
        override fun onPlayEvent(code: Int, param: Bundle?) {
            var cover: View? = null
            var videoView: View? = null
            var player: TXLivePlayer? = null
            // With no attached RecyclerView the views and player stay null, so the visibility
            // changes and stops below do nothing through the safe calls.
            if (recyclerView != null) {
                cover =   getViewByPosition(position, R.id.ivCover)
                videoView =   getViewByPosition(position, R.id.videoView)
                player =   getPlayer(position)
            }

            LogUtil.d("PlayEvent--> ${layoutType}--${code}")
            when (code) {
                // 2004 hides the cover and shows the video; 2103 only shows the cover, while -2301
                // and 2006 also stop the player, and 2006 posts a refresh MessageEvent on the
                // default EventBus. 2007 and any other code only log.
                2004 -> {
                    cover?.visibility = View.GONE
                    videoView?.visibility = View.VISIBLE
                    LogUtil.d("PlayEvent--> 开始播放")
                }
                2007  ->{
                    LogUtil.d("PlayEvent--> 视频播放loading ")
                }
                2103 -> {
                    showCover(cover, videoView, player)
                    LogUtil.d("PlayEvent--> 网络断连 ")
                }
                -2301 -> {
                    showCover(cover, videoView, player)
                    player?.stopPlay(true)
                    LogUtil.d("PlayEvent--> 断网 ")
                }
                //视频播放结束
                2006 -> {
                    showCover(cover, videoView, player)
                    player?.stopPlay(true)
                    EventBus.getDefault().post(MessageEvent("refresh"))
                    LogUtil.d("PlayEvent--> 播放结束 ")
                }
            }
        }

        private fun showCover(cover: View?, videoView: View?, player: TXLivePlayer?) {
            cover?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
        }

        override fun onNetStatus(status: Bundle?) {

        }


    }


    /**
     * Applies the layout variant, starts the cell's stream when allowed, then fills the cover,
     * badges and text; it runs on every rebind, so each visibility is set in both branches.
     */
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        super.convert(helper, item)
        val position = helper.layoutPosition
        val hotRoot = helper.getView<SqareFrameLayout>(R.id.item_hot)
        val ivCover = helper.getView<SquareRoundImageView>(R.id.ivCover)
        val ivGoldCover = helper.getView<SquareImageView>(R.id.ivGoldCover)


        val flBottom = helper.getView<FrameLayout>(R.id.flBottom)
        val ivAnchorType = helper.getView<ImageView>(R.id.ivAnchorType)
        val videoView = helper.getView<TXCloudVideoView>(R.id.videoView)

        val lp1 =flBottom.getLayoutParams() as FrameLayout.LayoutParams
        val lp2 =ivAnchorType.getLayoutParams() as FrameLayout.LayoutParams
        // The taller, non-square cell with wider margins and the gold cover is used only for
        // positions 0 and 1 in layout type 0 while isXBCharge is true and isReCharge false; every
        // other case resets to square cells and small margins, since recycled views keep old
        // params.
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && (position == 0 || position == 1) && layoutType == 0) {

            hotRoot.isSqareView(false)
            ivCover.isSquareView(false)
            ivGoldCover.isSqareView(false)
            lp1.bottomMargin = 100
            lp1.rightMargin = 15
            lp1.leftMargin = 15
            lp2.topMargin = 50
            lp2.rightMargin = 50
            ivGoldCover.visibility = View.VISIBLE
        } else {
            ivGoldCover.visibility = View.GONE
            hotRoot.isSqareView(true)
            ivCover.isSquareView(true)
            ivGoldCover.isSqareView(true)
            lp1.bottomMargin = 0
            lp1.rightMargin = 0
            lp1.leftMargin = 0
            lp2.topMargin = 20
            lp2.rightMargin = 20
        }
        // Reassigning the params is what applies the changed margins.
        flBottom.layoutParams = lp1
        ivAnchorType.layoutParams = lp2



        if (item.is_push == 1 && !item.isSecret) {
            val  player = getPlayer(position)
            videoView.visibility = View.VISIBLE

            // Half the screen width less 20dp: on a 1080px screen where 20dp is 60px, width is
            // (1080 - 60) / 2 = 510 and height is 510 * 1.3 = 663.
            val width = (ScreenUtils.getScreenWidth(helper.itemView.context) - ScreenUtils.dip2px(helper.itemView.context, 20f)) / 2f


                videoView.layoutParams.width = width.toInt()
                videoView.layoutParams.height = (width * 1.3).toInt()
                player.setRenderMode(0)
                    try {
                        player.setPlayerView(videoView)
                        player.setMute(true)
                        // Plays the second entry of the small-stream list, so at least two entries
                        // are needed; with fewer, the player is bound to the view and muted but
                        // nothing starts. The listener is set before startPlay so early events
                        // reach it.
                        if (item.getSmallSteamurl() != null && item.getSmallSteamurl().size>1) {
                            val url = item.getSmallSteamurl()[1] as String
                            player.setPlayListener(LivePlayListener(position))
                            player.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV)

                        }
                    } catch (e: Exception) {
                        LogUtil.e("播放器设置异常!")
                        e.printStackTrace()
                   }

        } else {
            videoView.visibility = View.GONE
            ivCover.visibility= View.VISIBLE
        }


            val  item0 = helper.itemView
            val cover = item0.findViewById<SquareRoundImageView>(R.id.ivCover)
            // The cover is made visible on every bind; a later 2004 event hides it once video
            // plays.
            cover.visibility = View.VISIBLE
            ImageLoader.with(mContext)
                    .load(item.host.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_square_middle)//占位图
                    .error(R.drawable.default_square_middle)//错误
                    .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover))
            showStarLevel(item.starLevel, item0.findViewById<ImageView>(R.id.ivAnchorType), item0.findViewById<SimpleWebpView>(R.id.webpHuoJian))
            //私密直播的锁标识
            if (item.isSecret) {
                item0.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
            } else {
                item0.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
            }
            //主播名称
            item0.findViewById<TextView>(R.id.tvAnchorName).text = item.host.username

            //主播地址
            item0.findViewById<TextView>(R.id.tvAnchorLocation).text = if (TextUtils.isEmpty(item.lbs.address)) {
                "来自火星"
            } else {
                item.lbs.address
            }
            //PK标识
            item0.findViewById<ImageView>(R.id.ivPk).visibility = if (item.is_on_pk == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The font is loaded from assets again on every bind.
            val fromAsset = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            //主播在线观看人数
            item0.findViewById<TextView>(R.id.tvOnlineNumber).typeface = fromAsset
            item0.findViewById<TextView>(R.id.tvOnlineNumber).text = item.watchCount

            helper.itemView.requestLayout()
            // Called on each bind because recyclerView may still be null on the earliest binds.
            registerScrollListener()
            LogUtil.d("直播间最下部所有 ${item.host.username} --- ${item.is_push}--${position}")
    }



    /**
     * Resumes the players from playStartPosition to playStartPosition + 8 whose room is pushing, pauses the rest.
     */
    fun resumeVisiblePlayers() {
        // The range is inclusive, so nine positions: a start of 3 covers keys 3 through 11. In
        // layout type 2 a key maps to data index key - 1, so key 5 reads item 4; keys inside the
        // window whose index is past the data end or whose room is not pushing are neither resumed
        // nor paused.
        for ((key, value) in playerMap.entries) {
            if (key in (playStartPosition)..(playStartPosition + 8)) {
                LogUtil.d("playOnly key2 从此索引开始恢复播放 $playStartPosition -type- $layoutType")

                if (getData().size > key + if (layoutType == 2) -1 else 0) {
                    if ((getData()[key + if (layoutType == 2) -1 else 0] as LiveModel).is_push == 1) {
                        val host = getData()[key + if (layoutType == 2) -1 else 0].host

                        LogUtil.d("playOnly key3 恢复播放 ${host.username}")
                        value.resume()
                    }
                }


                continue

            } else {
                value.pause()
            }

        }

    }


    /**
     * Creates a player on the application context the first time a position asks, stores it, and
     * returns that same instance on later calls.
     */
    fun getPlayer(position: Int): TXLivePlayer {
        val player = playerMap[position]
        LogUtil.d("getPlayer--> position $position")
        LogUtil.d("getPlayer--> Player $player")
        LogUtil.d("getPlayer--> playerhashMap.size ${playerMap.size}")
        if (player == null) {
            LogUtil.d("getPlayer--> value == null")

            val player1 = TXLivePlayer(AppCache.getApplication()!!)
            playerMap[position] = player1
            return player1

        } else {
            return player
        }
    }


    /**
     * ON_STOP pauses every mapped player, including ones outside the visible window.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        LogUtil.d("HotAnchorAdapter--pause size ${playerMap.size}-- $layoutType")
        playerMap.entries.iterator().forEach() {
            val player = it.value
            player.pause()
            LogUtil.d("HotAnchorAdapter--pauseing")
        }
    }

    /**
     * Stops every player, detaches its listener and drops it from the map.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun releasePlayers() {
        // Once the map is empty, getPlayer builds new instances if cells are bound again.
        playerMap.entries.iterator().forEach {
            val player = it.value
            player.stopPlay(true)
            player.setPlayListener(null)
        }
        playerMap.clear()
    }

    /**
     * ON_RESUME resumes every mapped player, not only those in the window; resumeVisiblePlayers
     * narrows this only at the next idle scroll.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogUtil.d("HotAnchorAdapter--resume size ${playerMap.size}-- $layoutType")
        playerMap.entries.iterator().forEach() {
            val player = it.value
            player.resume()
            LogUtil.d("HotAnchorAdapter--resumeing")
        }
    }

    /**
     * Attaches at most one listener, and only for layout types other than 0 and 1.
     */
    fun registerScrollListener() {

        if (scrollListenerAdded || layoutType == 0 || layoutType == 1) {
            return
        }


        if(recyclerView ==null){
            LogUtil.d("recyclerView == null")
            return
        }
        scrollListenerAdded = true
        // 停止了滚动，就去播放
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtil.d("ScrollListener onScrollStateChanged---> $newState--$layoutType")
                when (newState) {

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // getChildAt(0) is the first attached child, and its adapter position
                        // becomes the window start; with no children the previous start is kept
                        // and resumeVisiblePlayers still runs.
                        val firstVisibleChildView = recyclerView.layoutManager!!.getChildAt(0)
                        if (firstVisibleChildView != null) {
                            val firstVisibleItemPosition = recyclerView.layoutManager!!.getPosition(firstVisibleChildView)
                            playStartPosition = firstVisibleItemPosition
                            LogUtil.d("ScrollListener playStartPosition---> $playStartPosition--$layoutType")
                        }

                        resumeVisiblePlayers()
                    }
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }
        })
    }
}
