/*
 * Shows a cancelable options menu for the live room and forwards each tap to a Listener set by the
 * host. The host calls setDisplayState before showing the dialog, and init then reads those flags
 * once to pick the mute and subtitle labels and icons. Each option tap calls its listener method,
 * if one is set, and then dismisses the dialog. onStart removes the dim behind the window so the
 * room behind stays fully visible.
 */
package com.galmeto.live.room;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.live.R;

public class MoreDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout textSizeLayout;
    private LinearLayout switchLayout;
    private LinearLayout mirrorLayout;
    private LinearLayout shareLayout;
    private LinearLayout captureLayout;
    private LinearLayout packetLayout;
    private LinearLayout muteLayout;
    private TextView sizeText;
    private TextView muteText;
    private ImageView sizeIcon;
    private ImageView muteIcon;
    /**
     * Read only in init, so changing these after the view is built does not update the labels.
     */
    boolean smallSubtitle;
    boolean isMuted;

    /**
     * May be null; a tap then only dismisses the dialog.
     */
    Listener listener;

    View rootView;

    /**
     * Takes effect only if called before init runs; later calls change the fields but not what is
     * shown.
     */
    public void setDisplayState(boolean smallSubtitle, boolean isMuted) {
        this.smallSubtitle = smallSubtitle;
        this.isMuted = isMuted;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.more_liver_dialog;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void init() {
        // All views are looked up under getView, so the layout must already be inflated when init
        // is called.
        rootView = getView();
        sizeIcon = rootView.findViewById(R.id.ivSize);
        sizeText = rootView.findViewById(R.id.tvSize);
        muteIcon = rootView.findViewById(R.id.ivMute);
        muteText = rootView.findViewById(R.id.tvMute);
        textSizeLayout = rootView.findViewById(R.id.llTextSize);
        switchLayout = rootView.findViewById(R.id.llSwitch);
        mirrorLayout = rootView.findViewById(R.id.llMirror);
        shareLayout = rootView.findViewById(R.id.llShare);
        captureLayout = rootView.findViewById(R.id.llCapture);
        packetLayout = rootView.findViewById(R.id.llPacket);
        muteLayout = rootView.findViewById(R.id.llMute);

        switchLayout.setOnClickListener(this);
        mirrorLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        captureLayout.setOnClickListener(this);
        packetLayout.setOnClickListener(this);
        textSizeLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        
        // The capture entry is offered only on API 19 and above; older devices hide it with GONE,
        // which leaves no empty gap.
        if (Build.VERSION.SDK_INT >= 19) {
            captureLayout.setVisibility(View.VISIBLE);
        } else {
            captureLayout.setVisibility(View.GONE);
        }

        // The label names the action a tap performs: while muted it offers to open the mic, with
        // the muted icon; otherwise it offers to close it, with the unmuted icon.
        if (isMuted) {
            muteText.setText("开麦");
            muteIcon.setImageResource(R.drawable.room_btn_mute);
        } else {
            muteText.setText("闭麦");
            muteIcon.setImageResource(R.drawable.room_btn_mute_un);
        }

        // The small or large subtitle label and icon follow the smallSubtitle flag passed in
        // through setDisplayState.
        if (smallSubtitle) {
            sizeText.setText("小字幕");
            sizeIcon.setImageResource(R.drawable.room_btn_typeface_small);
        } else {
            sizeText.setText("大字幕");
            sizeIcon.setImageResource(R.drawable.room_btn_typeface_big);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored layouts. The listener runs before
        // dismiss, so it is called while the dialog is still attached.
        if (v == switchLayout) {
            if (listener != null) {
                listener.onSwitch();
            }
            dismiss();

        } else if (v == mirrorLayout) {
            if (listener != null) {
                listener.onMirror();
            }
            dismiss();

        } else if (v == shareLayout) {
            if (listener != null) {
                listener.onShare();
            }
            dismiss();

        } else if (v == captureLayout) {
            if (listener != null) {
                // The capture option passes the tapped view, and the text size option passes
                // sizeIcon, so the listener has a view to act on.
                listener.onCaptureClick(v);
            }
            dismiss();

        } else if (v == packetLayout) {
            if (listener != null) {
                listener.onPacket();
            }
            dismiss();

        } else if (v == textSizeLayout) {
            if (listener != null) {
                listener.onTextSizeClick(sizeIcon);
            }
            dismiss();

        } else if (v == muteLayout) {
            if (listener != null) {
                listener.onMuteClick();
            }
            dismiss();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // no dimmed background behind the dialog
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A dim amount of 0.0 turns the dim off completely. This is set in onStart because the
        // dialog window exists by then.
        attributes.dimAmount = 0.0F;
        window.setAttributes(attributes);
    }

    public interface Listener {
        void onSwitch();

        void onMirror();

        void onShare();

        void onCaptureClick(View v);

        void onPacket();

        void onTextSizeClick(ImageView iv);

        void onMuteClick();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static MoreDialogFragment newInstance() {
        return new MoreDialogFragment();
    }

    /**
     * Every instance, including those made by newInstance, starts out cancelable.
     */
    public MoreDialogFragment() {
        applyCancelable(true);
    }

}
