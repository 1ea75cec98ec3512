/*
 * Shows information items in several styles. PoaNewsItemHolders supplies the style used as the
 * view type, creates the matching holder and performs the binding.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.PoaNewsItemHolders;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class PoaInfoAdapter extends RefreshListenerHost<POAInfoItemEntity>
{
    public PoaInfoAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getItemViewType(int position)
    {
        return PoaNewsItemHolders.getItemStyle(list.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType)
    {
        return PoaNewsItemHolders.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position)
    {
        // The first argument is null here, whereas PoaInfoRecyclerAdapter passes its list view;
        // apart from that, the two adapters behave the same.
        PoaNewsItemHolders.bindViewHolder(null, holder, list.get(position));
    }
}
