package com.galmeto.live.room.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galmeto.lib_giftview.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The room's dialogs page their fragments as the gift panel does: pages are hidden, not destroyed.
 */
public class NewMyFragmentPagerAdapter extends MyFragmentPagerAdapter {

    public NewMyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
