/*
 * Lists search results of mixed kinds through SearchResultHolders. That helper decides each item's
 * view type and whether it is displayable, builds the holders, and binds them with the list view
 * passed in at construction.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.SearchResultHolders;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class PoaSearchResultAdapter extends RefreshListenerHost<POASearchResultItemEntity>
{
    /**
     * The constructor takes the list view before the context, the reverse order of
     * PoaInfoRecyclerAdapter.
     */
    private final RecyclerViewWithHeaderFooter recyclerView;

    public PoaSearchResultAdapter(RecyclerViewWithHeaderFooter recyclerView, Context context)
    {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position)
    {
        return SearchResultHolders.getItemType(list.get(position));
    }

    /**
     * Overrides a RefreshListenerHost hook; SearchResultHolders decides for each item whether it
     * is displayable.
     */
    @Override
    public boolean isDisplayable(int position)
    {
        return SearchResultHolders.isDisplayable(list.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType)
    {
        return SearchResultHolders.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position)
    {
        // Binding receives the stored list view as well as the holder and item.
        SearchResultHolders.bindViewHolder(recyclerView, holder, list.get(position));
    }

}
