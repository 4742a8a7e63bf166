package com.galmeto.imglist.video

import android.net.Uri
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.PlayAble

/**
 * A row of the album's video pager: the video it plays, and its details (the owner's avatar, follow, like and share
 * counts) once loaded; enterVideo is null until then.
 */
class SmallVideoWrap(val playable: IsmallVideoPlayAble) : PlayAble {
    var enterVideo: MomentVideo? = null

    override fun getPlayUrl(): Uri = playable.playUrl

    override fun getVideoCover(): Uri = playable.videoCover
}
