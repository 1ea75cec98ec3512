/*
 * Lists the splash menu entries that come after the first three and opens the one tapped. Fewer
 * than ten entries are shown as a single group in an OptionView; ten or more go into a grid. The
 * tapped entry is first tagged with the pageSource argument. initData must run before initView,
 * because initView reads menus and groups.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.MenuGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.views.OptionView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements OptionView.OnOptionClickListener, AdapterView.OnItemClickListener {
    /**
     * 显示菜单
     */
    private OptionView optionView;
    private List<MenuEntity> menus;
    private MenuGridAdapter menuAdapter;
    private GridView gridView;
    private ArrayList<List<MenuEntity>> groups;
    private String pageSource;

    @Override
    protected void initData(Bundle savedInstanceState) {
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(currentActivity);
        // The entries are the same objects as in the splash menu list, so setPageSource below
        // changes them there too. With 12 menus this keeps indices 3 to 11, which is 9 entries.
        menus = splashMenu.getMenu().subList(3, splashMenu.getMenu().size());
        groups = new ArrayList<>();
        // An empty remainder leaves groups empty, so the option view receives no groups.
        if (menus != null && !menus.isEmpty()) {
            groups.add(menus);
        }
        if (getArguments() != null) {
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View view) {
        optionView = findView(R.id.find_optionview);
        gridView = findView(R.id.find_gridview);
        // For example, 9 entries go to the option view as one group, and 10 entries switch to the
        // grid.
        if (menus.size() < 10) {
            optionView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            optionView.setData(groups);
            optionView.setOnItemClickListener(this);
        } else {
            gridView.setVisibility(View.VISIBLE);
            optionView.setVisibility(View.GONE);
            menuAdapter = new MenuGridAdapter(currentActivity, menus);
            gridView.setAdapter(menuAdapter);
            gridView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onOptionSelected(OptionView optionView, int groupPosition, int childPosition) {
        // groups holds at most the single menus list, so groupPosition 0 indexes the same entries
        // as the grid.
        groups.get(groupPosition).get(childPosition).setPageSource(pageSource);
        ActivityUtils.startActivity(currentActivity, groups.get(groupPosition).get(childPosition));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header rows, so its position indexes menus directly.
        menus.get(position).setPageSource(pageSource);
        ActivityUtils.startActivity(currentActivity, menus.get(position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }
}
