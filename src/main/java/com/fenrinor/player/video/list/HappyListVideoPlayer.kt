/*
 * A list-item video view that plays through one engine shared by the whole list, and reaches that
 * engine only while ListEngineManager reports this view as the current player. setUp and loadCover
 * only record the source and show a cover; attachAutoPlay claims the engine, then gives it the
 * surface, listeners and data source and starts it. The black mContainer carries the texture, the
 * cover and the controller view. It is moved between this view and the activity's content view for
 * full screen and tiny window, and playMode records where it sits. The SurfaceTexture is kept
 * across those moves, and onMeasure sizes the normal view from a configured ratio, the video's
 * ratio or 16:9.
 */
package com.fenrinor.player.video.list

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.R
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.utils.LogUtil
import com.fenrinor.player.utils.PalyerUtil
import com.fenrinor.player.video.CoverImgView
import com.fenrinor.player.video.HappyTextureView
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.OrientationDetector
import com.fenrinor.player.video.TextureContainer
import com.fenrinor.player.video.contronller.IController
import com.fenrinor.player.video.floating.Floating
import com.fenrinor.player.video.floating.TinyFloatView

/**
 * The secondary constructors delegate here; the init block near the end runs after every property
 * initializer above it, so the fields already hold their defaults when init() builds the views.
 */
open class HappyListVideoPlayer constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): FrameLayout(context,attrs,defStyleAttr),IVideoPlayer, TextureView.SurfaceTextureListener {

    /**
     * surfaceTexture is owned by this view once the first texture arrives and is handed back to
     * the TextureView on every later availability; release() frees it.
     */
    private var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null

    private lateinit var mFloating: Floating

    /**
     * Created only when autoChangeOrientation is set; it starts disabled, start() and
     * exitTinyWindow enable it, and switchToTinyWindow disables it.
     */
    private var orientationDetector: OrientationDetector? = null

    private lateinit var mContainer: TinyFloatView
    private lateinit var textureContainer: TextureContainer

    private lateinit var mTextureView: HappyTextureView

    protected lateinit var coverImg: CoverImgView

    protected var controller: IController? = null

    private var uri: Uri? = null
    private var headers: Map<String, String>? = null
    /**
     * Prefix for every log message written by this view and passed to the texture view and cover
     * as their log tag.
     */
    private var tag: String = ""
    //当前显示模式  默认正常显示模式
    private var playMode = MODE_NORMAL

    /**
     * Zero means the size is not known yet; a 1920x1080 video gives 1080/1920 = 0.5625.
     */
    private var videoRatio: Float = 0.toFloat()                     // 视频高/宽

    /**
     * Read from the heightRatio attribute; zero means unset, and when set it outranks videoRatio
     * in onMeasure.
     */
    private var heightRatio: Float = 0.toFloat() // 高度比，播放器高度=高度比*控件宽度

    private var autoChangeOrientation: Boolean = false // 自动横竖屏切换

    private var firstFrameAsCover: Boolean = false     // 自动获取第一帧作为播放的封面

    /**
     * Set by loadCover so that the attach callback can show the cover again when this view claims
     * the engine.
     */
    private var coverShown: Boolean = false

    private var centerCropError: Float = 0f

    /**
     * Registered with the engine in attachAutoPlay; it ties keep-screen-on and the cover's
     * visibility to the engine's status codes.
     */
    private var mediaPlayerListener: PlayerStatusListener = object : PlayerStatusListener {
        override fun onPlayModeChanged(model: Int) {

        }

        override fun onPlayStateChanged(status: Int) {
            when (status) {
                // Keep-screen-on is set on mContainer rather than on this view, so it follows the
                // container when it moves to full screen or a tiny window.
                1 -> mContainer.setKeepScreenOn(true)
                9, 10 -> mContainer.setKeepScreenOn(false)
            }
            // Status 5 hides the cover, uncovering the texture for the video.
            if(status == 5)
                coverImg.visibility = View.GONE
        }

    }

