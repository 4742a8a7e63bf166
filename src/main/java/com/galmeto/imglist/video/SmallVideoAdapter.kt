/*
 * Binds each short-video row in a feed and leaves all network work to the host through the
 * callback fields at the end of the class. convert tags the row view with the video id, then
 * either binds at once or, when enterVideo is still null, asks loadCallback for the details and
 * binds only if the row still carries that id. bindItem fills the avatar, follow, like and share
 * views and attaches their click handlers. Each callback receives a success continuation that the
 * adapter runs to update the views, so a null callback means that action never updates the UI.
 */
package com.galmeto.imglist.video

import android.annotation.SuppressLint
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.util.Log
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
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.imglist.R

import de.hdodenhof.circleimageview.CircleImageView

class SmallVideoAdapter(mLifecycleVideoView: LifecycleVideoView) : CommonVideoAdapter<SmallVideoWrap>(mLifecycleVideoView){

    /**
     * A double tap goes through the like button's own click path only while the video is not
     * liked. On a video already liked it keeps the like and only fires the like toggle callback.
     */
    override fun doubleClickCall(helper: BaseViewHolder, item: SmallVideoWrap): Boolean {
        if (item.enterVideo?.getIsLiked() == 1) {
            likeToggleCallback?.invoke()
        } else {
            // performClick runs the like listener set in bindItem, so a double tap goes through
            // the same toggle and likeCallback path as a tap on the icon.
            helper.itemView.findViewById<ImageView>(R.id.ivLike).performClick()
        }
        return true
    }
    override fun getCoverLayout(parent: ViewGroup?): View? {
        // The layout is inflated with parent for its layout params but not attached, as the
        // adapter adds the view itself.
        return LayoutInflater.from(mContext).inflate(R.layout.item_small_cover,parent,false)
    }
    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: SmallVideoWrap) {
        super.convert(helper,item)
        Log.d("convertPlayer","convert ${data.indexOf(item)}")
        // The tag lets async results check whether this recycled view still shows the same video;
        // both the load and the like continuations compare it before touching views.
        helper.itemView.tag=item.playable.videoId
        if(item.enterVideo==null){
            // The id is captured before the request, so the check compares against the video this
            // load was made for, not whatever the row shows later.
            var videoId=item.playable.videoId
            // With no loadCallback set, a row whose enterVideo is null is never passed to bindItem
            // here.
            loadCallback?.invoke(item){
                if (helper.itemView.tag==videoId){
                    bindItem(helper,item)
                }
            }
        }else{
            bindItem(helper,item)
        }
    }
    /**videoAuthStatus为"1"时隐藏点赞与分享*/
    fun bindItem(helper: BaseViewHolder, item: SmallVideoWrap) {
        if(item.playable.getVideoAuthStatus()=="1"){
            helper.itemView.findViewById<ImageView>(R.id.ivLike).visibility=View.INVISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvLike).visibility=View.INVISIBLE
            helper.itemView.findViewById<ImageView>(R.id.ivShare).visibility=View.INVISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvShareCount).visibility=View.INVISIBLE
        }else{
            helper.itemView.findViewById<ImageView>(R.id.ivLike).visibility=View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvLike).visibility=View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.ivShare).visibility=View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvShareCount).visibility=View.VISIBLE
        }
        helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar).setOnClickListener {
            // The user id is turned into an Int for the route, so a non-numeric id makes toInt()
            // throw when the avatar is tapped.
            var heroData=ARouter.getInstance()
                .build("/userCenter/userHome")
                .withInt("uid",item.playable.getUserId().toInt())
            PRouter.navigate(mContext,heroData)
        }
        ImageLoader.with(mContext)
            .load(item.enterVideo?.getAvatar())
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar))
        // The button is hidden when the author is already followed or is the logged-in user; both
        // ids are compared as strings, so "42" matches UserInfoManager's 42.
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).visibility=
            if(item.enterVideo?.getIsFollowed()==1||
                item.playable.getUserId()==UserInfoManager.getUserId().toString()) View.GONE
            else View.VISIBLE
        helper.itemView.findViewById<ImageView>(R.id.ivLike).setSelected(item.enterVideo?.getIsLiked()==1)
        helper.itemView.findViewById<TextView>(R.id.tvLike).setText(item.enterVideo?.getLike_num().toString())
        helper.itemView.findViewById<TextView>(R.id.tvShareCount).setText(item.enterVideo?.getShare_num().toString())
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).setOnClickListener {
            // Tapping on an author already followed does nothing, so no second request is sent.
            if (item.enterVideo?.getIsFollowed()==1) return@setOnClickListener
            followCallback?.invoke(item){
                var ownerId= it.playable.getUserId()
                // Every loaded item by the same owner is marked followed, so other rows of that
                // author hide the button when they are bound again; only this row's views change
                // now.
                data.forEach {
                    if(it.playable.getUserId()==ownerId){
                        it.enterVideo?.setIsFollowed(1)
                    }
                }
                helper.itemView.findViewById<ImageView>(R.id.ivFollow).visibility=View.GONE
                helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                    .loadRes(R.drawable.webp_video_follow)

                helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                    .setAutoPlay(true,object:AnimationListener{
                        override fun onAnimationReset(drawable: AnimatedDrawable2?) {

                        }

                        // When the follow animation ends, its view is hidden one second later.
                        override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                            helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).postDelayed(object:Runnable{
                                override fun run() {
                                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).visibility=View.GONE
                                }
                            },1000)

                        }

                        override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {

                        }

                        override fun onAnimationStart(drawable: AnimatedDrawable2?) {

                        }

                        override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {
                        }
                    })
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            // The target state is the opposite of the current one: isLiked 1 gives false (unlike),
            // while 0 or a null enterVideo gives true (like).
            var likeStatus= item.enterVideo?.getIsLiked()!=1
            // likeToggleCallback fires before the like request, with no arguments.
            likeToggleCallback?.invoke()
            likeCallback?.invoke(item,likeStatus){
                if (helper.itemView.tag==item.playable.videoId){
                    helper.itemView.findViewById<ImageView>(R.id.ivLike)?.setSelected(likeStatus)
                    // This shows whatever like count enterVideo holds when the continuation runs,
                    // because the adapter never changes the count itself.
                    helper.itemView.findViewById<TextView>(R.id.tvLike)?.setText(item.enterVideo?.getLike_num().toString())
                }
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
                // enterVideo must be loaded before sharing, since the dialog gets it through a
                // non-null assertion.
                VideoShareDialog.newInstance(item.playable, item.enterVideo!!)
                .setDefaultListener(object:BaseDialogFragment.BaseDialogListener{
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        super.onDialogPositiveClick(dialog, any)
                        // The share count goes up only on a positive click in the dialog; a null
                        // count counts as 0, so it becomes 1.
                        item.enterVideo?.setShare_num((item.enterVideo?.getShare_num()?:0)+1)
                        helper.itemView.findViewById<TextView>(R.id.tvShareCount).setText(item.enterVideo?.getShare_num().toString())
                    }
                })
                .show(((mContext) as FragmentActivity).supportFragmentManager)
        }
    }

    /**
     * This is called with no arguments on each like tap and on a double tap over a video already
     * liked.
     */
    var likeToggleCallback: (() -> Unit)? = null
    /**
     * The host gets the item and the target like state, then calls the continuation after success
     * so the icon and count refresh.
     */
    var likeCallback: ((SmallVideoWrap, newStatus: Boolean, CallSuccess: ((SmallVideoWrap) -> Unit)) -> Unit)? = null
    /**
     * The continuation's argument supplies the owner id used to mark that owner's items followed.
     */
    var followCallback: ((SmallVideoWrap, CallSuccess: ((SmallVideoWrap) -> Unit)) -> Unit)? = null
    /**
     * This loads enterVideo for an item that has none, and the continuation triggers binding if
     * the row was not recycled in the meantime.
     */
    var loadCallback: ((SmallVideoWrap, CallSuccess: ((SmallVideoWrap) -> Unit)) -> Unit)? = null

}
