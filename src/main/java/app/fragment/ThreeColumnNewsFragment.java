/*
 * Shows a news container whose child menus are always exactly the selected submenu. It can hide or
 * show its header stub on demand and applies the black theme after view setup.
 */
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
    protected void applySelectedMenus(List<Integer> savedIds, List<Integer> latestIds, SparseArray<MenuChildEntity> savedMap, SparseArray<MenuChildEntity> latestMap, HashMap<Integer, List<MenuChildEntity>> pullMap, List<MenuChildEntity> submenu, ArrayList<MenuChildEntity> menuChildren) {
        // After the base selection runs, menuChildren is overwritten with the submenu. A null
        // submenu leaves it empty, and a null menuChildren leaves everything unchanged.
        super.applySelectedMenus(savedIds, latestIds, savedMap, latestMap, pullMap, submenu, menuChildren);
        if (menuChildren != null) {
            menuChildren.clear();
            if (submenu != null) {
                menuChildren.addAll(submenu);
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
        // GONE removes the header stub from layout as well as hiding it, so the content below
        // moves up.
        headerStub.setVisibility(View.GONE);
    }

    public void showContainer() {
        headerStub.setVisibility(View.VISIBLE);
    }
}
