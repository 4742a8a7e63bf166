package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The gift combo button: after a gift is sent it offers to send the same again; each tap counts up and sends.
 * It hides itself when not tapped for a few seconds.
 */
public class DoubleClickStyle2 extends FrameLayout {
    private static final long SHOW_MILLIS = 3000;

    public interface DoubleClickListener {
        void onDoubleClick(int num);
    }

    private final Button button;
    private final Runnable hide = () -> setVisibility(GONE);
    private int count;

    public DoubleClickStyle2(Context context) {
        this(context, null);
    }

    public DoubleClickStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        addView(button);
    }

    /** Offers the combo for the gift img sent selectNumber at a time; listener sends each tap. */
    public void start(String img, int selectNumber, int giftCount, DoubleClickListener listener) {
        count = 1;
        setVisibility(VISIBLE);
        button.setText("连击 x" + count);
        button.setOnClickListener(v -> {
            count++;
            button.setText("连击 x" + count);
            listener.onDoubleClick(selectNumber);
            restartHide();
        });
        restartHide();
    }

    private void restartHide() {
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }
}
