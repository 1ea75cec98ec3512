/*
 * Process-wide holder of the selected parent and menu IDs; clear sets both back to 0, the same as
 * a fresh instance.
 */
package com.drabetro.cloud.views;

/**
 * 当前选中的频道（父菜单ID、频道ID）
 */
public class MenuSelection {

    private static final MenuSelection INSTANCE = new MenuSelection();

    public int parentId;
    public int menuId;

    public static MenuSelection getInstance() {
        return INSTANCE;
    }

    public void clear() {
        parentId = 0;
        menuId = 0;
    }
}
