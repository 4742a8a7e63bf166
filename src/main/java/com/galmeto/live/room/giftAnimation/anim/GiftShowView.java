/*
 * One lane for AnimationFactory. show either starts a new gift or, when the lane already plays the
 * same sender, gift and receiver, adds to the running count; every call restarts the hide timer.
 * When the timer ends, the lane empties and calls the last onDone it was given, so the factory can
 * place the next waiting gift. Large sends also report a screen point to On500AnimaListener.
 */
package com.galmeto.live.room.giftAnimation.anim;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.live.R;
import com.galmeto.live.room.giftAnimation.GiftLinearLayout;
import com.quararen.imageloader.ImageLoader;

/**
 * A lane of the small gift animation: the sender, the gift and its rolling count slide in and stay for a few
 * seconds after the last hit. A gift worth 500 coins or more also asks for the coin flight from where it shows.
 */
public class GiftShowView extends RelativeLayout implements IgiftView {
    static final long SHOW_MILLIS = 3000;
    /**
     * The threshold is compared with price times gift amount for a single send, not with the
     * running total.
     */
    private static final double COIN_FLIGHT_VALUE = 500;

    public On500AnimaListener on500AnimaListener;
    private final ImageView avatarView;
    private final TextView senderView;
    private final TextView contentView;
    private final ImageView giftView;
    private final GiftLinearLayout countView;
    private GiftAnimationModel current;
    private int count;
    private Runnable onDone;
    private final Runnable hide = this::finish;

    public GiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift_show, this);
        avatarView = findViewById(R.id.ivGiftSenderAvatar);
        senderView = findViewById(R.id.tvGiftSender);
        contentView = findViewById(R.id.tvGiftContent);
        giftView = findViewById(R.id.ivGiftImage);
        countView = findViewById(R.id.giftCount);
        setVisibility(INVISIBLE);
    }

    @Override
    public boolean isIdle() {
        return current == null;
    }

    @Override
    public boolean isPlaying(GiftAnimationModel model) {
        // TextUtils.equals treats two nulls as equal, so gifts that are missing an id still match
        // each other.
        return current != null && TextUtils.equals(current.getUid(), model.getUid())
                && TextUtils.equals(current.getGrabId(), model.getGrabId())
                && TextUtils.equals(current.getOtherUid(), model.getOtherUid());
    }

    @Override
    public void show(GiftAnimationModel model, Runnable onDone) {
        // Each call replaces the done callback, so only the latest one runs when the lane empties.
        this.onDone = onDone;
        if (current == null) {
            current = model;
            count = 0;
            countView.resetNumber();
            senderView.setText(model.getUserName());
            contentView.setText(getContext().getString(R.string.gift_show_content, model.getOtherName() == null ? "" : model.getOtherName(), model.getName()));
            ImageLoader.with(getContext()).load(model.getUserIconUrl()).transform(new CircleCrop()).into(avatarView);
            ImageLoader.with(getContext()).load(model.getImg()).into(giftView);
            setVisibility(VISIBLE);
            // The lane starts one screen width to the left and slides in over 300 ms.
            setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            animate().translationX(0).setDuration(300).start();
        }
        // Counts add up across hits: a gift of 1 followed by a gift of 10 shows 11.
        count += model.getGiftAmount();
        countView.setNumber(count);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
        // A price that is not a number counts as zero, so such a gift never triggers the flight.
        // For example, price 100 times amount 5 gives 500, which does trigger it.
        if (on500AnimaListener != null && price(model) * model.getGiftAmount() >= COIN_FLIGHT_VALUE) {
            int[] location = new int[2];
            giftView.getLocationOnScreen(location);
            // Subtracting the translation gives the point where the gift will rest after sliding
            // in. On a first hit with a screen width of 1080, an on-screen x of -1040 becomes 40;
            // on later hits the translation is 0 and nothing changes.
            on500AnimaListener.onCoinAnimation(new PointF(location[0] - getTranslationX(), location[1]), model);
        }
    }

    private static double price(GiftAnimationModel model) {
        try {
            return Double.parseDouble(model.getGrab_price());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void finish() {
        current = null;
        setVisibility(INVISIBLE);
        Runnable done = onDone;
        // onDone is cleared before it runs, so a show started on this lane from inside that
        // callback keeps its own new callback.
        onDone = null;
        if (done != null) {
            done.run();
        }
    }

    @Override
    public void clear() {
        // clear drops the pending hide and does not call onDone, so no waiting gift is started
        // from here.
        removeCallbacks(hide);
        animate().cancel();
        current = null;
        onDone = null;
        countView.release();
        setVisibility(INVISIBLE);
    }

    public interface On500AnimaListener {
        void onCoinAnimation(PointF start, GiftAnimationModel model);
    }
}
