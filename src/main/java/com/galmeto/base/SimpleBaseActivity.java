package com.galmeto.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararen.frame.FinalActivity;

/**
 * A screen without a ViewModel: onCreate lays out requestLayoutId() (under a toolbar unless isToolBarEnable()
 * says no; its title in the middle when isTitleCenter() says so), then calls initView and setViewData.
 */
public abstract class SimpleBaseActivity extends FinalActivity {
    private TextView centerTitle;

    protected abstract int requestLayoutId();

    protected abstract void setViewData(Bundle savedInstanceState);

    protected void initView(View contentView) {
    }

    protected boolean isToolBarEnable() {
        return true;
    }

    protected boolean isTitleCenter() {
        return false;
    }

    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(requestLayoutId(), null);
        if (isToolBarEnable()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            Toolbar toolbar = new Toolbar(this);
            root.addView(toolbar);
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
            setSupportActionBar(toolbar);
            if (isTitleCenter()) {
                centerTitle = new TextView(this);
                centerTitle.setTextSize(17);
                toolbar.addView(centerTitle, new Toolbar.LayoutParams(Gravity.CENTER));
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        } else {
            setContentView(content);
        }
        initView(content);
        setViewData(savedInstanceState);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (centerTitle != null) centerTitle.setText(title);
    }
}
