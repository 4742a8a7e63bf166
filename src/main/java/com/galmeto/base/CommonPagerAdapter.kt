/*
 * Serves a fixed list of fragments to a ViewPager: position n returns the n-th fragment, and the
 * page count is the list's size.
 */
package com.galmeto.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of a ViewPager, one fragment each.
 */
class CommonPagerAdapter(private val fragments: List<Fragment>, fm: FragmentManager?) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
