/*
 * Shows room danmaku one at a time in a DanmakuQueueView lane. Each item is an item_danmaku row
 * with the sender's avatar, nickname and message.
 */
package com.galmeto.danmaku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.danmaku.manager.DanmakuActionManager;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.live.R;
import com.quararen.imageloader.ImageLoader;

/**
 * The room's danmaku lane: the sender's avatar, name and message.
 */
public class DanmakuChannel extends DanmakuQueueView<DanmakuEntity> {

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers this lane as the manager's channel, so the manager's addDanmaku reaches show.
     */
    public void setManager(DanmakuActionManager manager) {
        manager.setChannel(this);
    }

    @Override
    View itemView(DanmakuEntity entity) {
        // attachToRoot is false so that inflate returns the row itself, which playNext then adds.
        // With true, the lane itself would be returned.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_danmaku, this, false);
        // The placeholder stays in place until the sender's head picture has loaded.
        ImageLoader.with(getContext()).load(entity.getHeadPic()).placeholder(R.drawable.default_circle_small)
            .into((ImageView) view.findViewById(R.id.civDanmakuAvatar));
        ((TextView) view.findViewById(R.id.tvDanmakuName)).setText(entity.getNickName());
        ((TextView) view.findViewById(R.id.tvDanmakuMsg)).setText(entity.msg);
        return view;
    }
}
