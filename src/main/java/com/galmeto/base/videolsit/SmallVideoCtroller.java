/*
 * An overlay view that sits on a video player, showing a cover image until playback starts and a
 * center start button when playback reaches state 6 or is paused by a tap. A player is bound with
 * attach and cleared with detach. onPlayStateChanged, the start button listener and click all read
 * the bound player, and a tap calls prepare only when the player is muted, which state 6 sets.
 */
package com.galmeto.base.videolsit;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrinor.player.video.CoverImgView;
import com.fenrinor.player.video.IVideoPlayer;
import com.fenrinor.player.video.contronller.IController;
import com.quararen.imageloader.ImageLoadListener;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.galmeto.base.R;
import com.galmeto.base.bean.PlayAble;

import org.jetbrains.annotations.NotNull;

public class SmallVideoCtroller extends FrameLayout implements IController {
    private CoverImgView cover;
    private View pbLoading, center_start, flCover;
    private IVideoPlayer videoPlayer;

    public SmallVideoCtroller(@NonNull Context context) {
        super(context);
        this.init();
    }

    public SmallVideoCtroller(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init();
    }

    public SmallVideoCtroller(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.init();
    }

    @NotNull
    public View getView() {
        return (View) this;
    }

    private void init() {
        // The layout is inflated without attaching it, so that addView adds it with this layout's
        // params. The child lookups are run on the inflated view.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_small_video_croller, this, false);
        flCover = view.findViewById(R.id.flCover);
        center_start = view.findViewById(R.id.center_start);
        this.addView(view);
        this.pbLoading = view.findViewById(R.id.pbLoading);
        cover = view.findViewById(R.id.ivCover);
        // The start button restarts the player only when it is muted, which is the state that play
        // state 6 leaves behind.
        center_start.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (videoPlayer != null) {
                    if (videoPlayer.isMuted()) {
                        videoPlayer.prepare();
                    }
                }
            }
        });
        cover.setRatio(0.15f);
    }

    public void attach(@NotNull IVideoPlayer controllerWrapper) {
        this.videoPlayer = controllerWrapper;
    }

    /**
     * Clears the player and restores the initial look: the cover and its frame are visible and the
     * start button is hidden.
     */
    public void detach() {
        videoPlayer = null;
        cover.setVisibility(VISIBLE);
        center_start.setVisibility(GONE);
        flCover.setVisibility(VISIBLE);

    }

    public void reset() {
        center_start.setVisibility(GONE);
    }

    public void onPlayModeChanged(int playMode) {
    }

    /**
     * State 6 shows the start button and mutes the player, and every other state hides the button.
     * State 5 passes through the first branch, then hides both cover layers and unmutes, so sound
     * only comes on in that state.
     */
    public void onPlayStateChanged(int playState) {
        if (playState != 6) {
            center_start.setVisibility(GONE);
        } else {
            center_start.setVisibility(VISIBLE);
            videoPlayer.setMuted(true);
        }
        //当前正在播放
        if (playState == 5) {
            cover.setVisibility(GONE);
            flCover.setVisibility(GONE);
            videoPlayer.setMuted(false);
        }
    }

    public void convet(PlayAble playAble) {
        // The cover is loaded with full disk caching. On success, the cover view is sized to the
        // bitmap's width and height before the image is set. Failures are ignored, so whatever
        // cover was already shown stays.
        ImageLoader.with(this.getContext())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(playAble.getVideoCover().toString())
                .listener(new ImageLoadListener() {
                    public void onFailure(@Nullable Throwable error) {
                    }

                    public void onSuccess(@Nullable Bitmap resource) {
                        cover.setSize(resource.getWidth(),resource.getHeight());
                        cover.setImageBitmap(resource);
                        Log.d("SmallVideoCtroller","bitmap.getWidth()" + resource.getWidth()+"  "+resource.getHeight());
                    }
                });

    }

    /**
     * Returns true when the tap was handled: a playing video is paused and the start button is
     * shown, or a muted one is prepared. It returns false when no player is bound, or when the
     * player is neither playing nor muted.
     */
    public boolean click() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
                center_start.setVisibility(VISIBLE);
                return true;
            } else if (videoPlayer.isMuted()) {
                videoPlayer.prepare();
                return true;
            }
        }
        return false;
    }
}
