package com.galmeto.live.room.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.live.R;

import java.util.List;

/**
 * The user's own rewards in the room: the gifts of theirs that won a multiple, and the system's prize notes.
 */
public class MyRewardAdapter extends BaseQuickAdapter<GiftAnimationModel, BaseViewHolder> {

    public MyRewardAdapter(int layoutResId, List<GiftAnimationModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftAnimationModel item) {
        String note = item.getData() == null ? null : item.getData().getShowMsg();
        helper.setText(R.id.tvRewardMsg, !TextUtils.isEmpty(note) ? note
            : mContext.getString(R.string.live_reward_line, item.getName(), item.getData() == null ? "" : item.getData().getMutil()));
    }

    /** The views the list is drawn over changed: the rows are drawn again. */
    public void refreshOverlay() {
        notifyDataSetChanged();
    }
}
