package com.drabetro.cloud.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 翻页的界面：子类给出界面的个数和每一个
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public abstract int getFragmentCount();

    public abstract Fragment getFragment(int position);

    @Override
    public int getCount() {
        return getFragmentCount();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
}
