/*
 * Callback for a chosen menu item, giving its MenuEntity and its position in the list.
 */
package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.MenuEntity;

public interface OnMenuItemSelectedListener {

    void onMenuItemSelected(MenuEntity entity, int position);
}
