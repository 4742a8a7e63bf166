/*
 * Fills a vertical column with one square, center-cropped image per banner. Each call to
 * setBanners replaces the previous column. A tap builds a web page request from the banner's link
 * and title plus the room id, then starts WebActivity from the given activity.
 */
package com.galmeto.live.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.live.R;
import com.quararen.imageloader.ImageLoader;

import java.util.List;

import web.WebActivity;

/**
 * The room's activity banners, one under the other; a banner opens its page for this room.
 */
public class RoomBannerViewer extends LinearLayout {

    public RoomBannerViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set here so the banners stack even if the layout does not set an orientation.
        setOrientation(VERTICAL);
    }

    public void setBanners(Activity activity, String roomId, List<BannerModel> banners) {
        // Old banners go first, so a null list leaves the column empty.
        removeAllViews();
        if (banners == null) {
            return;
        }
        // Each banner is a square of this dimension in both width and height.
        int size = getResources().getDimensionPixelSize(R.dimen.live_room_banner_size);
        for (BannerModel banner : banners) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new LayoutParams(size, size));
            ImageLoader.with(getContext()).load(banner.getImg()).placeholder(R.drawable.default_square_middle).into(image);
            // The lambda captures activity, roomId and banner, and builds a new model on each tap.
            image.setOnClickListener(view -> {
                WebTransportModel model = new WebTransportModel();
                model.url = banner.getHref();
                model.title = banner.getTitle();
                model.auid = roomId;
                WebActivity.start(activity, model);
            });
            addView(image);
        }
    }
}
