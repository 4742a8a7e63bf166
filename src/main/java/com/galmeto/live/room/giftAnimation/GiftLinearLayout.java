/*
 * Shows a gift count as a row of rolling digit views, one child per digit position, created up
 * front (nine in all) and hidden until needed. setNumber compares the new count with the previous
 * one. A jump of 9 or more hands each digit to its view's scroll queue; smaller steps set the
 * digits directly and play a short scale pop. lastNumber carries the previous count between calls,
 * and release and resetNumber set it back to 0.
 */
package com.galmeto.live.room.giftAnimation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quararen.logger.LogUtil;

public class GiftLinearLayout extends LinearLayout implements Animator.AnimatorListener {

    public GiftLinearLayout(Context context) {
        super(context);
        initViews(context);
    }

    public GiftLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GiftLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private ObjectAnimator scaleAnimator;


    private void initViews(Context context) {
        // Overshoot pop: scale 1.4 → 0.7 → 0.9 → 1.0 on both axes over 100 ms, started only on
        // direct (mode 0) updates.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.4f, 0.7f, 0.9f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.4f, 0.7f, 0.9f, 1.0f);
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXHolder, scaleYHolder);
        scaleAnimator.setDuration(100);
        for (int i = 0; i <= 8; i++) {
            GiftNumberView number = new GiftNumberView(context);
            addView(number);
            number.setVisibility(View.GONE);
        }
    }

    public void release() {
        // Every child is cast to GiftNumberView, so only digit views may be added to this layout.
        for (int i = 0; i < getChildCount(); i++) {
            GiftNumberView childAt = (GiftNumberView) getChildAt(i);
            childAt.recycle();
            childAt.release();
            LogUtil.d("destroy GiftNumberView1");
        }
        lastNumber = 0;
    }

    public void resetNumber() {
        lastNumber = 0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.d("GiftLinearLayout--onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtil.d("GiftLinearLayout--onAnimationEnd");
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 记录上一次展示的数字
     */
    private volatile int lastNumber;


    private void setDigits(GiftNumbBean bean) {
        //拆分送礼数字，得到一个长度不一的可迭代数组
        String nums = String.valueOf(bean.getNumber());
        char[] digitChars = nums.toCharArray();
        for (int i = 0; i < digitChars.length; i++) {
            String numberStr = String.valueOf(digitChars[i]);
            if (!TextUtils.isEmpty(numberStr)) {
                // Digit i goes to child i, so the most significant digit is the leftmost view;
                // sendScrollMessage replaces any digit still waiting on that view.
                GiftNumberView childAt = ((GiftNumberView) getChildAt(i));
                int number = Integer.valueOf(numberStr);
                childAt.sendScrollMessage(number);
            }
        }
    }

    /**
     * Shows one child per digit of num1 and hides the rest. Example: lastNumber 95, num1 103:
     * three children are shown, and because 3 digits exceed 2, child 0 first scrolls by one digit.
     */
    private void updateDigitVisibility(int num1) {
        String nums = String.valueOf(num1);
        char[] digitChars = nums.toCharArray();

        for (int i = 0; i < digitChars.length; i++) {
            if (i < getChildCount()) {
                GiftNumberView childAt = (GiftNumberView) getChildAt(i);
                childAt.setVisibility(View.VISIBLE);
                //位数比上一次多时，首位先滚动一位
                if (i == 0 && lastNumber != 0) {
                    char[] lastDigitChars = String.valueOf(lastNumber).toCharArray();
                    if (digitChars.length > lastDigitChars.length) {
                        childAt.scrollOneDigit();
                    }
                }
            }
        }
        //隐藏掉多余的位数
        for (int i = digitChars.length; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void setNumber(int number) {
        //与上一次相差9及以上时，逐位发送滚动消息
        boolean needScroll = (number - lastNumber) >= 9;
        // Mode 1 is chosen for jumps of 9 or more. Example: from 5 to 20 (difference 15) sends
        // scroll messages 2 and 0, while from 18 to 19 (difference 1) uses mode 0 and shows 1 and
        // 9 directly. A decrease gives a negative difference and always takes mode 0.
        showNumber(new com.galmeto.live.room.giftAnimation.GiftNumbBean(number, needScroll ? 1 : 0));
        // Stored only after showNumber, so updateDigitVisibility above still compared against the
        // previous count.
        lastNumber = number;
    }

    /**
     * 送礼数字更新
     *
     * @param giftNumDigitEntity
     */

    private void showNumber(com.galmeto.live.room.giftAnimation.GiftNumbBean giftNumDigitEntity) {
        // Visibility is settled first, so every digit view the update touches is already shown.
        updateDigitVisibility(giftNumDigitEntity.getNumber());
        if (giftNumDigitEntity.getMode() == 1) {
            setDigits(giftNumDigitEntity);
        } else {
            //拆分送礼数字，得到一个长度不一的可迭代数组
            String nums = String.valueOf(giftNumDigitEntity.getNumber());
            char[] digitChars = nums.toCharArray();
            for (int i = 0; i < digitChars.length; i++) {
                String numberStr = String.valueOf(digitChars[i]);
                if (!TextUtils.isEmpty(numberStr)) {
                    //定位到送礼数字对应的view，依次更新对应view的数字
                    GiftNumberView giftNumDigitView = ((GiftNumberView) getChildAt(i));
                    int number = Integer.valueOf(numberStr);
                    giftNumDigitView.showDigit(number);
                }
            }
            //送礼数字变换缩放动画
            if (scaleAnimator != null) {
                scaleAnimator.start();
            }
        }
    }
}
