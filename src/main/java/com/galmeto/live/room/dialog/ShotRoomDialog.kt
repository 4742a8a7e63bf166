/*
 * Shows a live-room screenshot at full height, then after one second shrinks, moves and fades it
 * into a target view and dismisses itself. The two provider lambdas must be set before showing:
 * bitmapProvider is read in init() for the image, and viewProvider is read in onViewCreated for
 * the target. The end of the animation is the only place the dialog closes itself, so with no
 * target view it stays open.
 */
package com.galmeto.live.room.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

/**
 * 用来显示直播间截屏的照片
 */
class ShotRoomDialog : BaseDialogFragment() {

    /**
     * Both providers take Unit and may return null; a null lambda or a null result skips the step
     * that uses it.
     */
    private var viewProvider: ((Unit) -> View?)? = null
    private var bitmapProvider: ((Unit) -> Bitmap?)? = null

    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(false)
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_shot_room
    }

    override fun init() {

        val provider = bitmapProvider
        if (provider != null) {
            val bitmap = provider.invoke(Unit)
            if (bitmap != null) {
                view!!.findViewById<ImageView>(R.id.ivShowImg)
                        .setImageBitmap(bitmap)

            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val provider = viewProvider
        if (provider != null) {
            val invoke = provider.invoke(Unit)
            if (invoke != null) {
                // The delay is posted on the image view, so the screenshot stays visible for 1000
                // ms before it collapses.
                getView()!!
                        .findViewById<ImageView>(R.id.ivShowImg)
                        .postDelayed({

                            startCollapseAnimation(invoke)
                        }, 1000)


            }
        }
    }

    /**
     * 把图片区域平移、缩小并淡出到目标控件的位置，结束后关闭弹窗
     */
    private fun startCollapseAnimation(targetView: View) {


        // The offsets are the difference between the target's and the container's top-left screen
        // corners; e.g. a target at (900, 200) and a container at (0, 300) give offsetX 900 and
        // offsetY -100.
        val res = IntArray(2)
        targetView.getLocationOnScreen(res)
        val imageContainer = IntArray(2)
        view!!.findViewById<FrameLayout>(R.id.flIvContent).getLocationOnScreen(imageContainer)

        val offsetX = res[0]- imageContainer[0]
        val offsetY = res[1]- imageContainer[1]

        val translateAnimation = TranslateAnimation(0f,
                offsetX.toFloat(), 0f,offsetY.toFloat())

        // With no pivot given, the scale to 10% is anchored at the container's top-left, so that
        // corner is what lands on the target.
        val scaleAnimation = ScaleAnimation(1f, 0.1f, 1f, 0.1f)
        val alphaAnimation = AlphaAnimation(1f, 0f)
        // Passing true makes the children share the set's interpolator, and the set's 1000 ms
        // duration also applies to each child.
        val animationSet = AnimationSet(true)
        translateAnimation.duration = 1000
        scaleAnimation.duration = 1000
        alphaAnimation.duration = 1000
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.duration = 1000
        view!!.findViewById<FrameLayout>(R.id.flIvContent).startAnimation(animationSet)

        animationSet.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                dismiss()
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * 设置动画收缩到的目标视图
     */
    fun setViewProvider(provider: ((Unit) -> View?)?) {
        this.viewProvider = provider;
    }

    /**
     * 设置显示图片的bitmap
     */
    fun setBitmapProvider(provider: ((Unit) -> Bitmap?)?) {
        this.bitmapProvider = provider

    }

    fun getViewProvider(): ((Unit) -> View?)? {
        return viewProvider
    }
    fun getBitmapProvider(): ((Unit) -> Bitmap?)? {
        return bitmapProvider
    }

}
