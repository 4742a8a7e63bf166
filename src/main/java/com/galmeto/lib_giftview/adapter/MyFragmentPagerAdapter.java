/*
 * Pages over a fixed fragment list. Pages that leave the window are hidden instead of destroyed,
 * and shown again when they come back. Each fragment therefore stays added to the manager once it
 * has been created.
 */
package com.galmeto.lib_giftview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        fragmentManager = fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 只隐藏 Fragment，不调用父类的销毁
        Fragment fragment = fragments.get(position);
        // commitAllowingStateLoss lets this run even after the host's state has been saved. The
        // hide can then be lost if that state is restored.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super finds the already-added fragment by its tag, or adds it the first time. show then
        // reverses the hide done in destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
        // which goes through the hide and show overrides above.
        return POSITION_NONE;
    }
}
