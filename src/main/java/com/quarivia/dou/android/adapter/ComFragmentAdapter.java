package com.quarivia.dou.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of a ViewPager, one given fragment each, in the order of the list. Only the page shown
 * is resumed, so lazy pages load when they are first shown. A new adapter set on the same pager
 * removes the fragments of the old one, so a screen that rebuilds its pages gets fresh fragments.
 */
public class ComFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public ComFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
