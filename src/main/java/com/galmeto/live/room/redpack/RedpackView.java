package com.galmeto.live.room.redpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.live.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The room's red packets, one under the other: each counts down to its opening time (endTS, epoch seconds);
 * once open, a tap grabs it (the grab listener gets its flag and the grab's chat text) and it goes.
 */
public class RedpackView extends LinearLayout {
    private Function2<String, String, Unit> grabListener;

    public RedpackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnGrabListener(Function2<String, String, Unit> grabListener) {
        this.grabListener = grabListener;
    }

    public TextView addRedpack(RedpacketModel model) {
        TextView packet = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_redpack, this, false);
        packet.setOnClickListener(view -> {
            if (secondsLeft(model) <= 0) {
                removeView(packet);
                if (grabListener != null) {
                    grabListener.invoke(model.flag, getResources().getString(R.string.live_redpack_grab));
                }
            }
        });
        addView(packet);
        tick(packet, model);
        return packet;
    }

    private static long secondsLeft(RedpacketModel model) {
        return model.endTS - System.currentTimeMillis() / 1000;
    }

    private void tick(TextView packet, RedpacketModel model) {
        long left = secondsLeft(model);
        if (left > 0) {
            packet.setText(getResources().getString(R.string.live_redpack_wait, left));
            packet.postDelayed(() -> tick(packet, model), 1000);
        } else {
            packet.setText(R.string.live_redpack_open);
        }
    }
}
