/*
 * Routes FragmentPagerAdapter's callbacks to overridable hooks for count, page, title, page key
 * and position, and refresh calls notifyDataSetChanged. With the default hooks there are no pages.
 */
package com.drabetro.cloud.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 翻页的界面：子类给出界面的个数和每一个（或直接覆盖 getCount、getItem）；界面按 getPageKey 认，换了顺序也能找回
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public int getFragmentCount() {
        return 0;
    }

    public Fragment getFragment(int position) {
        return null;
    }

    public CharSequence getTitle(int position) {
        return null;
    }

    public String getPageKey(int position) {
        // The default key is the index, so each page stays tied to its position unless a subclass
        // returns a key that moves with the page.
        return String.valueOf(position);
    }

    public int getFragmentPosition(Object object) {
        // POSITION_UNCHANGED keeps the existing fragments on refresh; a subclass can return
        // POSITION_NONE to have a page rebuilt.
        return POSITION_UNCHANGED;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getFragmentCount();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        // The fragment manager finds an existing fragment by this id, so equal keys reuse one
        // fragment; for example, key "3" always gives "3".hashCode(), which is 51.
        return getPageKey(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        return getFragmentPosition(object);
    }
}
