package com.galmeto.live.room.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.R;
import com.quararen.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the rooms one swipes through: each shows its room's cover, and its id is its position, so the
 * room activity can put the playing room into the page it lands on.
 */
public class PagerAdapter extends ViewPagesAdapter {
    private final List<LiveModel> rooms = new ArrayList<>();

    public PagerAdapter(ArrayList<LiveModel> rooms) {
        setData(rooms);
    }

    public void setData(List<LiveModel> list) {
        if (list != rooms) {
            rooms.clear();
            rooms.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        page.setId(position);
        ImageView cover = new ImageView(container.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.with(container.getContext()).load(rooms.get(position).getCover()).placeholder(R.drawable.defult_cover).into(cover);
        container.addView(page);
        return page;
    }
}
