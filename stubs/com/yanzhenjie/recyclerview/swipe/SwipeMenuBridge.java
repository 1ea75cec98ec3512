// Stands in for yanzhenjie's SwipeRecyclerView 1.x: the tapped menu item's row (its adapter position).
package com.yanzhenjie.recyclerview.swipe;

/**
 * Holds only the adapter position; the library's bridge also gives the menu's direction, the
 * item's position in the menu and closeMenu().
 */
public class SwipeMenuBridge {

    private final int adapterPosition;

    SwipeMenuBridge(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
