/*
 * Creates and binds search-history rows, each showing one stored query string with a delete
 * button. bind hides the divider on the last row and wires the delete button. On a tap, the
 * caller's OnItemDeleteListener is told first, and then the RefreshListenerHost is told the row
 * was removed. The row's position is read when the button is tapped, not captured when the row is
 * bound.
 */
package app.poa.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryHolders {

    public interface OnItemDeleteListener {
        /**
         * v is the tapped delete button, and position is the holder's adapter position at the
         * moment of the tap.
         */
        void onItemDelete(View v, int position);
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_search_history_item_view, parent, false);
        return new SearchHistoryViewHolder(parent.getContext(), view);
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, List<String> list, int position, RefreshListenerHost host, OnItemDeleteListener listener) {
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;
        viewHolder.bind(list, position, host, listener);
    }

    public static class SearchHistoryViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private TextView historyText;
        private TextView deleteButton;
        private TextView iconText;
        private View dividerLine;

        public SearchHistoryViewHolder(Context context, View itemView) {
            super(itemView);
            historyText = itemView.findViewById(R.id.search_history_text);
            deleteButton = itemView.findViewById(R.id.delete_item);
            iconText = itemView.findViewById(androidx.core.R.id.icon);
            dividerLine = itemView.findViewById(R.id.line);
            BgTool.setTextColorAndIcon(context, deleteButton, R.string.text_icon_close, com.zt.player.R.color.color_999999, true);
            BgTool.setTextColorAndIcon(context, iconText, R.string.text_icon_poa_search);
        }

        public void bind(List<String> list, int position, RefreshListenerHost host, OnItemDeleteListener listener) {
            // The divider is made visible first because a recycled holder may still have it hidden
            // from an earlier last row. For a list of 5, only position 4 hides it.
            dividerLine.setVisibility(View.VISIBLE);
            if (position == list.size() - 1) {
                dividerLine.setVisibility(View.GONE);
            }
            historyText.setText(list.get(position));
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion only goes ahead while the host has a list that is not empty;
                    // otherwise the tap does nothing.
                    if (host != null && host.getList() != null && host.getList().size() > 0) {
                        if (listener != null) {
                            // The listener runs before notifyItemRemoved, so any change it makes
                            // to the data happens before the host is told the row is gone.
                            listener.onItemDelete(v, getAdapterPosition());
                        }
                        host.notifyItemRemoved(getAdapterPosition());
                    }
                }
            });
        }
    }
}
