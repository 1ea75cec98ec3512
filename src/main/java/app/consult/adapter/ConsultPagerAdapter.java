/*
 * Builds one pager page per area item, choosing each fragment type from the item's list_type and
 * feeding it from the shared start data. setAreaItems stores the items, rebuilds the whole
 * fragment list and notifies the pager. Because getItemPosition returns POSITION_NONE, existing
 * pages are recreated on each change. Page titles are read from the area items at the same index
 * as the fragments.
 */
package app.consult.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.adapters.BaseFragmentStatePagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.fragment.ConsultAreaFragment;
import com.drabetro.cloud.consult.fragment.ConsultStartDataFragment;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.NewItem;

import app.fragment.FiveSpecialFragment;
import app.fragment.LinkDetailFragment;
import app.fragment.SpecialFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsultPagerAdapter extends BaseFragmentStatePagerAdapter {
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<ConsultAreaItemEntity> areaItems;
    private Context context;
    private ConsultStartDataEntity startData;

    public ConsultPagerAdapter(Context context, FragmentManager fm, ConsultStartDataEntity startData) {
        super(fm);
        this.context = context;
        this.startData = startData;
    }

    private BaseFragment createNewsFragment() {
        // Template values of 5 and above use FiveSpecialFragment, so template 4 gets
        // SpecialFragment and template 5 gets FiveSpecialFragment.
        boolean specialStyle = TemplateManager.getTemplates(context) >= 5;
        if (specialStyle) {
            return new FiveSpecialFragment();
        } else {
            return new SpecialFragment();
        }
    }

    private void rebuildFragments() {
        fragments.clear();
        if (areaItems == null) {
            return;
        }
        // Nulls are removed from the caller's list in place, not merely skipped. This keeps
        // areaItems and fragments the same size, so getPageTitle(i) names the entry whose page
        // getItem(i) returns.
        areaItems.removeAll(Collections.singleton(null));
        for (ConsultAreaItemEntity entity : areaItems) {
            if (entity != null) {
                fragments.add(createFragment(entity));
            }
        }
    }

    public void setAreaItems(List<ConsultAreaItemEntity> areaItems) {
        this.areaItems = areaItems;
        rebuildFragments();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    private BaseFragment createFragment(ConsultAreaItemEntity entity) {
        BaseFragment fragment = null;
        Bundle args = null;
        if (entity != null) {
            // A list_type of 3 shows the start data page, 2 opens the content named by startData's
            // force_id, and any other value opens a ConsultAreaFragment for the entry. Every
            // branch sets a fragment, so a non-null entity never yields null.
            if (entity.getList_type() == 3) {
                args = new Bundle();
                fragment = new ConsultStartDataFragment();
                args.putSerializable("startData", startData);
            } else if (entity.getList_type() == 2) {
                args = new Bundle();
                NewItem item = new NewItem();
                // The NewItem gets appid 10 and force_id as its content id; for example, a
                // force_id of 42 becomes "42". With force_type 1 it goes to the template-chosen
                // fragment under key "entity". With any other force_type it goes to
                // LinkDetailFragment under "newItem".
                item.setAppid(10);
                item.setContentid(startData.getForce_id() + "");
                item.setPageSource(startData.getPageSource());
                if (startData.getForce_type() == 1) {
                    args.putSerializable("entity", item);
                    fragment = createNewsFragment();
                } else {
                    args.putSerializable("newItem", item);
                    fragment = new LinkDetailFragment();
                }
            } else {
                args = new Bundle();
                fragment = new ConsultAreaFragment();
                // The entity is put into the arguments as it is, so setting pageSource here also
                // changes the caller's area item.
                entity.setPageSource(startData.getPageSource());
                args.putSerializable("menuItem", entity);
            }
        }
        if (fragment != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return areaItems.get(position).getName();
    }

    // Always recreate pages when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
