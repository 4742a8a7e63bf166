/*
 * A placeholder panel stays hidden until setErrorType shows it with an icon and message for a
 * network error or an empty result, or hides it again for type 3. mErrorState records the last
 * state, and the setVisibility override forces it to 3 whenever the view becomes GONE, by any
 * path. Taps on the panel or its icon go through onClick, which keeps network-error taps to itself
 * and forwards the rest to the listener from setOnLayoutClickListener. The no-data message comes
 * from setEmptyTips, with a built-in default when none was set.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.AppCache;
import com.quararen.ut.NetUtil;
import com.galmeto.base.R;

@NBSInstrumented
public class CommonEmptyView extends FrameLayout implements View.OnClickListener, IEmptyView {
    /**
     * Gates onClick entirely; every setErrorType branch that shows content sets it back to true.
     */
    private boolean clickEnable = true;
    TextView emptyText;
    ImageView img;
    private OnClickListener listener;
    private int mErrorState;
    /**
     * Kept so no-data states re-applied later through refreshEmptyView reuse the last tip given to
     * setEmptyTips.
     */
    private String strNoDataContent = "";

    public CommonEmptyView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Called from every constructor after super returns, so the field initializers have already
     * run.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_custom_empty, this);
        // Starting GONE goes through the override, so mErrorState is 3 before any setErrorType
        // call.
        setVisibility(View.GONE);
        // -1 is the ARGB int 0xFFFFFFFF, an opaque white background covering the content
        // underneath.
        setBackgroundColor(-1);
        setOnClickListener(this);
        this.img = (ImageView) findViewById(R.id.img);
        this.emptyText = (TextView) findViewById(R.id.empty_text);
        // The icon gets the same handler as the panel, so a tap on either reaches onClick.
        this.img.setOnClickListener(this);
    }

    private void refreshEmptyView() {
        // TextUtils.isEmpty is true for null and "", so both fall back to the fixed default text.
        this.emptyText.setText(TextUtils.isEmpty(this.strNoDataContent) ? "暂无内容" : this.strNoDataContent);
    }

    public int getErrorState() {
        return this.mErrorState;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (this.clickEnable) {
            // In network-error state the registered listener is never called; the early return
            // repeats the exit call so enter and exit stay paired.
            if (this.mErrorState == 1) {
                Toast.makeText(AppCache.getContext(), "TODO, Network Settings", Toast.LENGTH_LONG).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            OnClickListener onClickListener = this.listener;
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setEmptyIcon(int resId) {
        this.img.setImageResource(resId);
    }

    /**
     * The text is written at once only if the view was found; an empty tip shows blank now, but a
     * later no-data state shows the default instead.
     */
    public void setEmptyTips(String pEmptyTips) {
        this.strNoDataContent = pEmptyTips;
        TextView textView = this.emptyText;
        if (textView != null) {
            textView.setText(this.strNoDataContent);
        }
    }

    @Override
    public void setErrorType(int error) {
        // Shown before the switch, so an unrecognised type leaves the panel visible with its
        // previous icon and text.
        setVisibility(View.VISIBLE);
        NetUtil.isNetworkConnected(getContext());
        // 1: network error, 2: no data, 3: hide, 4: load more; other values are ignored
        switch (error) {
            case 1:
                this.mErrorState = 1;
                // Network errors use a fixed text and ignore strNoDataContent.
                this.emptyText.setText("网络异常");
                this.img.setBackgroundResource(R.drawable.pic_empty_network);
                this.img.setVisibility(View.VISIBLE);
                this.clickEnable = true;
                return;
            case 2:
                this.mErrorState = 2;
                this.img.setBackgroundResource(R.drawable.homepage_img_no);
                this.img.setVisibility(View.VISIBLE);
                refreshEmptyView();
                this.clickEnable = true;
                return;
            case 3:
                // Goes through the override, which records state 3.
                setVisibility(View.GONE);
                return;
            case 4:
                // Looks identical to case 2; only the stored state differs, so getErrorState can
                // tell them apart.
                this.mErrorState = 4;
                this.img.setBackgroundResource(R.drawable.homepage_img_no);
                this.img.setVisibility(View.VISIBLE);
                refreshEmptyView();
                this.clickEnable = true;
                return;
            default:
                return;
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the view (GONE) marks the hidden state
        if (visibility == 8) {
            // Only hiding changes the state here; making the view VISIBLE leaves mErrorState as it
            // was.
            this.mErrorState = 3;
        }
        super.setVisibility(visibility);
    }

    public void setEmptyTips(@StringRes int strId) {
        // Resolves the string resource with the view's own context, then follows the String
        // overload.
        setEmptyTips(getContext().getString(strId));
    }

    public CommonEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
