/*
 * Shows a full-height flower-field dialog whose four plot views are filled from FlowerViewModel's
 * field list. It also plays looping background music that a checkbox toggles and stores in
 * preferences, and has buttons that open the shop/backpack dialog and the rule and invite web
 * pages. The field list is reloaded on every resume, whenever a plot reports a change through
 * FlowerRefresh, and whenever a shop or gain dialog closes through DismissListener. Gain events
 * arrive over EventBus; one that comes while the fragment is not resumed is kept in pendingGain
 * and shown on the next onResume. The host must call setLiveModel before the shop or box button is
 * tapped, because onClick reads the host uid from it.
 */
package com.galmeto.live.room.FlowerField;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.logger.LogUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.bean.FlowerFieldListBean;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.SeedDoubleBean;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.live.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import web.WebActivity;
import web.WebDialogFragment;

public class FlowerFieldDialogFragment extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    RelativeLayout rootLayout;
    TextView infoText;
    ImageView shopButton;
    ImageView boxButton;
    ImageView explainButton;
    CheckBox musicCheckBox;
    FiledView fieldSlot1;
    FiledView fieldSlot2;
    FiledView fieldSlot3;
    FiledView fieldSlot4;
    ImageView inviteButton;
    FlowerViewModel viewModel;
    MediaPlayer bgMusic;
    /**
     * Passed to FlowerShopFragment, which hands it on to the backpack page; set through
     * setFieldIndex or setOrderNum.
     */
    private int fieldIndex;
    private LiveModel liveModel;
    /**
     * Gain event received while not resumed; showGainDialog clears it after showing, so it appears
     * once.
     */
    SeedDoubleBean pendingGain;
    /**
     * Created in init and handed to every plot, so a change in any plot triggers loadFieldList.
     */
    FlowerRefresh refresher;
    /**
     * Static, so it is shared by all instances: it is overwritten from every field-list update and
     * read by FlowerSeedDialogFragment to decide whether to show its guide animation.
     */
    public static boolean firstEntry;
    BackpackListener backpackListener;


    public FlowerFieldDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    public void setFieldIndex(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(FlowerViewModel.class);
        // Bound to this fragment's lifecycle, so updates stop once it is destroyed.
        viewModel.fieldListData.observe(this, new Observer<FlowerFieldListBean>() {
            @Override
            public void onChanged(@Nullable FlowerFieldListBean flowerFieldListBean) {
                infoText.setText(flowerFieldListBean.getComplete());
                firstEntry = flowerFieldListBean.isFirstEntry();
                List<FlowerFieldListBean.ListBean> list = flowerFieldListBean.getList();

                // Only the first four entries are bound, one per plot. With fewer than four, the
                // plots keep their previous binding, while the info text and firstEntry are still
                // updated.
                if (list != null && list.size() >= 4) {
                    fieldSlot1.bindData(list.get(0), getChildFragmentManager(), liveModel, refresher, getLifecycle());
                    fieldSlot2.bindData(list.get(1), getChildFragmentManager(), liveModel, refresher, getLifecycle());
                    fieldSlot3.bindData(list.get(2), getChildFragmentManager(), liveModel, refresher, getLifecycle());
                    fieldSlot4.bindData(list.get(3), getChildFragmentManager(), liveModel, refresher, getLifecycle());
                }
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.flower_field_layout;
    }

    @Override
    public void init() {

        View view = getView();
        shopButton = view.findViewById(R.id.ivFieldShop);
        boxButton = view.findViewById(R.id.ivFieldBox);
        explainButton = view.findViewById(R.id.ivFieldExplain);
        musicCheckBox = view.findViewById(R.id.cbMusic);
        infoText = view.findViewById(R.id.tvFieldInfo);
        rootLayout = view.findViewById(R.id.rlRoot);
        inviteButton = view.findViewById(R.id.ivInvite);
        fieldSlot1 = view.findViewById(R.id.filed1);
        fieldSlot2 = view.findViewById(R.id.filed2);
        fieldSlot3 = view.findViewById(R.id.filed3);
        fieldSlot4 = view.findViewById(R.id.filed4);
        shopButton.setOnClickListener(this);
        boxButton.setOnClickListener(this);
        explainButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        refresher = new FlowerRefresh();
        // The notice is shown only once: the flag defaults to true when absent and is set to false
        // before the notice is shown.
        boolean showNotice = SpUtil.get("flowerNoticeDialog").getBoolean("isShow", true);
        if (showNotice){
            SpUtil.get("flowerNoticeDialog").putBoolean("isShow",false);
            new FlowerFieldNoticeFragment().show(getChildFragmentManager());
        }
        // Same preference key that setMusicEnabled writes and onResume reads; it defaults to on.
        boolean musicEnabled = SpUtil.get(SPConstant.User.INSTANCE.getSpName()).getBoolean("flowerMusic", true);


        // The player is created only when music is on; otherwise bgMusic stays null until the user
        // checks the box.
        if (musicEnabled) {
            initBgMusic();
            bgMusic.start();
            musicCheckBox.setChecked(true);
        } else {
            musicCheckBox.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not call setMusicEnabled, which would start playback twice and rewrite the preference.
        musicCheckBox.setOnCheckedChangeListener(this);
        // Paired with unregisterEventBus in onDestroyView; the isRegistered check keeps a repeated
        // init from registering twice.
        registEventBus(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void normal_hanadaGain(MessageEvent event) {
        // Every MessageEvent reaches this handler, so it acts only on the "normal_hanadaGain"
        // message.
        if (event.getMessage().equals("normal_hanadaGain")) {
            LogUtil.log("normal_hanadaGain--normal_hanadaGain");
            // Child dialogs are shown only while resumed. Only the latest deferred gain is kept: a
            // second event before resume overwrites the first.
            if (isResumed()) {
                showGainDialog((SeedDoubleBean) event.getModel());
            } else {
                // shown later in onResume
                pendingGain = (SeedDoubleBean) event.getModel();
            }
        }
    }


    public void initBgMusic() {
        bgMusic = MediaPlayer.create(getContext(), R.raw.flower_back);
        bgMusic.setLooping(true);
        bgMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }


    /**
     * Fires on user toggles and on any later setChecked call, after init has attached the
     * listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        setMusicEnabled(isChecked);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View view) {
        // The shop and box buttons open the same dialog; they differ only in the starting tab (0 =
        // shop, 1 = backpack). Closing it reloads the field list.
        if (view == shopButton) {
            FlowerShopFragment shopFragment = new FlowerShopFragment();
            shopFragment.setUserId(liveModel.getHost().getUid());
            shopFragment.setFieldIndex(fieldIndex);
            shopFragment.setBackpackListener(backpackListener);
            shopFragment.setInitialTab(0);
            shopFragment.setDefaultListener(new DismissListener());
            shopFragment.show(getChildFragmentManager());
        } else if (view == boxButton) {
            FlowerShopFragment bagFragment = new FlowerShopFragment();
            bagFragment.setUserId(liveModel.getHost().getUid());
            bagFragment.setFieldIndex(fieldIndex);
            bagFragment.setBackpackListener(backpackListener);
            bagFragment.setInitialTab(1);
            bagFragment.setDefaultListener(new DismissListener());
            bagFragment.show(getChildFragmentManager());
        } else if (view == explainButton) {
            WebTransportModel transportModel = new WebTransportModel();
            transportModel.url = WebUrlConfig.INSTANCE.getFLOWER_RULE();
            WebDialogFragment webDialog = WebDialogFragment.newInstance();
            webDialog.setTransportModel(transportModel);
            webDialog.show(getChildFragmentManager());
        } else if (view == inviteButton) {
            WebTransportModel transportModel = new WebTransportModel();
            transportModel.setUrl(WebUrlConfig.INSTANCE.getFLOWER_INVITE());
            transportModel.setTitle("邀请列表");
            WebActivity.start(getContext(), transportModel);
        } else if (view == rootLayout) {
            dismiss();
        }
    }




    @Override
    public void onDestroyView() {
        // The player is nulled after release so that onPause, onResume and setMusicEnabled do not
        // use the released instance.
        if (bgMusic != null) {
            bgMusic.release();
            bgMusic = null;
        }
        unregisterEventBus(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Paused only when playing; onResume restarts it if the preference is still on.
        if (bgMusic != null && bgMusic.isPlaying()) {
            bgMusic.pause();
        }
        super.onPause();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onResume() {
        super.onResume();
        LogUtil.log("onResume---"+"onResume");
        // Each resume reloads the field list. This includes the first show, since init does not
        // load the list itself.
        viewModel.loadFieldList();
        boolean musicEnabled = SpUtil.get(SPConstant.User.INSTANCE.getSpName()).getBoolean("flowerMusic", true);
        // A player that was never created (music off at init) is skipped here; setMusicEnabled
        // creates it when the box is checked.
        if (bgMusic != null && !bgMusic.isPlaying() && musicEnabled) {
            bgMusic.start();
        }
        // Shows any gain deferred while paused; a null value does nothing.
        showGainDialog(pendingGain);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the dim to zero so the room behind stays undimmed. This is done in onStart, when
        // the dialog's window exists.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
    }


    protected void registEventBus(Object subscribe) {
        if (!EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    protected void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Creates the player lazily, so turning music on works even when init skipped it. The
     * preference is saved before playback starts or pauses.
     */
    private void setMusicEnabled(boolean enable) {
        if (bgMusic == null)
            initBgMusic();
        SpUtil.get(SPConstant.User.INSTANCE.getSpName()).putBoolean("flowerMusic", enable);
        if (enable) {
            bgMusic.start();
        } else {
            bgMusic.pause();
        }
    }

    /** The room's order number, which the shop's backpack sends its gifts with (as fieldIndex). */
    public void setOrderNum(int orderNum) {
        setFieldIndex(orderNum);
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }


    /**
     * Null is ignored. The count shown comes from bean.getContent().getNum(), and closing the
     * dialog reloads the field list.
     */
    private void showGainDialog(SeedDoubleBean bean) {
        if (bean != null) {
            FlowerGainMultiDialogFragment gainDialog = new FlowerGainMultiDialogFragment();
            gainDialog.setGainNum(bean.getContent().getNum());
            gainDialog.setDefaultListener(new DismissListener());
            gainDialog.show(getChildFragmentManager());
            pendingGain = null;
        }
    }

    public void setBackpackListener(BackpackListener backpackListener) {
        this.backpackListener = backpackListener;
    }

    /**
     * Given to each plot in bindData so a plot change refetches the whole list.
     */
    class FlowerRefresh implements FlowerChangeListener {

        @Override
        public void onFlowerChanged() {
            viewModel.loadFieldList();
        }
    }

    /**
     * Ignores the dismissed dialog and its data and simply refetches the field list.
     */
    class DismissListener extends BaseDialogFragment.SimpleDialogListener {

        @Override
        public void onDismiss(@NotNull DialogFragment dialogFragment, @NotNull Object data) {
            viewModel.loadFieldList();
        }
    }
}
