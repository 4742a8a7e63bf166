/*
 * A full-width popup pinned to the top of the activity window. It shows first and then fills
 * itself from the room repository's hot-rank request: the reply's message becomes the place text,
 * and each listed user becomes a row. Tapping a row closes the popup and hands the uid to the
 * HotRankCallback.
 */
package com.galmeto.live.room.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.HotRankCallback;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;

/**
 * The room's hot rank of the hour, under the head: the room's place and who gave most in it; a user opens their
 * card.
 */
public class HotRankPop extends PopupWindow {
    private final String roomId;
    private final HotRankCallback callback;

    public HotRankPop(Activity activity, boolean isSelf, String roomId, HotRankCallback callback) {
        // The final true makes the popup focusable; together with setOutsideTouchable below, a
        // touch outside the popup closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_hot_rank, null), ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.roomId = roomId;
        this.callback = callback;
        setOutsideTouchable(true);
    }

    @SuppressLint("CheckResult")
    public void show(Activity activity) {
        // A missing or finishing activity shows nothing and starts no request.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        View view = getContentView();
        // If the request fails, the popup stays open with its empty list and the error message is
        // shown as a toast.
        ReposityManager.getInstance().getReposity(RoomReposity.class).getHotRank(roomId).subscribe(rank -> {
            ((TextView) view.findViewById(R.id.tvHotRankPlace)).setText(rank.message);
            LinearLayout users = view.findViewById(R.id.llHotRankUsers);
            for (MamberModel user : rank.data.getList()) {
                LiveUserRows.add(users, user, user.getCoin(), uid -> {
                    dismiss();
                    callback.onUserClick(uid);
                });
            }
        }, error -> ToastUtil.show(activity, error.getMessage()));
    }
}
