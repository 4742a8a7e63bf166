package com.galmeto.base.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A MagicIndicator tab title that, besides moving its colour between the normal and the selected one, scales
 * its text from MIN_SCALE (page not shown) to full size (page selected) as its page slides in, and back as
 * it slides out.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        showScale(0f);
    }

    @Override
    public void onSelectionFraction(float fraction) {
        super.onSelectionFraction(fraction);
        showScale(fraction);
    }

    private void showScale(float fraction) {
        float clamped = Math.max(0f, Math.min(1f, fraction));
        float scale = MIN_SCALE + (1f - MIN_SCALE) * clamped;
        setScaleX(scale);
        setScaleY(scale);
    }
}
