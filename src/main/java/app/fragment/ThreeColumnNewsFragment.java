package app.fragment;

import android.util.SparseArray;
import android.view.View;

import com.drabetro.cloud.entities.MenuChildEntity;
import com.wondertek.cj_yun.R;

import app.utils.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreeColumnNewsFragment extends NewsContainerFragment2 {

    private void applyBlackModeMenu() {
        if (menuEntity != null && currentView != null && menuEntity.isIs_black_mode()) {
            ThemeHelper.applyBlackMode(currentView, 1);
        }
    }

    @Override
    protected void applySelectedMenus(List<Integer> selectedMenuIds, List<Integer> unselectedMenuIds, SparseArray<MenuChildEntity> originEntities, SparseArray<MenuChildEntity> groundEntities, HashMap<Integer, List<MenuChildEntity>> allMenus, List<MenuChildEntity> groundMenu, ArrayList<MenuChildEntity> unselectedEntities) {
        super.applySelectedMenus(selectedMenuIds, unselectedMenuIds, originEntities, groundEntities, allMenus, groundMenu, unselectedEntities);
        if (unselectedEntities != null) {
            unselectedEntities.clear();
            if (groundMenu != null) {
                unselectedEntities.addAll(groundMenu);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_three_column_newscontainer;
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        applyBlackModeMenu();
    }

    public void hideContainer() {
        headerStub.setVisibility(View.GONE);
    }

    public void showContainer() {
        headerStub.setVisibility(View.VISIBLE);
    }
}
