/*
 * Stand-in for ColorTransitionPagerTitleView of MagicIndicator 1.x, which no registry here serves: a
 * centred one-line tab title whose text colour moves from normalColor to selectedColor as its page
 * slides in, and back as it slides out.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private static final ArgbEvaluator COLOR_BLEND = new ArgbEvaluator();

    private int normalColor;
    private int selectedColor;
    private float fraction;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        showColor();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        showColor();
    }

    @Override
    public void onSelectionFraction(float fraction) {
        this.fraction = fraction;
        showColor();
    }

    private void showColor() {
        setTextColor((Integer) COLOR_BLEND.evaluate(fraction, normalColor, selectedColor));
    }
}
