/*
 * Adds nothing to its parent: rows, selection marking and item lookup all come from
 * LeftMenuAdapter.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.MenuEntity;

import java.util.List;

/**
 * 发现页的菜单宫格（菜单多时用）：每格一个菜单名
 */
public class MenuGridAdapter extends LeftMenuAdapter {

    public MenuGridAdapter(Context context, List<MenuEntity> menus) {
        super(context, menus);
    }
}
