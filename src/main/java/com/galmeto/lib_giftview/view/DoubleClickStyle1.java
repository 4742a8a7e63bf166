/*
 * A send button that is hidden until a countdown starts, then shows a 3-second countdown as text
 * and a circular progress bar. setDoubleClickListener shows it and starts the first countdown, and
 * each tap on the button restarts the countdown and calls onDoubleClick. When the countdown runs
 * out, the view hides itself and calls onDoubleClickTimerFinish. One timer ticking every 100 ms
 * drives both displays.
 */
package com.galmeto.lib_giftview.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galmeto.base.DoubleClickListener;
import com.galmeto.base.widget.CircleProgressBarView;
import com.galmeto.lib_giftview.R;

@NBSInstrumented
public class DoubleClickStyle1 extends RelativeLayout implements View.OnClickListener {

    /**
     * Countdown length in milliseconds; also the progress bar's maximum, so progress equals the
     * remaining milliseconds.
     */
    private final int duration = 3000;
    TextView timeText;
    ImageView sendButton;
    CircleProgressBarView progressBar;
    DoubleClickListener listener;
    /**
     * A single timer reused for every countdown; startCountDown cancels it before starting again.
     */
    private GiftTimeCount timer = new GiftTimeCount(duration,100);

    private class GiftTimeCount extends CountDownTimer {

        private GiftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Empties the bar and hides the view before the listener is told the window has ended.
            progressBar.setProgress(0);
            setVisibility(GONE);
            if (listener!= null){
                listener.onDoubleClickTimerFinish(DoubleClickStyle1.this);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining time in whole seconds, rounded up, e.g. 2500 ms left shows "3 S".
            timeText.setText(String.format("%s S",String.valueOf((millisUntilFinished + 999) / 1000)));
            // Progress is the remaining time out of 3000, e.g. 1500 ms left fills half the bar.
            progressBar.setProgress((int) millisUntilFinished);
        }
    }

    public DoubleClickStyle1(Context context) {
        super(context);
        initView(context);
    }

    public DoubleClickStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleClickStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated into this view itself, and the view stays hidden until a countdown
     * starts.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.double_click_one, this);
        setVisibility(GONE);
        timeText = findViewById(R.id.tvTime);
        sendButton = findViewById(R.id.ivClickSend);
        progressBar = findViewById(R.id.circleProgressBar);

        sendButton.setOnClickListener(this);

        progressBar.setMax(duration);
    }
    private void startCountDown(){
        setVisibility(VISIBLE);
        // Cancelling first makes a tap during a running countdown restart it from the full 3000
        // ms.
        timer.cancel();
        timer.start();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The window is restarted before the listener is notified, so the listener sees a fresh
        // countdown.
        if (v == sendButton){
            startCountDown();
            if (listener != null){
                listener.onDoubleClick(this);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Setting the listener also makes the view visible and starts the countdown.
     */
    public void setDoubleClickListener(DoubleClickListener listener){
        this.listener = listener;
        startCountDown();
    }
}
