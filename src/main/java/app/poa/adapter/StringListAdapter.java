/*
 * Shows a list of strings whose rows and delete callbacks come from SearchHistoryHolders, and can
 * cap how many rows appear.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.SearchHistoryHolders;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class StringListAdapter extends RefreshListenerHost<String>
{
    private SearchHistoryHolders.OnItemDeleteListener deleteListener;
    /**
     * Zero or a negative value means no cap; the default is zero.
     */
    private int limit;

    public StringListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType)
    {
        return SearchHistoryHolders.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount()
    {
        // With a limit of 5 and 8 strings, 5 rows show; with 3 strings, all 3 show.
        if (limit > 0 && list.size() > limit) {
            return limit;
        }
        return super.getItemCount();
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
        // Notifying here makes the new cap take effect at once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position)
    {
        // The full list, the position and this adapter are passed on so the holder code can reach
        // all the data. deleteListener stays null until setOnItemDeleteListener is called.
        SearchHistoryHolders.bindViewHolder(holder, list, position, this, deleteListener);
    }

    public void setOnItemDeleteListener(SearchHistoryHolders.OnItemDeleteListener deleteListener)
    {
        this.deleteListener = deleteListener;
    }
}
