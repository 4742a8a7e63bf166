/*
 * Shows a centered dialog listing the logged-in user's free and coin seeds, fetched once in init.
 * Tapping a seed whose count is above zero asks FlowerViewModel to plant it, and the resulting
 * plantData update dismisses the dialog. A swinging guide image is shown only while
 * FlowerFieldDialogFragment.firstEntry is true. setUserId must be called before a tap, since
 * userId is passed to plantSeed while the seed list is always fetched for the logged-in user.
 */
package com.galmeto.live.room.FlowerField;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.PlantBean;
import com.galmeto.base.bean.SeedLisetBean;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;

public class FlowerSeedDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    RelativeLayout freeLayout;
    RelativeLayout coinLayout;
    TextView freeText;
    TextView coinText;
    LinearLayout rootLayout;
    ImageView guideImage;
    FlowerViewModel viewModel;
    String userId;
    /**
     * These can stay null when only one kind of seed is returned; the matching layout is hidden in
     * that case.
     */
    SeedLisetBean freeSeed;
    SeedLisetBean coinSeed;
    TextView infoText;
    ObjectAnimator animator;

    public FlowerSeedDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.Center);
        setAnimationStyle(R.style.scaleDialogAnimation);

    }

    @SuppressLint("CheckResult")
    private void initData() {
        // Fetches the seeds of the logged-in user, not of userId.
        ReposityManager.getInstance().getRepo(RoomReposity.class).seedList(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(data -> {
                    if (data != null && !data.isEmpty()) {
                        // Only the first two entries are used. If the first has is_free set, it
                        // becomes the free seed; otherwise the second is treated as free without
                        // checking its flag. For example, [coin, free] gives freeSeed = data[1]
                        // and coinSeed = data[0].
                        if (data.size() >= 2) {
                            SeedLisetBean bean1 = data.get(0);
                            SeedLisetBean bean2 = data.get(1);

                            if (bean1.isIs_free()) {
                                freeSeed = bean1;
                                coinSeed = bean2;
                            } else {
                                freeSeed = bean2;
                                coinSeed = bean1;
                            }
                            coinLayout.setVisibility(View.VISIBLE);
                            freeLayout.setVisibility(View.VISIBLE);
                        } else {
                            // With one entry, only the layout matching its is_free flag is shown.
                            SeedLisetBean bean = data.get(0);
                            if (bean.isIs_free()) {
                                coinLayout.setVisibility(View.GONE);
                                freeLayout.setVisibility(View.VISIBLE);
                                freeSeed = bean;
                            } else {
                                freeLayout.setVisibility(View.GONE);
                                coinLayout.setVisibility(View.VISIBLE);
                                coinSeed = bean;
                            }
                        }
                        // Labels read "name*num", for example "rose*3".
                        if (freeSeed != null)
                            freeText.setText(freeSeed.getName() + "*" + freeSeed.getNum());

                        if (coinSeed != null)
                            coinText.setText(coinSeed.getName() + "*" + coinSeed.getNum());
                    } else {
                        // An empty or null list hides the seed rows and shows a prompt to visit
                        // the shop.
                        rootLayout.setVisibility(View.GONE);
                        infoText.setText("当前没有种子，快去商店获取吧");
                    }

                }, throwable -> {
                    ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                });
    }

    private void startGuideAnimation() {
        // The flag is whatever the flower field dialog last received from the field list.
        if (FlowerFieldDialogFragment.firstEntry) {
            guideImage.setVisibility(View.VISIBLE);
            // Swings from -20 to 10 degrees and back, 800 ms each way, forever, around a pivot at
            // 25dp by 50dp.
            animator = ObjectAnimator.ofFloat(guideImage, "rotation", -20, 10);
            guideImage.setPivotX(ScreenUtils.dip2px(getContext(), 25));
            guideImage.setPivotY(ScreenUtils.dip2px(getContext(), 50));
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }


    @Override
    public void createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(FlowerViewModel.class);
        viewModel.plantData.observe(this, new Observer<PlantBean>() {
            @Override
            public void onChanged(@Nullable PlantBean plantBean) {
                // Any plant result closes the dialog, whatever its contents.
                dismiss();
            }
        });
    }

    public void setUserId(String uid) {
        userId = uid;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_seed_flower;
    }

    @Override
    public void init() {
        View view = getView();
        freeLayout = view.findViewById(R.id.rlSeedFree);
        coinLayout = view.findViewById(R.id.rlSeedCoin);
        freeText = view.findViewById(R.id.tvSeedFree);
        coinText = view.findViewById(R.id.tvSeedCoin);
        rootLayout = view.findViewById(R.id.llRoot);
        infoText = view.findViewById(R.id.tvInfo);
        guideImage = view.findViewById(R.id.ivGuide);
        freeLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        initData();
        startGuideAnimation();
    }

    @Override
    public void onClick(View view) {
        if (view == freeLayout) {
            // The count is parsed from the seed's num string; planting is requested only when it
            // is above zero, otherwise a shortage toast is shown.
            if (Integer.valueOf(freeSeed.getNum()) > 0 )
            viewModel.plantSeed(userId, freeSeed.getShop_id());
            else
                ToastUtil.show(AppCache.getContext(),"种子数量不足");
        } else if (view == coinLayout) {
            if (Integer.valueOf(coinSeed.getNum())>0)
            viewModel.plantSeed(userId, coinSeed.getShop_id());
            else
                ToastUtil.show(AppCache.getContext(),"种子数量不足");
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the endlessly repeating animator so it does not outlive the view.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same zero dim as the field dialog, so the field stays visible behind.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
    }

}
