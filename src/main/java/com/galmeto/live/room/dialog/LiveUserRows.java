package com.galmeto.live.room.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.base.bean.MamberModel;
import com.galmeto.live.R;
import com.quararen.imageloader.ImageLoader;

/**
 * The rows of the room's user lists (guards, hot rank, members): avatar, name and a value; a tap hands on the
 * user's uid.
 */
final class LiveUserRows {

    interface OnUser {
        void onUser(String uid);
    }

    private LiveUserRows() {
    }

    static void add(ViewGroup list, MamberModel user, String value, OnUser onUser) {
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.item_live_user, list, false);
        ImageLoader.with(list.getContext()).load(user.getAvatar()).placeholder(R.drawable.default_circle_small)
            .into((ImageView) row.findViewById(R.id.civUserAvatar));
        ((TextView) row.findViewById(R.id.tvUserName)).setText(user.getNickname());
        ((TextView) row.findViewById(R.id.tvUserValue)).setText(value);
        row.setOnClickListener(view -> onUser.onUser(user.getUid()));
        list.addView(row);
    }
}
