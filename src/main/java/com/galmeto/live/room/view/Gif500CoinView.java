package com.galmeto.live.room.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The coins of a big gift flying from where the gift showed to the gift button.
 */
public class Gif500CoinView extends View {
    private static final long FLIGHT_MILLIS = 1200;
    private final Paint coinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ValueAnimator flight;
    private PointF from;
    private final PointF coin = new PointF();

    public Gif500CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coinPaint.setColor(0xFFFFC107);
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    /** Whether coins are flying from this point now. */
    public boolean isAnimating(PointF start) {
        return flight != null && flight.isRunning() && from != null && from.equals(start.x, start.y);
    }

    /** Flies the coins from start to end (screen points); the listener hears the flight's end or cancel. */
    public void startAnimation(PointF start, PointF end, Animator.AnimatorListener listener) {
        if (flight != null) {
            flight.cancel();
        }
        from = new PointF(start.x, start.y);
        int[] location = new int[2];
        getLocationOnScreen(location);
        flight = ValueAnimator.ofFloat(0f, 1f);
        flight.setDuration(FLIGHT_MILLIS);
        flight.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            coin.set(start.x + (end.x - start.x) * t - location[0], start.y + (end.y - start.y) * t - location[1]);
            invalidate();
        });
        flight.addListener(listener);
        flight.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (flight != null && flight.isRunning()) {
            canvas.drawCircle(coin.x, coin.y, radius, coinPaint);
        }
    }
}
