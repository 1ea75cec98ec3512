package app.broke.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.broke.tab.BrokeListFragment2;
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;

import java.util.ArrayList;
import java.util.List;

public class BrokePagerAdapter extends BaseFragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();
    private BrokeMenuEntity menu;
    private NewsBrokeSettingItem settingItem;

    public BrokePagerAdapter(FragmentManager fm) {
        super(fm);
    }


    /**
     * Null menu entries are skipped here, so fragment positions match menu.getList() only when it
     * holds no nulls. getTitle and getPageKey index the menu list directly.
     */
    private void rebuildFragments() {
        fragments.clear();
        if (this.menu == null) return;
        for (BrokeMenuEntity.BrokeMenuItem item : this.menu.getList()) {
            if (item != null) {
                fragments.add(createFragment(item));
            }
        }
    }


    public void setMenuData(BrokeMenuEntity menu,
                            NewsBrokeSettingItem settingItem) {
        this.menu = menu;
        this.settingItem = settingItem;
        // Fragments are rebuilt before refresh so the pager sees the new count.
        rebuildFragments();
        refresh();
    }

    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    private BaseFragment createFragment(BrokeMenuEntity.BrokeMenuItem item) {
        if (item != null) {
            BrokeListFragment2 baseFragment = new BrokeListFragment2();
            Bundle bundle = new Bundle();
            // Writes the menu's page source onto the item itself before it is serialized into the
            // arguments.
            item.setPageSource(menu.getPageSource());
            bundle.putSerializable("menuItem", item);
            bundle.putSerializable("settingsEntity", settingItem);
            bundle.putBoolean("isMyBroke", false);
            baseFragment.setArguments(bundle);
            return baseFragment;
        }
        return null;
    }

    @Override
    public String getPageKey(int position) {
        BrokeMenuEntity.BrokeMenuItem item = menu.getList().get(position);
        // Example: id 12 and name News give the key 12News.
        return item.getId() + item.getName();
    }

    @Override
    public int getFragmentCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getTitle(int position) {
        BrokeMenuEntity.BrokeMenuItem item = menu.getList().get(position);
        return item.getName();
    }

    @Override
    public int getFragmentPosition(Object object) {
        // Every page reports as changed, so a refresh recreates all fragments rather than keeping
        // the old ones.
        return POSITION_NONE;
    }
}
