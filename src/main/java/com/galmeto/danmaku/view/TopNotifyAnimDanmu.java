/*
 * A DanmakuQueueView lane for notices at the top of the room. Each notice is shown as the
 * item_top_notify TextView holding its text, and TopNotifyDanmakuManager feeds and trims the
 * queue.
 */
package com.galmeto.danmaku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.danmaku.manager.TopNotifyDanmakuManager;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.live.R;

/**
 * A lane of notices at the top of the room (big gifts, prizes, ...).
 */
public class TopNotifyAnimDanmu extends DanmakuQueueView<TopNotifyBean> {

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers this lane as the manager's channel, so addNotify and removeNotify act here.
     */
    public void setManager(TopNotifyDanmakuManager manager) {
        manager.setChannel(this);
    }

    /**
     * Removes a waiting notice by equals, which TopNotifyBean does not override, so the match is
     * by identity. A notice already crossing stays.
     */
    public void remove(TopNotifyBean notify) {
        queue.remove(notify);
    }

    @Override
    View itemView(TopNotifyBean notify) {
        // The layout's root must be a TextView for this cast.
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_top_notify, this, false);
        view.setText(notify.getMsg());
        return view;
    }
}