    // 只有当前播放器持有列表共用的引擎时才返回该引擎
    private val currentEngine: AbsPlayerEngine?
        get() = if (ListEngineManager.getCurrentPlayer() == this@HappyListVideoPlayer) {
            // Every engine call in this class goes through this getter, so once another item owns
            // the engine they quietly do nothing or return defaults such as false or 0.
            ListEngineManager.getEngine()
        } else null

    private val videoSizeListener = object : AbsPlayerEngine.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: AbsPlayerEngine, width: Int, height: Int) {
            // A zero dimension is ignored, which keeps videoRatio at 0 instead of dividing by
            // zero; 1280x720 gives 720/1280 = 0.5625.
            if (width > 0 && height > 0) {
                // 获取视频高宽比
                videoRatio = height.toFloat() / width.toFloat()
                // 更新TextureView的视频尺寸
                mTextureView.setVideoSize(width, height)
            }
            LogUtil.d("${tag}onVideoSizeChanged ——> width：$width， height：$height")
        }

        override fun onRotationChanged(rotation: Float) {
            // The engine's rotation is applied to the texture view as a view rotation.
            mTextureView.rotation = rotation
        }
    }


    /**
     * A Surface is made the first time the texture becomes available and the kept texture is given
     * back to the view afterwards; if this player does not hold the engine yet, the surface waits
     * for attachAutoPlay.
     */
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture?, width: Int, height: Int) {
        // First availability: a Surface is wrapped around the new texture, and the engine receives
        // it only if this view already holds the engine.
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surfaceTexture
            surface = Surface(this.surfaceTexture)
            currentEngine?.setSurface(surface!!)
        } else {
            // Later availability, such as after the container is moved: the kept texture is put
            // back, so the engine keeps drawing into the same Surface.
            mTextureView.setSurfaceTexture(this.surfaceTexture!!)
        }
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture?, width: Int, height: Int) {

    }

    /**
     * Returning false while a texture is kept tells TextureView not to release it; after release()
     * has cleared it, the view may release its own.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture?): Boolean {
        return this.surfaceTexture == null
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture?) {

    }

    /**
     * Builds mContainer, fills it with the inflated TextureContainer, and links the texture
     * listener, the floating helper and the orientation detector.
     */
    private fun init() {
        val context = context
        mContainer = TinyFloatView(context)
        // Mode providers are lambdas that read playMode when called, so the container, texture and
        // cover always see the current mode.
        mContainer.setModeProvider { playMode }
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        addView(mContainer, params)
        mContainer.setBackgroundColor(Color.parseColor("#000000"))
        textureContainer = LayoutInflater.from(context)
            .inflate(R.layout.layout_texture_container, mContainer, false) as TextureContainer
        mContainer.addView(textureContainer)
        // The floating helper works on the activity found from this view's context.
        mFloating = Floating(PalyerUtil.scanForActivity(context))
        mTextureView = textureContainer.findViewById(R.id.mTextureView)
        mTextureView.surfaceTextureListener = this
        coverImg = textureContainer.findViewById(R.id.coverImg)
        if (autoChangeOrientation) {
            // Values 0 or 180 in full screen return to normal, and 90 or 270 in normal mode go
            // full screen; both pass false, so no orientation is forced on the activity.
            orientationDetector = OrientationDetector(PalyerUtil.scanForActivity(context)) { orientation ->
                if ((orientation == 0 || orientation == 180) && isFullScreen()) {
                    restoreNormalScreen(false)
                }
                if ((orientation == 90 || orientation == 270) && isNormal()) {
                    switchToFullScreen(false)
                }
            }
            // Kept off until start() so rotation cannot change modes before playback.
            orientationDetector?.setEnable(false)
        }

        mTextureView.setModeProvider { playMode }
        mTextureView.setLogTag("${tag}textureContainer")
        mTextureView.setCenterCropError(centerCropError)
        coverImg.setModeProvider { playMode }
        coverImg.setLogTag("${tag}textureContainer")
        coverImg.setCenterCropError(centerCropError)

    }

    /**
     * 绑定列表共用的播放引擎，设置数据源并开始播放视频
     */
    fun attachAutoPlay() {
        // Nothing is attached until setUp has stored a source.
        if (uri == null) {
            return
        }
        // The callback re-adds the status listeners without force and shows the cover again when
        // one was loaded.
        ListEngineManager.attach(this@HappyListVideoPlayer) {
            if (currentEngine != null)
                currentEngine!!.addStatusListener(mediaPlayerListener, false)
            if (controller != null)
                addStatusListener(controller!!, false)
            if (coverShown) {
                coverImg.visibility = View.VISIBLE
            }
        }
        // currentEngine is read again at each step; if attach did not make this view the current
        // player, every following step is skipped.
        if (currentEngine != null)
            // Before the texture is available there is no surface yet; onSurfaceTextureAvailable
            // sets it then.
            currentEngine!!.setSurface(surface)//为引擎设置surface
        if (currentEngine != null) {
            currentEngine!!.setOnVideoSizeChangedListener(videoSizeListener)
        }
        if (currentEngine != null)
            currentEngine!!.addStatusListener(mediaPlayerListener, true)
        if (controller != null)
            addStatusListener(controller!!, true)
        if (currentEngine != null)
            // The engine always receives autoPlay false here, because setUpSource does not store
            // the flag; playback is begun by the start() call that follows.
            currentEngine!!.setUp(uri!!, headers, false)
        if (currentEngine != null) {
            currentEngine!!.start()
        }
    }


    /**
     * Without a cover uri, a cover is loaded only when firstFrameAsCover is set, by giving the
     * video uri itself to Glide in first-frame mode.
     */
    override fun setUp(uir: Uri, map: Map<String, String>?, autoPlay: Boolean) {
        if (firstFrameAsCover) {
            coverImg.setFirstFrameCover(true)
            loadCover(uir)
        }
        setUpSource(uir, map, autoPlay)
    }

    /**
     * An explicit cover image turns first-frame mode off before loading.
     */
    override fun setUp(uir: Uri, map: Map<String, String>?, cover: Uri, autoPlay: Boolean) {
        coverImg.setFirstFrameCover(false)
        loadCover(cover)
        setUpSource(uir, map, autoPlay)
    }

    /**
     * Only stores the source; the engine is touched in attachAutoPlay. Clearing videoRatio makes
     * onMeasure use heightRatio or 16:9 until the new video reports its size.
     */
    private fun setUpSource(uri: Uri, map: Map<String, String>?, autoPlay: Boolean) {
        this.uri = uri
        this.headers = map
        videoRatio = 0f
        if (controller != null)
            // Resets the controller so it does not show the previous video's state.
            controller!!.reset()
        LogUtil.d("${tag}onSetUp ok thread" + Thread.currentThread().id)
    }

    /**
     * 全屏，将mContainer从当前容器中移除，并添加到android.R.id.content中
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun switchToFullScreen(landscaped: Boolean) {
        // Re-entry is ignored so that the container is never added to the content view twice.
        if (playMode == MODE_FULL_SCREEN)
            return
        // exitTinyWindow puts the container back into this view and sets MODE_NORMAL, so the
        // removal below then takes it from this view.
        if (isTinyWindow()) {
            exitTinyWindow()
        }
        PalyerUtil.hideActionBar(context)
        // Landscape is requested only when enterFullScreen found the view wider than tall;
        // orientation callbacks pass false.
        if (landscaped)
            PalyerUtil.scanForActivity(context).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        val contentView = PalyerUtil.scanForActivity(context).findViewById<View>(android.R.id.content) as ViewGroup
        if (playMode == MODE_TINY_WINDOW) {
            contentView.removeView(mContainer)
        } else {
            removeView(mContainer)
        }
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        contentView.addView(mContainer, params)
        playMode = MODE_FULL_SCREEN
        // The mode change is reported to the engine's status listener so controllers can update.
        if (currentEngine != null
            && currentEngine!!.getStatusListener() != null
        )
            currentEngine!!.getStatusListener()!!.onPlayModeChanged(playMode)
        LogUtil.d(tag + "MODE_FULL_SCREEN")
    }

    /**
     * 恢复，将mContainer从android.R.id.content中移除，并添加回当前播放器中。
     *
     * @return true退出成功, false当前不是全屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun restoreNormalScreen(requested: Boolean): Boolean {
        // Only full screen can be restored; any other mode returns false and changes nothing.
        if (playMode == MODE_FULL_SCREEN) {
            PalyerUtil.showActionBar(context)
            // Portrait is requested only when asked; orientation callbacks leave the orientation free.
            PalyerUtil.scanForActivity(context).requestedOrientation = if (requested) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            val contentView = PalyerUtil.scanForActivity(context).findViewById<View>(android.R.id.content) as ViewGroup
            contentView.removeView(mContainer)
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
            addView(mContainer, params)
            playMode = MODE_NORMAL
            if (currentEngine != null && currentEngine!!.getStatusListener() != null
            )
                currentEngine!!.getStatusListener()!!.onPlayModeChanged(playMode)
            LogUtil.d("${tag}MODE_NORMAL")
            return true
        }
        return false
    }

    /**
     * 切换到小屏窗口播放
     */
    private fun switchToTinyWindow(anim: Boolean) {
        // A second request while already tiny is ignored.
        if (isTinyWindow()) {
            return
        }
        if (orientationDetector != null)
            orientationDetector!!.setEnable(false)
        // The float's height-to-width ratio comes from the video or, if unknown, from this view; a
        // 1080x608 view gives about 0.563.
        var h = videoRatio
        if (h == 0f) {
            h = height.toFloat() / width
        }
        if (anim) {
            // In the animated path the container is removed when floating starts, and playMode
            // changes only when the animation completes.
            mFloating.startFloating(h, mContainer, object : Floating.OnFloatingDelegate {
                override fun onFloatingComplete() {
                    playMode = MODE_TINY_WINDOW
                    if (currentEngine != null && currentEngine!!.getStatusListener() != null)
                        currentEngine!!.getStatusListener()!!.onPlayModeChanged(playMode)
                    LogUtil.d("${tag}MODE_TINY_WINDOW")
                }

                override fun onFloatingStart() {
                    removeView(mContainer)
                }
            })
        } else {
            removeView(mContainer)
            val contentView = PalyerUtil.scanForActivity(context).findViewById<View>(android.R.id.content) as ViewGroup
            // The window is 60% of the screen width; on a 1080 px screen w = 648, and with ratio
            // 0.5625 the height is 364.
            val w = (PalyerUtil.getScreenWidth(context) * 0.6f).toInt()
            val params = LayoutParams(w, (w * h).toInt())
            params.gravity = Gravity.BOTTOM or Gravity.END
            params.rightMargin = PalyerUtil.dp2px(context, 8f)
            params.bottomMargin = PalyerUtil.dp2px(context, 8f)
            contentView.addView(mContainer, params)
            playMode = MODE_TINY_WINDOW
            if (currentEngine != null && currentEngine!!.getStatusListener() != null)
                currentEngine!!.getStatusListener()!!.onPlayModeChanged(playMode)
            LogUtil.d("${tag}MODE_TINY_WINDOW")
        }
    }

    /**
     * 退出小屏窗口播放
     */
    override fun exitTinyWindow(): Boolean {
        // Reverses tiny-window mode: floating stops, the container returns to this view at full
        // size, and orientation detection is enabled again.
        if (playMode == MODE_TINY_WINDOW) {
            if (orientationDetector != null)
                orientationDetector!!.setEnable(true)
            mFloating.stopFloating()
            val contentView = PalyerUtil.scanForActivity(context).findViewById<View>(android.R.id.content) as ViewGroup
            contentView.removeView(mContainer)
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
            addView(mContainer, params)
            mContainer.resetPosition()
            playMode = MODE_NORMAL
            if (currentEngine != null && currentEngine!!.getStatusListener() != null
            )
                currentEngine!!.getStatusListener()!!.onPlayModeChanged(playMode)
            LogUtil.d("${tag}MODE_NORMAL")
            return true
        }
        return false
    }

    override fun start() {
        // The detector is enabled even when this view does not hold the engine.
        if (orientationDetector != null) {
            orientationDetector!!.setEnable(true)
        }
        if (currentEngine != null)
            currentEngine!!.start()
    }

    override fun exitFullScreen(): Boolean {
        return restoreNormalScreen(true)
    }

    override fun lockOrientation(lock: Boolean): Boolean {
        // Locking is refused in a tiny window or without a detector.
        return if (isTinyWindow()) {
            false
        } else orientationDetector?.lockOrientation(lock) ?: false
    }

    override fun enterFullScreen() {
        // The view's own aspect decides whether landscape is requested.
        switchToFullScreen(width > height)
    }

    override fun isOrientationLocked(): Boolean {
        return orientationDetector?.isOrientationLocked() ?: false
    }

    override fun isNormal(): Boolean {
        return playMode == MODE_NORMAL
    }

    override fun isFullScreen(): Boolean {
        return playMode == MODE_FULL_SCREEN
    }

    override fun isTinyWindow(): Boolean {
        return playMode == MODE_TINY_WINDOW
    }

    override fun getCurrentMode(): Int {
        return playMode
    }

    override fun getUri(): Uri? {
        // This is the engine's uri, not the one stored by setUp, so it is null whenever another
        // item owns the engine.
        return currentEngine?.getUri()
    }

    override fun addStatusListener(lister: PlayerStatusListener, force: Boolean) {
        currentEngine?.addStatusListener(lister, force)
    }


    /**
     * The controller's view is added inside mContainer, so it moves with the video between modes.
     */
    override fun attachController(controller: IController) {
        this.controller = controller
        this.controller!!.attach(this)
        mContainer.addView(this.controller!!.getView())
    }

    /**
     * The kept texture is released and cleared, so a later destroyed callback lets the TextureView
     * release its own.
     */
    override fun release() {
        if (orientationDetector != null) {
            orientationDetector!!.disable()
        }
        surfaceTexture?.release()
        surfaceTexture = null
        controller?.detach()
    }

    /**
     * The old image and rotation are cleared before Glide loads the new one, so a reused list item
     * does not briefly show the previous cover.
     */
    override fun loadCover(uri: Uri?) {
        this.coverShown = true
        coverImg.setImageDrawable(null)
        coverImg.rotation = 0f
        coverImg.visibility = View.VISIBLE
        Glide.with(context)
            .load(uri)
            .into(coverImg)
    }

    override fun prepare() {
        currentEngine?.prepare()
    }

    override fun isPlaying(): Boolean {
        return currentEngine?.isPlaying() ?: false
    }

    override fun isIdle(): Boolean {
        return currentEngine?.isIdle() ?: false
    }

    override fun isPreparing(): Boolean {
        return currentEngine?.isPreparing() ?: false
    }

    override fun isPaused(): Boolean {
        return currentEngine?.isPaused() ?: false
    }

    override fun isLoading(): Boolean {
        return currentEngine?.isLoading() ?: false
    }

    override fun isBuffering(): Boolean {
        return currentEngine?.isBuffering() ?: false
    }

    override fun isPrepared(): Boolean {
        return currentEngine?.isPrepared() ?: false
    }

    override fun isCompleted(): Boolean {
        return currentEngine?.isCompleted() ?: false
    }

    override fun isMuted(): Boolean {
        return currentEngine?.isMuted() ?: false
    }

    override fun isStarted(): Boolean {
        return currentEngine?.isStarted() ?: false
    }

    override fun isError(): Boolean {
        return currentEngine?.isError() ?: false
    }

    override fun pause() {
        currentEngine?.pause()
    }

    /**
     * Only normal mode can float, and always with the animation.
     */
    override fun enterTinyWindow() {
        if (playMode != MODE_NORMAL) {
            return
        }
        switchToTinyWindow(true)
    }

    override fun stop() {
        currentEngine?.stop()
    }

    override fun seekTo(time: Int) {
        currentEngine?.seekTo(time)
    }

    override fun getDuration(): Long {
        return currentEngine?.getDuration() ?: 0
    }

    override fun getCurrentPosition(): Long {
        return currentEngine?.getCurrentPosition() ?: 0
    }

    override fun getVideoWidth(): Int {
        return currentEngine?.getVideoWidth() ?: 0
    }

    override fun getVideoHeight(): Int {
        return currentEngine?.getVideoHeight() ?: 0
    }

    override fun getBufferPercentage(): Int {
        return currentEngine?.getBufferPercentage() ?: 0
    }

    override fun setMuted(muted: Boolean) {
        currentEngine?.setMuted(muted)
    }

    override fun setVolume(volume: Int) {
        currentEngine?.setVolume(volume)
    }

    override fun getAudioSessionId(): Int {
        return currentEngine?.getAudioSessionId() ?: 0
    }

    override fun getPlayerConfig(): PlayerConfig {
        // When this view is not the current player, the list manager's shared config is returned
        // instead.
        var config = currentEngine?.getPlayerConfig()
        if (config == null)
            config = ListEngineManager.getPlayerConfig()
        return config
    }

    override fun setConfig(playerConfig: PlayerConfig) {
        currentEngine?.setConfig(playerConfig)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Attributes are read before init(), so autoChangeOrientation and centerCropError are in place
     * when the views are built.
     */
    init {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.happyVideo)
            if (typedArray != null) {
                typedArray.getInt(R.styleable.happyVideo_engine, EngineType.MEDIA_PLAYER.type)
                heightRatio = typedArray.getFloat(R.styleable.happyVideo_heightRatio,0f)
                autoChangeOrientation = typedArray.getBoolean(R.styleable.happyVideo_autoChangeOrientation, false)
                firstFrameAsCover = typedArray.getBoolean(R.styleable.happyVideo_isFirstFrameAsCover, false)
                centerCropError = typedArray.getFloat(R.styleable.happyVideo_centerCropError, 0F)
            }
            typedArray?.recycle()
        }
        init()
    }

    companion object {
        /**
         * RATIO_16_9 is 9/16 = 0.5625; the three mode values only need to differ from each other.
         */
        private const val RATIO_16_9 = 0.5625F
        private const val MODE_NORMAL = 21
        private const val MODE_FULL_SCREEN = 22
        private const val MODE_TINY_WINDOW = 23
    }


    /**
     * Only a normal-mode view with an AT_MOST height gets a derived height; full screen, tiny
     * window and exact heights use the parent's spec unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        Log.d("onMeasure","video"+tag+"w "+widthSize+"       h "+heightSize)

        if (heightMode == MeasureSpec.AT_MOST && isNormal()) {
            //配置的heightRatio优先级大于videoRatio
            if (heightRatio != 0F) {
                // The configured ratio is not capped by the available height; a width of 1080 and
                // a ratio of 0.75 give an AT_MOST of 810.
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                        (widthSize * heightRatio).toInt(),
                        MeasureSpec.AT_MOST
                    )
                )
            } else if (videoRatio != 0F)
            //视频设定好了videoRatio后，取按videoRatio算出的高度与可用高度中的较小值
            {
                // With a width of 1080 and a videoRatio of 0.5625 the bound is 607, or the
                // parent's smaller height if that is less.
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                        minOf(heightSize, (widthSize * videoRatio).toInt()),
                        MeasureSpec.AT_MOST
                    )
                )
            } else {
                //都没有设置按照16：9比例处理
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                        minOf(heightSize, (widthSize * RATIO_16_9).toInt()),
                        MeasureSpec.AT_MOST
                    )
                )
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
