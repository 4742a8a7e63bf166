/*
 * Inflates the ended-live layout into itself and keeps its avatar and name views so setHostInfo
 * can fill them. setOnCloseListener wires the close button to the caller.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.live.R;
import com.quararen.imageloader.ImageLoader;

/**
 * What a viewer sees when the host's live has ended: the host and a close button.
 */
public class ViewerEndView extends LinearLayout {
    private final ImageView hostAvatar;
    private final TextView hostName;

    public ViewerEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Attaching to this view is what lets the findViewById calls below find the children.
        LayoutInflater.from(context).inflate(R.layout.view_viewer_end, this, true);
        hostAvatar = findViewById(R.id.civEndAvatar);
        hostName = findViewById(R.id.tvEndName);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        // The listener must be non-null, because the lambda calls it on the tap without a check.
        findViewById(R.id.btnEndClose).setOnClickListener(view -> listener.onClose());
    }

    public void setHostInfo(String name, String avatar) {
        hostName.setText(name);
        ImageLoader.with(getContext()).load(avatar).placeholder(R.drawable.default_circle_small).into(hostAvatar);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
