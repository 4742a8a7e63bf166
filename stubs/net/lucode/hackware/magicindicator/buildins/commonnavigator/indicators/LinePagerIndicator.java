/*
 * Stand-in for LinePagerIndicator of MagicIndicator 1.x, which no registry here serves: a line at the
 * bottom of a CommonNavigator that slides from title to title with the pager, as wide as the title
 * or, in MODE_EXACTLY, a fixed width centred under it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line has its own fixed width, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator COLOR_BLEND = new ArgbEvaluator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float exactWidth;
    private float lineHeight;
    private int mode;
    private int[] colors = new int[0];
    private List<Rect> positions = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        exactWidth = 20 * density;
        lineHeight = 3 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    /** MODE_EXACTLY, or any other value for a line as wide as the title. */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** The line takes colors[i % n] under title i, blending while it slides. */
    public void setColors(int... colors) {
        this.colors = colors.clone();
        invalidate();
    }

    /** Thickness in pixels. */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    @Override
    public void onTitlePositions(List<Rect> positions) {
        this.positions = positions;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty() || position < 0 || position >= positions.size()) {
            return;
        }
        int nextPosition = Math.min(position + 1, positions.size() - 1);
        Rect current = positions.get(position);
        Rect next = positions.get(nextPosition);
        float left;
        float right;
        if (mode == MODE_EXACTLY) {
            float centerX = lerp(current.exactCenterX(), next.exactCenterX());
            left = centerX - exactWidth / 2;
            right = centerX + exactWidth / 2;
        } else {
            left = lerp(current.left, next.left);
            right = lerp(current.right, next.right);
        }
        if (colors.length > 0) {
            int from = colors[position % colors.length];
            int to = colors[nextPosition % colors.length];
            paint.setColor((Integer) COLOR_BLEND.evaluate(positionOffset, from, to));
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float lerp(float from, float to) {
        return from + (to - from) * positionOffset;
    }
}
