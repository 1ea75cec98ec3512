// Stands in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe, built on android.support): a
// RecyclerView whose rows carry the right menu the creator fills, hidden until the row is swiped left; a tap on a menu
// item closes the menu and gives the listener the row's adapter position. Rows are the adapter's own, wrapped.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuCreator creator;
    private SwipeMenuItemClickListener itemClickListener;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** A row: the adapter's view and, after it, the right menu (shown by a left swipe). */
    private class SwipeMenuLayout extends LinearLayout {
        final LinearLayout menu;
        final ViewHolder content;
        private float downX;

        SwipeMenuLayout(Context context, ViewHolder content, int viewType) {
            super(context);
            this.content = content;
            addView(content.itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            menu = new LinearLayout(context);
            menu.setVisibility(GONE);
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            SwipeMenu right = new SwipeMenu();
            if (creator != null) {
                // The left menu is built and then dropped, so a creator's left items never show in
                // this stub, unlike the library, which shows them on a right swipe.
                creator.onCreateMenu(new SwipeMenu(), right, viewType);
            }
            for (SwipeMenuItem item : right.getMenuItems()) {
                menu.addView(menuItem(item));
            }
        }

        private View menuItem(SwipeMenuItem item) {
            TextView view = new TextView(getContext());
            view.setText(item.text);
            view.setTextSize(item.textSize);
            view.setTextColor(item.textColor);
            view.setGravity(Gravity.CENTER);
            view.setBackground(item.background);
            view.setLayoutParams(new LayoutParams(item.width, item.height));
            view.setOnClickListener(v -> {
                // The menu closes itself before the listener runs, unlike the library, which
                // leaves it open until the listener closes it through the bridge.
                menu.setVisibility(GONE);
                ViewHolder holder = getChildViewHolder(this);
                if (itemClickListener != null && holder.getBindingAdapterPosition() != NO_POSITION) {
                    itemClickListener.onItemClick(new SwipeMenuBridge(holder.getBindingAdapterPosition()));
                }
            });
            return view;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                float moved = event.getX() - downX;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved < -slop && menu.getChildCount() > 0) {
                    // The menu appears all at once when the finger lifts after a leftward move
                    // past the touch slop; the library instead slides the row along with the
                    // finger.
                    menu.setVisibility(VISIBLE);
                } else if (moved > slop) {
                    menu.setVisibility(GONE);
                }
            }
            super.dispatchTouchEvent(event);
            return true;
        }
    }

    private class MenuAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        MenuAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SwipeMenuLayout row = new SwipeMenuLayout(parent.getContext(), inner.onCreateViewHolder(parent, viewType), viewType);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(row) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            SwipeMenuLayout row = (SwipeMenuLayout) holder.itemView;
            row.menu.setVisibility(View.GONE);
            inner.onBindViewHolder(row.content, position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }
    }
}
