/*
 * Supplies the images for HTML text shown in a TextView, loading each source with Glide.
 * getDrawable returns an empty UrlDrawable at once. When a load ends, a BitmapTarget or GifTarget
 * sizes the image, places it inside that UrlDrawable, and sets the TextView text again so the
 * layout picks up the new bounds. GIF sources, recognized by their extension, load as animated
 * GifDrawables that redraw the TextView; all other sources load as bitmaps.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.widget.util.UrlDrawable;
import com.galmeto.base.utils.ScreenUtils;

import java.util.HashSet;

public class NetWorkGlideImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;
    /**
     * Each target started by getDrawable is added here, and none is removed in this class.
     */
    private HashSet<Target> targets;
    /**
     * Holds every GIF that has been loaded and started.
     */
    private HashSet<GifDrawable> gifDrawables;

    public NetWorkGlideImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        targets = new HashSet<>();
        gifDrawables = new HashSet<>();
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned before any loading happens, so the text can lay out right away around an empty
        // placeholder.
        final UrlDrawable urlDrawable = new UrlDrawable();

        RequestBuilder load;
        Target target;
        if (isGifUrl(source)) {
            load = Glide.with(context).load(source);
            target = new GifTarget(urlDrawable);
        }else {
            load = Glide.with(context).asBitmap().load(source);
            target = new BitmapTarget(urlDrawable,source);
        }
        targets.add(target);
        load.into(target);

        return urlDrawable;
    }

    /**
     * The check ignores case and needs a dot after the first character: "a/b.GIF" matches, while
     * ".gif", "gif" and "a.gif?v=1" do not.
     */
    private static boolean isGifUrl(String source) {
        int suffixIndex = source.lastIndexOf('.');
        return suffixIndex > 0 && "gif".toUpperCase().equals(source.substring(suffixIndex + 1).toUpperCase());
    }

    private class BitmapTarget extends SimpleTarget<Bitmap> {
        private final UrlDrawable urlDrawable;
        private String url;

        private BitmapTarget(UrlDrawable urlDrawable,String url) {
            this.urlDrawable = urlDrawable;
            this.url = url;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            Drawable drawable = new BitmapDrawable(resource);

            int height, width;
            // Sources containing "beishu.png" get 33x24 dp; every other bitmap gets 33x18 dp,
            // converted to pixels for this screen.
            if (url.contains("beishu.png")) {
                height = ScreenUtils.dip2px(context,  24);
                width = ScreenUtils.dip2px(context, 33 );
            } else {
                height = ScreenUtils.dip2px(context,  18);
                width =ScreenUtils.dip2px(context, 33 );
            }
            drawable.setBounds(0, 0, width, height);
            urlDrawable.setBounds(0, 0, width, height);
            urlDrawable.setDrawable(drawable);
            // Setting the same text again makes the TextView measure its spans anew, so the
            // placeholder grows to the new bounds.
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    private class GifTarget extends SimpleTarget<GifDrawable> {
        private final UrlDrawable urlDrawable;

        private GifTarget(UrlDrawable urlDrawable) {
            this.urlDrawable = urlDrawable;
        }

        @Override
        public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
            int screenWidth = ScreenUtils.getScreenSize(context).x;
            int gap = 50;
            // The height keeps the GIF's aspect ratio across the screen width minus 50. For
            // example, a 1080 px screen and a 200x100 GIF give (1080-50)*100/200 = 515, so the
            // rect is (20, 20, 1050, 515).
            int picHeight = (screenWidth - gap) *
                    resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
            Rect rect = new Rect(20, 20, screenWidth - 30,
                    picHeight);
            resource.setBounds(rect);
            urlDrawable.setBounds(rect);
            urlDrawable.setDrawable(resource);
            gifDrawables.add(resource);
            // With the TextView as its callback, each new GIF frame invalidates the TextView,
            // which is what makes the animation visible.
            resource.setCallback(textView);
            resource.start();
            // loop forever
            resource.setLoopCount(-1);
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }
}
