/*
 * A white placeholder view that fills its parent and shows an image, with optional tip text, for
 * an error state. It hides itself when there is no error. setErrorType picks the look for each
 * code: 1, 2 and 4 show the view, and 3 hides it. It also stores the code and decides whether taps
 * are forwarded. onClick checks that stored code and the click flag before passing the tap to the
 * listener from setClickListener. Any call to setVisibility(GONE) resets the stored code to 3, so
 * getErrorType reports 3 whenever the view has been hidden.
 */
package com.galmeto.imglist.album;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.AppCache;
import com.quararen.ut.NetUtil;
import com.galmeto.base.widget.IEmptyView;
import com.galmeto.imglist.R;

@NBSInstrumented
public class AlbumEmptyView extends FrameLayout implements View.OnClickListener, IEmptyView {
    ImageView imageView;
    TextView tipsView;
    private View.OnClickListener clickListener;
    /**
     * Starts true, so taps are forwarded before any error type is set. setErrorType turns it off
     * for type 1 and back on for types 2 and 4. Type 3 and unknown codes leave it as it was.
     */
    private boolean clickEnabled = true;
    private int errorType;
    private String tips = "";

    public AlbumEmptyView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every constructor calls this after super. The layout is inflated into this frame itself. The
     * setVisibility(GONE) call goes through the override below, so errorType is already 3 right
     * after construction. Both the frame and the image register this view as click listener, so a
     * tap on either one reaches onClick.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_album_empty, this);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.iv_empty_img);
        tipsView = (TextView) findViewById(R.id.tv_empty_tips);
        imageView.setOnClickListener(this);
    }

    private void clearState() {

    }

    public AlbumEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setImageRes(int res) {
        imageView.setImageResource(res);
    }

    public void setTips(String tips) {
        this.tips = tips;
        if (null != tipsView) {
            tipsView.setText(this.tips);
        }
    }

    /**
     * Resolves the resource and then goes through the String overload, so the stored field and the
     * text view always hold the same text.
     */
    public void setTips(@StringRes int tipsRes) {
        setTips(getContext().getString(tipsRes));
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The enter hook here is paired with an exit call on each return path below, including the
        // early return for type 1.
        NBSActionInstrumentation.onClickEventEnter(v,this);

        // While clicks are enabled, a stored type of 1 ends the tap without reaching the listener.
        // Every other type forwards the tap to clickListener, if one is set.
        if (clickEnabled) {
            switch (errorType) {
                case 1:
                    Toast.makeText(AppCache.getContext(), "TODO, Network Settings", Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    return;

                default:
                    break;
            }
            if (null != clickListener) {
                clickListener.onClick(v);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setErrorType(int errorType) {
        // The view is made visible first. Type 3 then hides it again, and that also resets
        // errorType through the setVisibility override. An unknown code leaves the view visible
        // with its previous image, flag and errorType.
        this.setVisibility(VISIBLE);
        NetUtil.isNetworkConnected(getContext());
        switch (errorType) {
            case 1:// 无网络
                this.errorType = 1;
                tipsView.setVisibility(View.GONE);
                // The network image comes from the base module's resources. The tip text is hidden
                // and taps are disabled for this type.
                imageView.setBackgroundResource(com.galmeto.base.R.drawable.pic_empty_network);
                imageView.setVisibility(View.VISIBLE);
                clickEnabled = false;
                break;
            case 2:// 服务端错误
                this.errorType = 2;
                imageView.setBackgroundResource(R.drawable.ic_no_photo_inner);
                imageView.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.VISIBLE);
                clearState();
                clickEnabled = true;
                break;
            case 4:// 无数据
                this.errorType = 4;
                imageView.setBackgroundResource(R.drawable.ic_no_photo_inner);
                imageView.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.VISIBLE);
                clearState();
                clickEnabled = true;
                break;
            case 3:// 无错误
                this.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE resets the code. INVISIBLE keeps the stored error type.
        if (visibility == GONE) {
            // 隐藏时视为无错误
            errorType = 3;
        }
        super.setVisibility(visibility);
    }

    public int getErrorType() {
        return errorType;
    }
}
