/*
 * Makes one ImageView page per banner, loading its image over a placeholder, and a tap opens the
 * banner's link and title in a WebDialogFragment on the given fragment manager. Pages are removed
 * and made again through ViewPagesAdapter's rules.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.live.R;
import com.galmeto.live.view.CarouselViewPager;
import com.quararen.imageloader.ImageLoader;

import java.util.List;

import web.WebDialogFragment;

/**
 * The banners of the room's carousel: a banner opens its page over the room.
 */
public class ViewLivePagerAdapter extends ViewPagesAdapter {
    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * Kept by reference; getCount reads its size live, so the caller must notify after changing
     * it.
     */
    private final List<BannerModel> banners;

    public ViewLivePagerAdapter(Context context, FragmentManager fragmentManager, List<BannerModel> banners, CarouselViewPager pager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each tap builds a fresh transport model from this banner, so the handler captures the
        // banner itself rather than the position.
        BannerModel banner = banners.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(context).load(banner.getImg()).placeholder(R.drawable.default_square_middle).into(image);
        image.setOnClickListener(view -> {
            WebTransportModel model = new WebTransportModel();
            model.url = banner.getHref();
            model.title = banner.getTitle();
            WebDialogFragment.newInstance().setTransportModel(model).show(fragmentManager);
        });
        container.addView(image);
        return image;
    }
}
