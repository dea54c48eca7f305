/*
 * Serves a fixed list of fragments as ViewPager pages by position, with the page count following
 * the list's size. The context argument is taken but never kept.
 */
package com.selmero.yuan.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of HomeFragment's ViewPager: the given fragments, in their order.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed, not copied, so the caller's list and the pager's pages are the same list.
     */
    private final List<Fragment> mFragments;

    public HomePagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
