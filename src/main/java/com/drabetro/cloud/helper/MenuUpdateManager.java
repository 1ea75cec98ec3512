/*
 * Decides whether a top menu should show an update mark on its submenu indicator by comparing
 * cached menu data with fresh data. load must run first. It reads the cached indicator and splash
 * menu from AppData, creates updateFlags and resets dataChanged. Without it, compareSplashMenu
 * fails on the null map, and both compare methods skip their comparison while the cached data is
 * null. checkIndicatorChanged sets the global dataChanged flag, and compareSplashMenu sets one
 * flag per menu id, but only while dataChanged is false. hasIndicatorUpdate saves a true per-menu
 * result under "<menuid>_indicator_update" in XmlUtils, so the mark stays until
 * clearIndicatorUpdate writes false.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.cmstopcloud.librarys.utils.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuUpdateManager {


    /**
     * Shared instance; updateFlags and the cached entities live on it between load and the checks.
     */
    private static MenuUpdateManager instance;

    /**
     * Set only by checkIndicatorChanged and reset by load. While it is true, every menu with a
     * submenu reports an update.
     */
    private boolean dataChanged = false;

    /**
     * Only menus that have children and a non-null submenu can report. A missing flag counts as
     * false, and the stored key is then the fallback. For example, menu 5 flagged true saves
     * "5_indicator_update" as true and returns true, and later calls keep returning true from
     * storage until it is cleared.
     */
    public boolean hasIndicatorUpdate(MenuEntity menuEntity, Context context) {
        if (menuEntity != null && menuEntity.isHaschild()) {
            if (menuEntity.getSubmenu() != null) {
                if (dataChanged) {
                    return true;
                }
                Boolean check = updateFlags == null ? null : updateFlags.get(menuEntity.getMenuid());
                boolean updated = false;
                if (check == null) {
                    updated = false;
                } else {
                    updated = check;
                }
                if (updated) {
                    XmlUtils.getInstance(context).saveKey(menuEntity.getMenuid() + "_indicator_update", true);
                }
                return updated || XmlUtils.getInstance(context).getKeyBooleanValue(menuEntity.getMenuid() + "_indicator_update", false);
            }
        }
        return false;
    }


    /**
     * Reloads the cached data and clears every flag, so earlier comparison results are dropped.
     */
    public void load(Context context) {
        indicatorEntity = AppData.getInstance().getSubEntity(context);
        splashMenuEntity = AppData.getInstance().getSplashMenuEntity(context);
        updateFlags = new HashMap<>();
        dataChanged = false;
    }


    /**
     * Maps each menu id to its submenu, for menus with children only. If a menu id repeats, the
     * later entry replaces the earlier one.
     */
    private HashMap<Integer, List<MenuChildEntity>> collectSubmenus(SplashMenuEntity entity) {
        HashMap<Integer, List<MenuChildEntity>> result = new HashMap<>();
        if (entity != null && entity.getMenu() != null) {
            for (MenuEntity menuEntity : entity.getMenu()) {
                if (menuEntity.isHaschild()) {
                    if (menuEntity.getSubmenu() != null) {
                        result.put(menuEntity.getMenuid(), menuEntity.getSubmenu());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the same guards and key as hasIndicatorUpdate, so only menus that could be marked are
     * reset.
     */
    public void clearIndicatorUpdate(MenuEntity entity, Context context) {
        if (entity != null && entity.isHaschild()) {
            if (entity.getSubmenu() != null) {
                XmlUtils.getInstance(context).saveKey(entity.getMenuid() + "_indicator_update", false);
            }
        }
    }

    /**
     * Does nothing before load or when given null. Otherwise it overwrites dataChanged, so a later
     * call with equal data turns it back to false.
     */
    public void checkIndicatorChanged(IndicatorEntity second) {
        if (indicatorEntity != null && second != null) {
            List<MenuChildEntity> first = flattenIndicator(indicatorEntity);
            List<MenuChildEntity> otherList = flattenIndicator(second);
            dataChanged = !isSameChildren(first, otherList);
        }
    }

    /**
     * Joins the recommend list with the children of every indicator group into one list. The
     * grouping is lost, so moving a child from one group to another is not counted as a change.
     */
    private List<MenuChildEntity> flattenIndicator(IndicatorEntity entity) {
        List<MenuChildEntity> firstLevel = new ArrayList<>();
        if (entity != null) {
            if (entity.getRecommend() != null) {
                firstLevel.addAll(entity.getRecommend());
            }
            if (entity.getList() != null) {
                for (IndicatorEntity.Indicator indicator : entity.getList()) {
                    if (indicator.getChildren() != null) {
                        firstLevel.addAll(indicator.getChildren());
                    }
                }
            }
        }
        return firstLevel;
    }


    /**
     * Null until load runs; after that, it maps a menu id to whether its submenu differs from the
     * cached one.
     */
    private HashMap<Integer, Boolean> updateFlags;

    // Flags every menu whose submenu differs from the cached splash menu
    public void compareSplashMenu(SplashMenuEntity otherEntity) {
        // Only menu ids in the fresh data get a flag. An id missing from the cached data is
        // flagged true, because isSameChildren returns false for a null first list. For example,
        // fresh menu 9 with no cached menu 9 is flagged true.
        if (splashMenuEntity != null && otherEntity != null) {
            if (dataChanged) {
                return;
            }
            HashMap<Integer, List<MenuChildEntity>> first = collectSubmenus(splashMenuEntity);
            HashMap<Integer, List<MenuChildEntity>> second = collectSubmenus(otherEntity);
            for (Integer key : second.keySet()) {
                if (isSameChildren(first.get(key), second.get(key))) {
                    updateFlags.put(key, false);
                } else {
                    updateFlags.put(key, true);
                }
            }
        }
    }


    /**
     * Returns false when first is null or the sizes differ. Otherwise each child in first must
     * match some child in second, and order does not matter. Only first's children are searched
     * for, so [A, A] against [A, B] counts as the same.
     */
    private boolean isSameChildren(List<MenuChildEntity> first, List<MenuChildEntity> second) {
        if (first == null) {
            return false;
        }
        if (first.size() != second.size()) {
            return false;
        }
        for (MenuChildEntity firstChild : first) {
            boolean hasEqual = false;
            for (MenuChildEntity secondChild : second) {
                if (isSameChild(firstChild, secondChild)) {
                    hasEqual = true;
                }
            }
            if (!hasEqual) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two children match on site id and menu id alone; other fields are not compared.
     */
    private boolean isSameChild(MenuChildEntity first, MenuChildEntity second) {
        return first.getSiteid() == second.getSiteid()
                && first.getMenuid() == second.getMenuid();
    }

    private IndicatorEntity indicatorEntity;

    private SplashMenuEntity splashMenuEntity;

    /**
     * Creates the manager on first call; every later call returns that same object, so state from
     * load carries over.
     */
    public static MenuUpdateManager getInstance() {
        if (instance == null) {
            instance = new MenuUpdateManager();
        }
        return instance;
    }


}
