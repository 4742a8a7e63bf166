/*
 * Shows transfer messages one at a time in a DanmakuQueueView lane, reusing the item_danmaku row
 * with the avatar hidden. A message that carries a room becomes tappable and reports that room
 * through the manager's onTransferClick.
 */
package com.galmeto.danmaku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.danmaku.manager.DanmakuActionManagercs;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.live.R;

/**
 * The transfer lane: a message that names a room; tapping it goes there.
 */
public class Danmakuchuansong extends DanmakuQueueView<AlltransferModel> {
    private DanmakuActionManagercs manager;

    public Danmakuchuansong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the manager for taps. Unlike DanmakuChannel.setManager, it does not register
     * this lane with the manager.
     */
    public void setManager(DanmakuActionManagercs manager) {
        this.manager = manager;
    }

    @Override
    View itemView(AlltransferModel transfer) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_danmaku, this, false);
        // GONE rather than INVISIBLE, so the unused avatar takes no space in the row.
        view.findViewById(R.id.civDanmakuAvatar).setVisibility(GONE);
        ((TextView) view.findViewById(R.id.tvDanmakuName)).setText(transfer.getNickname());
        ((TextView) view.findViewById(R.id.tvDanmakuMsg)).setText(transfer.getContents());
        // Without a room, the row gets no click listener and a tap does nothing.
        if (transfer.getLiveroom() != null) {
            // The manager is read at tap time, so setManager must have been called before the user
            // taps.
            view.setOnClickListener(v -> manager.onTransferClick(transfer.getLiveroom()));
        }
        return view;
    }
}
