/*
 * Channel editor for one menu. initData copies the "lists" extra into mine, finds the current
 * channel by "index", and fills others with every channel of the menu's indicator groups that is
 * in neither list, matched by menu id. Clicks move channels between the two lists or reorder mine,
 * and each change goes through changed, which posts an EBCategoryEntity, rewrites this menu's
 * stored channel rows from mine and rebuilds both grids. A plain click in mine posts type 3 for
 * that channel and closes.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.EBCategoryEntity;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dbkit.sqlite.core.helper.DbManager;
import dbkit.sqlite.core.helper.OrmHelper;
import de.greenrobot.event.EventBus;

/**
 * 编辑频道：我的频道（点击切换到该频道；编辑时点击删除、长按移到最前）与其它频道（点击增加）。
 * 每次改动以 EBCategoryEntity 报给频道容器，并把我的频道存到本地（频道容器下次按它显示）。
 * Intent："lists" 我的频道，"index" 当前频道，"menuID" 所属菜单
 */
public class IndicatorSelectAty extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Order in this list becomes each channel's stored sort value in changed.
     */
    private ArrayList<MenuChildEntity> mine;
    private final ArrayList<MenuChildEntity> others = new ArrayList<>();
    /**
     * Channel showing when the editor opened; null when "index" is past the end. A long press
     * keeps it selected while it is still in mine.
     */
    private MenuChildEntity current;
    private int menuId;
    private boolean editing;
    private GridView mineGrid, otherGrid;
    private TextView editView;
    private OrmHelper<MenuChildEntity> dao;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indicator_select;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "lists" extra is required; a null extra makes the ArrayList constructor throw.
        mine = new ArrayList<>((ArrayList<MenuChildEntity>) getIntent().getSerializableExtra("lists"));
        menuId = getIntent().getIntExtra("menuID", 0);
        int index = getIntent().getIntExtra("index", 0);
        // Example: index 5 with 3 channels gives no current channel.
        current = index < mine.size() ? mine.get(index) : null;
        List<IndicatorEntity.Indicator> indicators = AppData.getInstance().getMenus(this, menuId);
        HashMap<Integer, List<MenuChildEntity>> children = AppData.getInstance().getMenusHashMap(this, menuId);
        // Missing indicator or child data leaves others empty.
        for (int i = 0; indicators != null && children != null && i < indicators.size(); i++) {
            List<MenuChildEntity> list = children.get(indicators.get(i).getId());
            for (int j = 0; list != null && j < list.size(); j++) {
                // A channel listed in several groups is added once, and channels already in mine
                // are left out.
                if (find(mine, list.get(j)) < 0 && find(others, list.get(j)) < 0) {
                    others.add(list.get(j));
                }
            }
        }
        dao = new OrmHelper<>(this);
    }

    @Override
    protected void initView() {
        mineGrid = (GridView) findView(R.id.indicator_mine);
        otherGrid = (GridView) findView(R.id.indicator_other);
        editView = (TextView) findView(R.id.indicator_edit);
        mineGrid.setOnItemClickListener(this);
        mineGrid.setOnItemLongClickListener(this);
        otherGrid.setOnItemClickListener(this);
        editView.setOnClickListener(this);
        findView(R.id.indicator_close).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        showChannels();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.indicator_edit) {
            // Edit mode only changes what clicks do; the grids are not rebuilt.
            editing = !editing;
            editView.setText(editing ? R.string.indicator_done : R.string.indicator_edit);
        } else if (v.getId() == R.id.indicator_close) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == otherGrid) {
            MenuChildEntity channel = others.remove(position);
            channel.setParentid(menuId);
            mine.add(channel);
            // Example: with 4 channels in mine, the added one gets position 4.
            channel.setPosition(mine.size() - 1);
            changed(new EBCategoryEntity(0, channel, null, 0));
        } else if (!editing) {
            // Posts type 3 with the clicked position and closes without saving, since nothing
            // changed.
            EventBus.getDefault().post(new EBCategoryEntity(3, mine.get(position), null, position));
            finish();
        } else if (mine.size() > 1) {
            MenuChildEntity channel = mine.remove(position);
            // Deleted channels go to the front of others.
            others.add(0, channel);
            changed(new EBCategoryEntity(1, channel, null, 0));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editing) {
            // Outside edit mode the long press is not consumed.
            return false;
        }
        // Example: [a, b, c] with c long-pressed becomes [c, a, b].
        mine.add(0, mine.remove(position));
        // The reported channel is current if still in mine (by menu id), else the new first, with
        // its index after the move as position: current b in [c, a, b] gets 2.
        MenuChildEntity selected = find(mine, current) < 0 ? mine.get(0) : current;
        selected.setPosition(find(mine, selected));
        // A copy of mine is posted, so later edits here do not change the list that was sent.
        changed(new EBCategoryEntity(2, selected, new ArrayList<>(mine), 0));
        return true;
    }

    /** 报给频道容器，存下我的频道，刷新显示 */
    private void changed(EBCategoryEntity event) {
        EventBus.getDefault().post(event);
        // Every stored row for this menu is deleted, then mine is saved in order with sort equal
        // to its index and isuse 0, so the table matches mine exactly.
        DbManager.getInstance(this).deleteWhere(dao, MenuChildEntity.class, "parentid =?", new String[]{String.valueOf(menuId)});
        for (int i = 0; i < mine.size(); i++) {
            mine.get(i).setParentid(menuId);
            mine.get(i).setSort(i);
            mine.get(i).setIsuse(0);
            DbManager.getInstance(this).saveEntity(dao, mine.get(i));
        }
        showChannels();
    }

    private void showChannels() {
        mineGrid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names(mine)));
        otherGrid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names(others)));
    }

    private static List<String> names(List<MenuChildEntity> channels) {
        List<String> names = new ArrayList<>();
        for (MenuChildEntity channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    private static int find(List<MenuChildEntity> channels, MenuChildEntity channel) {
        // A null channel is never found and gives -1.
        for (int i = 0; channel != null && i < channels.size(); i++) {
            // Matching uses only the menu id, so two objects for the same channel count as one.
            if (channels.get(i).getMenuid() == channel.getMenuid()) {
                return i;
            }
        }
        return -1;
    }
}
