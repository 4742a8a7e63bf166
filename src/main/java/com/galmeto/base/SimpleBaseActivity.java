/*
 * Builds a screen's layout around an optional toolbar, then runs the subclass hooks in a fixed
 * order. onCreate inflates requestLayoutId() with no parent. When the toolbar is enabled, it puts
 * that view in a vertical LinearLayout below a new Toolbar, which becomes the action bar;
 * otherwise the inflated view is the whole content. With a centered title, a TextView is added to
 * the toolbar, and onTitleChanged keeps its text in step with the activity title.
 */
package com.galmeto.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.frame.FinalActivity;

/**
 * A screen without a ViewModel: onCreate injects the route's extras, lays out requestLayoutId() (under a toolbar
 * unless isToolBarEnable() says no; its title in the middle when isTitleCenter() says so), then calls initView,
 * observeLiveData and setViewData in that order.
 */
public abstract class SimpleBaseActivity extends FinalActivity {
    public View mRootView;
    private Toolbar toolbar;
    private TextView centerTitle;

    protected abstract int requestLayoutId();

    protected abstract void setViewData(Bundle savedInstanceState);

    protected void initView(View contentView) {
    }

    protected void observeLiveData() {
    }

    protected boolean isToolBarEnable() {
        return true;
    }

    protected boolean isTitleCenter() {
        return false;
    }

    /** Runs after the layout is set and before initView. */
    protected void onContentViewSet() {
    }

    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // Inflated with no parent, so the root's own layout_ attributes are not applied; the
        // LinearLayout params below set its size instead.
        mRootView = getLayoutInflater().inflate(requestLayoutId(), null);
        if (isToolBarEnable()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            toolbar = new Toolbar(this);
            root.addView(toolbar);
            // Height 0 with weight 1 gives the content all the height the toolbar leaves.
            root.addView(mRootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
            setSupportActionBar(toolbar);
            if (isTitleCenter()) {
                centerTitle = new TextView(this);
                centerTitle.setTextSize(17);
                toolbar.addView(centerTitle, new Toolbar.LayoutParams(Gravity.CENTER));
                // The action bar's own title is hidden so the title shows once, in the centered
                // TextView.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        } else {
            setContentView(mRootView);
        }
        onContentViewSet();
        initView(mRootView);
        observeLiveData();
        setViewData(savedInstanceState);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // centerTitle is null unless the centered title was built, and then only the default title
        // handling runs.
        if (centerTitle != null) centerTitle.setText(title);
    }
}
