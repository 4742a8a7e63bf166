/*
 * Displays one digit by scrolling a vertical strip of twenty digit images (0 to 9 twice) behind a
 * 25×36 dp window; a scroll offset of digitHeight × n shows digit n. Scroller positions are
 * applied in computeScroll on each redraw. Animated changes go through scrollHandler, which waits
 * while a scroll is running. It uses the second copy of the digits so that a move to a smaller
 * digit keeps rolling forward. showDigit and scrollOneDigit call scrollToPosition directly,
 * without the handler.
 */
package com.galmeto.live.room.giftAnimation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quararen.logger.LogUtil;
import com.galmeto.live.R;

public class GiftNumberView extends LinearLayout {
    /**
     * Pixel height of one digit image (36 dp); loopHeight is ten of them, the offset of the
     * strip's second 0.
     */
    int digitHeight;
    int loopHeight;
    Context context;
    private Scroller scroller;
    public static final int SCROLL_DURATION = 300;
    private static final String TAG = "Scroller";

    private int[] digitImages = new int[]{
            R.mipmap.num0, R.mipmap.num1, R.mipmap.num2, R.mipmap.num3, R.mipmap.num4,
            R.mipmap.num5, R.mipmap.num6, R.mipmap.num7, R.mipmap.num8, R.mipmap.num9,
            R.mipmap.num0, R.mipmap.num1, R.mipmap.num2, R.mipmap.num3, R.mipmap.num4,
            R.mipmap.num5, R.mipmap.num6, R.mipmap.num7, R.mipmap.num8, R.mipmap.num9,
    };

    public GiftNumberView(Context context) {
        super(context);
        init(context);

    }

    public void release() {
        LogUtil.d("destroy GiftNumberView2");
        scrollHandler.removeCallbacksAndMessages(null);
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    @Override
    public void computeScroll() {
        // While the scroller is running, each frame moves the content to its current position and
        // requests another redraw, which calls back here.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public GiftNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void scrollOneDigit() {
        scrollToPosition(0, digitHeight * 1);
    }

    public void showDigit(int num) {
        this.setVisibility(VISIBLE);
        scrollToPosition(0, digitHeight * num);
    }

    private void scrollToPosition(int sx, int sy) {
        LogUtil.d("mScroller1-->" + scroller.getCurrY());
        // With a positive current offset, only the scroller's end point is changed and a redraw
        // requested. At offset 0 the view jumps: a zero-length scroll sets the scroller's start
        // and end, abortAnimation settles it, and scrollTo moves the content.
        if (scroller.getCurrY() > 0) {
            scroller.setFinalX(sx);
            scroller.setFinalY(sy);
            invalidate();
        } else {
            scroller.startScroll(sx, sy, 0, 0, 0);
            scroller.abortAnimation();
            scrollTo(sx, sy);
            postInvalidate();
        }
        LogUtil.d("mScroller2-->" + scroller.getCurrY());
    }

    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        digitHeight = dipToPx(context, 36);
        loopHeight = digitHeight * 10;
        setOrientation(VERTICAL);
        for (int i = 0; i < digitImages.length; i++) {
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
                    dipToPx(context, 25), dipToPx(context, 36)
            );
            ImageView numberImage = new ImageView(context);
            numberImage.setImageResource(digitImages[i]);
            numberImage.setLayoutParams(layout);
            addView(numberImage);
        }
        setLayoutParams(new ViewGroup.LayoutParams(dipToPx(context, 25), dipToPx(context, 36)));
        scrollToPosition(0, 0);
    }

    private void scrollAnimated(int goToX, int goToY, int durationMills) {
        setVisibility(VISIBLE);
        // Distances are measured from the scroller's final position, so the animation ends exactly
        // at (goToX, goToY) even after an earlier end point was moved.
        startScroll(goToX - scroller.getFinalX(), goToY - scroller.getFinalY(), durationMills);
    }

    Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == -1) {
                scrollToPosition(0, 0);
                return false;
            }
            // A scroll in progress on a visible view postpones this digit by 100 ms; clearing the
            // queue first keeps only this latest digit pending.
            if (!scroller.isFinished() && isShown()) {
                scrollHandler.removeCallbacksAndMessages(null);
                scrollHandler.sendEmptyMessageDelayed(msg.what, 100);
                return false;
            }
            if (msg.what == -1) {
                scrollToPosition(0, 0);
                return false;
            }

            int scrollToY;
            // Past the second 0, the same digit sits loopHeight lower in the first copy; the end
            // point is moved there, so the next scroll starts from that position.
            if (scroller.getCurrY() > loopHeight) {
                scrollToY = scroller.getCurrY() - loopHeight;
                scrollToPosition(0, scrollToY);
            }

            int currY = scroller.getCurrY();
            int lastNumY = scroller.getFinalY();
            int number = msg.what;
            int nextNumY = digitHeight * number;
            LogUtil.d("handleMessage_CIRCLE_HEIGHT ->" + loopHeight);
            LogUtil.d(String.format("handleMessage_lastY=%s,currY=%s,nextY=%s,number=%s", lastNumY, currY, nextNumY, number));
            // Going to a smaller digit targets the second copy so the strip keeps moving forward.
            // Example: from 7 to 3, lastNumY is 7 × digitHeight, above 3 × digitHeight, so the
            // scroll goes to 13 × digitHeight, passing 8, 9, 0, 1 and 2 before 3.
            if (lastNumY > nextNumY) {
                scrollAnimated(0, loopHeight + nextNumY, 300);
            } else {
                scrollAnimated(0, nextNumY, 300);
            }
            return false;
        }
    });

    public void sendScrollMessage(int number) {
        // Only the newest digit request survives; earlier ones still waiting are dropped.
        scrollHandler.removeCallbacksAndMessages(null);
        scrollHandler.sendEmptyMessage(number);
    }

    private void startScroll(int dx, int dy, int durationMills) {
        // Starts from the previous target, not from the current on-screen position.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, durationMills);
        invalidate();
    }

    public void recycle() {

    }


    public static int dipToPx(Context context, float dpi) {
        try {
            if (context == null || context.getResources() == null) {
                return 0;
            }
            final float scale = context.getResources().getDisplayMetrics().density;
            // Rounds dp × density to the nearest pixel. Example: 36 dp at density 3.0 gives 36 ×
            // 3.0 + 0.5 = 108.5, truncated to 108. A null context or null resources, or any
            // exception, yields 0.
            return (int) (dpi * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }
}
