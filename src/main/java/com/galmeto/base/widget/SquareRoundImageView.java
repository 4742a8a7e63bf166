/*
 * Clips the drawing of the square-measuring image view to a rounded rectangle. Each size change
 * rebuilds the clip path over the view's full bounds, and each draw applies that path before the
 * image is drawn.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * An ImageView with rounded corners (6dp) that is as tall as it is wide while square (the default);
 * isSquareView(false) lets it take the height its layout params give.
 */
public class SquareRoundImageView extends SquareImageView {
    private static final float CORNER_DP = 6f;

    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public SquareRoundImageView(Context context) {
        super(context);
    }

    public SquareRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards to setSquare, which asks for a new layout only when the value changes.
     */
    public void isSquareView(boolean square) {
        setSquare(square);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is in pixels, so at density 3 it is 18px.
        float radius = CORNER_DP * getResources().getDisplayMetrics().density;
        // The path uses the real height, so a view that is not square still gets rounded corners
        // on its own height.
        bounds.set(0, 0, w, h);
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count removes the clip, so anything drawn after onDraw is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
