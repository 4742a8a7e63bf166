package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.live.R;

/**
 * A viewer's bar at the foot of the live room: chat, private messages, share, daily tasks, the lucky pan, the
 * flower field and gifts. giftView is where sent coins fly to; levelView is the game entry that shows from the
 * game level on.
 */
public class ViewerFootView extends LinearLayout implements View.OnClickListener {
    public View giftView;
    public View levelView;
    private final View messageDot, taskDot, giftTip;
    private FootTabCallListener listener;

    public ViewerFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_viewer_foot, this, true);
        giftView = findViewById(R.id.btnFootGift);
        levelView = findViewById(R.id.btnFootLuckyPan);
        messageDot = findViewById(R.id.vMessageDot);
        taskDot = findViewById(R.id.vTaskDot);
        giftTip = findViewById(R.id.tvGiftTip);
        for (int id : new int[]{R.id.btnFootMessage, R.id.btnFootPrivate, R.id.btnFootShare, R.id.btnFootTask, R.id.btnFootLuckyPan,
            R.id.btnFootFlower, R.id.btnFootGift}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setFootTabCallListener(FootTabCallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btnFootMessage) {
            listener.onSendMessageClick();
        } else if (id == R.id.btnFootPrivate) {
            listener.onPrivateChatClick();
        } else if (id == R.id.btnFootShare) {
            listener.onShareClick();
        } else if (id == R.id.btnFootTask) {
            listener.onDailyTaskClick();
        } else if (id == R.id.btnFootLuckyPan) {
            listener.onLuckyPanClick();
        } else if (id == R.id.btnFootFlower) {
            listener.onFlowerFieldClick();
        } else if (id == R.id.btnFootGift) {
            giftTip.setVisibility(GONE);
            listener.onGiftClick();
        }
    }

    /** The message list's unread mark on the private message button. */
    public void setNavigationBarShown(boolean shown) {
        messageDot.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setTaskRedDotVisible(boolean visible) {
        taskDot.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Points at the gift button until it is pressed; the room's timer asks for it from its own thread. */
    public void showGiftTip() {
        post(() -> giftTip.setVisibility(VISIBLE));
    }

    public interface FootTabCallListener {
        void onSendMessageClick();

        void onPrivateChatClick();

        void onShareClick();

        void onDailyTaskClick();

        void onLuckyPanClick();

        void onFlowerFieldClick();

        void onGiftClick();
    }
}
