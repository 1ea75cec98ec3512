/*
 * Pages over a list of fragments supplied from outside. setFragments swaps in the caller's list
 * and refreshes the pager, and getItem and getCount read directly from that list.
 */
package app.consult.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class ConsultFragmentPagerAdapter extends BaseFragmentPagerAdapter {
    protected List<Fragment> fragments = new LinkedList<>();


    public ConsultFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null argument leaves the current pages as they are. Otherwise the caller's own list object
     * is stored by reference, not copied.
     */
    public void setFragments(List fragments) {
        if (fragments == null) {
            return;
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
