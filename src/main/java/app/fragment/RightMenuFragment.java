/*
 * Shows a grid of menu shortcuts taken from the template kit configuration, plus a fixed weather
 * entry added at the end. Tapping a cell starts the screen for that entry's menu id. The adapter
 * is filled in initData and attached to the grid in afterViewInit, after initView has found the
 * grid.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.drabetro.cloud.adapters.RightMenuAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

public class RightMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private SplashStartEntity splashStart;
    private List<MenuEntity> menuItems;
    private GridView menuGrid;
    private RightMenuAdapter gridAdapter;
    private ImageView backgroundImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_right;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fixed weather entry is appended directly to the list returned here. The adapter and
        // the click handler both use that same list.
        menuItems = TemplateManager.getKitConfiguration(currentActivity);
        //加入天气固定菜单
        menuItems.add(new MenuEntity(-100, getString(R.string.weather), "slidingmenu"));
        gridAdapter = new RightMenuAdapter();
        gridAdapter.setData(currentActivity, menuItems);

   }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView(View view) {
        menuGrid = findView(R.id.right_menu_gridview);
        menuGrid.setOnItemClickListener(this);
        backgroundImage = findView(R.id.right_menu_bg);
        ActivityUtils.setThemeBg(currentActivity, splashStart, backgroundImage);
    }

    @Override
    protected void afterViewInit() {
        // The adapter is attached here and not in initView, since the grid only exists once
        // initView has run.
        menuGrid.setAdapter(gridAdapter);

    }

    /**
     * The tapped position indexes the same menuItems list the adapter was built from, including
     * the trailing weather entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuEntity entity = menuItems.get(position);
        ActivityUtils.startActivityForMenu(currentActivity, entity.getMenuid());
    }
}
