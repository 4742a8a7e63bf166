/*
 * Drives one plot's text view from its list entry by the status string: "0" is empty, "1" is
 * growing, "2" is ripe, and any other value is drawn like an empty plot. bindData stores the
 * collaborators and starts a countdown that the shared tick runnable advances once a second. The
 * seed dialog closing, a successful gather and the countdown reaching zero each end in
 * FlowerChangeListener.onFlowerChanged. Taps do nothing until bindData has run.
 */
package com.galmeto.live.room.FlowerField;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fenrinor.player.utils.PalyerUtil;
import com.galmeto.base.bean.FlowerFieldListBean;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.VideoAdHelper;
import com.galmeto.live.R;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;

import org.jetbrains.annotations.NotNull;

/**
 * One plot of the flower field. An empty plot opens the seed dialog to plant in it; a growing one counts down to
 * ripe while the field is shown; a ripe one is gathered, or doubled by a rewarded video ad. Each change asks the
 * field to load its list again.
 */
public class FiledView extends AppCompatTextView implements View.OnClickListener {
    private FlowerFieldListBean.ListBean field;
    private FragmentManager fragmentManager;
    private LiveModel liveModel;
    private FlowerChangeListener listener;
    private Lifecycle lifecycle;
    /**
     * Seconds until ripe, parsed from the entry's time and lowered by tick; it is only shown while
     * the status is "1".
     */
    private long secondsLeft;
    /**
     * One Runnable instance, so removeCallbacks can find and cancel the same object that
     * postDelayed queued.
     */
    private final Runnable tick = this::tick;

    public FiledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void bindData(FlowerFieldListBean.ListBean field, FragmentManager fragmentManager, LiveModel liveModel,
                         FlowerChangeListener listener, Lifecycle lifecycle) {
        this.field = field;
        this.fragmentManager = fragmentManager;
        this.liveModel = liveModel;
        this.listener = listener;
        this.lifecycle = lifecycle;
        // Cancels a countdown left from an earlier binding; without it a rebound view would run
        // two ticks and lose two seconds every second.
        removeCallbacks(tick);
        // The time must be a decimal number string, or parseLong throws NumberFormatException; it
        // is parsed for every status, not just growing.
        secondsLeft = Long.parseLong(field.getTime());
        int color = "1".equals(field.getStatus()) ? R.color.flower_plot_growing
                : "2".equals(field.getStatus()) ? R.color.flower_plot_ripe : R.color.flower_plot_empty;
        setBackgroundColor(ContextCompat.getColor(getContext(), color));
        showState();
        if ("1".equals(field.getStatus())) {
            // The first tick comes after one second, so the text that showState just set shows the
            // full time for that second.
            postDelayed(tick, 1000);
        }
    }

    private void showState() {
        if ("1".equals(field.getStatus())) {
            // formatElapsedTime gives MM:SS under an hour and H:MM:SS above it, e.g. 125 seconds
            // shows 02:05 and 3725 shows 1:02:05.
            setText(field.getName() + " 成熟还需 " + DateUtils.formatElapsedTime(secondsLeft));
        } else if ("2".equals(field.getStatus())) {
            setText(field.getName() + " 已成熟，点击收获");
        } else {
            setText("空地，点击种植");
        }
    }

    /** Once a second while the field is shown; a ripe plot makes the field load its list again. */
    private void tick() {
        // Below STARTED the tick returns without posting again, so the countdown stops and does
        // not resume by itself; the next bindData restarts it from the entry's time.
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // Pre-decrement: with time "2" the first tick shows 00:01, and the second reaches 0 and
        // reports the change without redrawing or posting again.
        if (--secondsLeft <= 0) {
            listener.onFlowerChanged();
        } else {
            showState();
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending tick so no countdown keeps running for a view that has left the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        // A tap before bindData has no entry to act on.
        if (field == null) {
            return;
        }
        if ("0".equals(field.getStatus())) {
            // the seeds are planted for the room's host; the field loads again when the dialog closes
            FlowerSeedDialogFragment seedDialog = new FlowerSeedDialogFragment();
            seedDialog.setUserId(liveModel.getHost().getUid());
            seedDialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                @Override
                public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object result) {
                    listener.onFlowerChanged();
                }
            });
            seedDialog.show(fragmentManager);
        } else if ("2".equals(field.getStatus())) {
            // A ripe plot offers a plain gather or a rewarded ad; the ad path hands over the plot,
            // shop and plant log ids and does not call the listener here.
            new AlertDialog.Builder(getContext())
                    .setMessage(field.getName() + " 已成熟")
                    .setPositiveButton("收获", (dialog, which) -> gather())
                    .setNegativeButton("看视频双倍收获", (dialog, which) -> VideoAdHelper.gainFlowerShowAd(
                            PalyerUtil.INSTANCE.scanForActivity(getContext()), field.getId(), field.getShop_id(),
                            field.getPlant_log_id()))
                    .show();
        }
    }

    @SuppressLint("CheckResult")
    private void gather() {
        // Gathers for the signed-in user, not the host; success toasts the server's message and
        // reloads the field, and failure toasts the error's message.
        ReposityManager.getInstance().getRepo(RoomReposity.class)
                .hanadaGain(UserInfoManager.INSTANCE.getUserInfo().getUid(), field.getId())
                .subscribe(result -> {
                    ToastUtil.show(getContext(), result.message);
                    listener.onFlowerChanged();
                }, throwable -> ToastUtil.show(getContext(), throwable.getMessage()));
    }
}
