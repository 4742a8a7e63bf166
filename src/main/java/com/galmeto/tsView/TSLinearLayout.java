package com.galmeto.tsView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararen.imageloader.ImageLoader;

/**
 * Shows the badge of a big-gift (天赏) tier beside the gift panel's effect, loaded from the tier's address.
 */
public class TSLinearLayout extends LinearLayout {
    private final ImageView badge;

    public TSLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge = new ImageView(context);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void load(String url) {
        ImageLoader.with(getContext()).load(url).into(badge);
    }

    /** Stops the badge's slide and clears it. */
    public void stop() {
        clearAnimation();
        animate().cancel();
        badge.setImageDrawable(null);
    }
}
