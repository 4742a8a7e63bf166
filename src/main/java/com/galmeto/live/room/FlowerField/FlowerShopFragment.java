/*
 * Shows a bottom dialog with a ViewPager of two pages, the shop at index 0 and the backpack at
 * index 1. Two tab images mirror the current page, whether it changes by a tab tap or a swipe.
 * userId, fieldIndex and backpackListener are read only once, in init, when the backpack page is
 * built, so their setters must run before the dialog is shown. initialTab picks the starting page.
 */
package com.galmeto.live.room.FlowerField;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quararen.logger.LogUtil;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.live.R;
import com.galmeto.live.room.FlowerField.backpack.FlowerBackpackFragment;
import com.galmeto.live.room.adapter.NewMyFragmentPagerAdapter;

import java.util.ArrayList;

public class FlowerShopFragment extends BaseDialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    ImageView shopTab;
    ImageView backTab;
    ImageView closeButton;
    private String userId;
    private int fieldIndex;
    BackpackListener backpackListener;
    /**
     * List order defines the tab indices that onClick and onPageSelected use.
     */
    ArrayList<Fragment> pages = new ArrayList<>();
    NewMyFragmentPagerAdapter pagerAdapter;
    int initialTab = 0;


    public FlowerShopFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.Bottom);
    }

    public void setBackpackListener(BackpackListener backpackListener) {
        this.backpackListener = backpackListener;
    }

    public void setInitialTab(int initialTab) {
        this.initialTab = initialTab;
    }

    public void setFieldIndex(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    public void setUserId(String uid) {
        userId = uid;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.flower_shop_layout;
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        View view = getView();
        viewPager = view.findViewById(R.id.vpShop);
        shopTab = view.findViewById(R.id.ivTabShop);
        backTab = view.findViewById(R.id.ivTabBack);
        closeButton = view.findViewById(R.id.ivClose);
        // Starts on the shop tab; if initialTab is 1, the page change fires onPageSelected, which
        // swaps the selection.
        shopTab.setSelected(true);
        backTab.setSelected(false);
        shopTab.setOnClickListener(this);
        backTab.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        ShopFragment shopFragment = new ShopFragment();
        // The backpack receives the setter values as they are at this moment; later setter calls
        // do not reach it.
        FlowerBackpackFragment backpackFragment = FlowerBackpackFragment.newInstance(userId, fieldIndex);
        backpackFragment.setBackpackListener(backpackListener);
        pages.add(shopFragment);
        pages.add(backpackFragment);
        // ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new NewMyFragmentPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // The listener is added before setCurrentItem so that starting on the backpack tab updates
        // the tab images.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(initialTab);
        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View view) {
        // Tab taps set the selection directly and move the page; onPageSelected then repeats the
        // same selection.
        if (view == shopTab) {
            shopTab.setSelected(true);
            backTab.setSelected(false);
            viewPager.setCurrentItem(0);
        } else if (view == backTab) {
            shopTab.setSelected(false);
            backTab.setSelected(true);
            viewPager.setCurrentItem(1);
        } else if (view == closeButton) {
            this.dismiss();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.log("onPageScrollStateChanged " + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.log("onPageScrolled " + position);
    }

    @Override
    public void onPageSelected(int position) {
        // Only two pages exist, so any other position leaves the tabs unchanged.
        if (position == 0) {
            shopTab.setSelected(true);
            backTab.setSelected(false);
        } else if (position == 1) {
            shopTab.setSelected(false);
            backTab.setSelected(true);
        }
        LogUtil.log("onPageSelected " + position);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onResume() {
        super.onResume();
    }
}
