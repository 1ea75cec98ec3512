/*
 * Shows a pager of broke-menu tabs and a grid for reordering them. setData must run before
 * afterViewInit, since showTabs hands brokeMenu and settingItem to the pager adapter. Tapping the
 * edit view toggles the grid. Entering edit mode builds a BrokeMenuAdapter over brokeMenu's list.
 * A long press and then a release over another cell moves that item. Leaving edit mode saves the
 * adapter's order without its first item through AppData and refills the tabs. Page changes go to
 * a parent BrokeTabFragment.
 */
package app.broke.tab;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.viewpagerindicator.TabPageIndicator;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.broke.adapter.BrokeMenuAdapter;
import app.broke.adapter.BrokePagerAdapter;

/**
 * 爆料的分类标签（第一个为“最新”）及各分类的爆料；编辑时分类可拖动换序，结束编辑时存下顺序（不含“最新”）并重排标签
 */
public class BrokeListFragment extends BaseFragment {

    private BrokeMenuEntity brokeMenu;
    private NewsBrokeSettingItem settingItem;
    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private BrokePagerAdapter pagerAdapter;
    private GridView menuGrid;
    private TextView editView;
    private BrokeMenuAdapter menuAdapter;
    /** 拖动中的分类（长按时定下），-1 为没有 */
    private int dragPosition = -1;

    public void setData(BrokeMenuEntity brokeMenu, NewsBrokeSettingItem settingItem) {
        this.brokeMenu = brokeMenu;
        this.settingItem = settingItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broke_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        viewPager = findView(R.id.view_pager);
        indicator = findView(R.id.indicator);
        menuGrid = findView(R.id.broke_menu_grid);
        editView = findView(R.id.broke_menu_edit);
        editView.setOnClickListener(this);
        // Returning true consumes the long press. The position is only recorded here; the move
        // happens in onTouch on ACTION_UP.
        menuGrid.setOnItemLongClickListener((parent, item, position, id) -> {
            dragPosition = position;
            return true;
        });
        // The fragment itself is the touch listener. onTouch returns false, so the grid still gets
        // every event for scrolling and long-press detection.
        menuGrid.setOnTouchListener(this);
        pagerAdapter = new BrokePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected index is passed on only when the parent is a BrokeTabFragment; any
                // other parent gets nothing.
                if (getParentFragment() instanceof BrokeTabFragment) {
                    ((BrokeTabFragment) getParentFragment()).setPosition(position);
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        showTabs();
    }

    private void showTabs() {
        pagerAdapter.setMenuData(brokeMenu, settingItem);
        indicator.notifyDataSetChanged();
    }

    /** 重新加载已显示的分类；界面还没有时不用做什么，显示时自会加载 */
    @Override
    public void reloadData() {
        if (pagerAdapter == null) {
            return;
        }
        // Only child fragments extending BaseFragment are reloaded, and each reloads itself.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).reloadData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.broke_menu_edit) {
            // The grid's visibility doubles as the edit-mode flag. A hidden grid means this click
            // enters edit mode, and a visible one means it leaves.
            setEditing(menuGrid.getVisibility() != View.VISIBLE);
        }
    }

    /** 长按一个分类（“最新”除外）后，松手处是它的新位置 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // dragPosition > 0 rules out both no drag (-1) and the first item at 0. For example,
        // long-pressing position 3 and releasing over position 1 calls moveItem(3, 1).
        if (event.getAction() == MotionEvent.ACTION_UP && dragPosition > 0) {
            // pointToPosition gives -1 when the finger is over no item. The target > 0 check
            // rejects that as well as position 0.
            int target = menuGrid.pointToPosition((int) event.getX(), (int) event.getY());
            if (target > 0 && target != dragPosition) {
                menuAdapter.moveItem(dragPosition, target);
            }
            // Reset on every release, so a later plain tap cannot move anything.
            dragPosition = -1;
        }
        return false;
    }

    private void setEditing(boolean editing) {
        if (editing) {
            menuAdapter = new BrokeMenuAdapter(currentActivity, brokeMenu.getList());
            // The pager's current index is used as an index into brokeMenu's list to mark the tab
            // now shown.
            menuAdapter.setSelectedItem(brokeMenu.getList().get(viewPager.getCurrentItem()));
            // The menu-change callback is the adapter's own notifyDataSetChanged, so the grid
            // redraws when the adapter reports a change.
            menuAdapter.setMenuChangeListener(menuAdapter::notifyDataSetChanged);
            menuGrid.setAdapter(menuAdapter);
            menuAdapter.setEditing(true);
        } else {
            menuAdapter.setEditing(false);
            // Copied, so dropping index 0 leaves the adapter's list intact.
            List<BrokeMenuEntity.BrokeMenuItem> order = new ArrayList<>(menuAdapter.getItems());
            order.remove(0);
            AppData.getInstance().setBrokeMenu(currentActivity, order);
            showTabs();
        }
        // onClick reads this visibility as the edit flag the next time.
        menuGrid.setVisibility(editing ? View.VISIBLE : View.GONE);
        editView.setText(editing ? R.string.broke_menu_done : R.string.broke_menu_edit);
    }
}
