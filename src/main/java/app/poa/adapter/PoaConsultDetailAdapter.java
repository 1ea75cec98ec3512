/*
 * Lists consult detail items of mixed kinds. PoaConsultDetailHelper picks each item's view type,
 * builds the holder for that type and binds the item, so a new kind of entry is handled in the
 * helper, not in this adapter.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.PoaConsultDetailHelper;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class PoaConsultDetailAdapter extends RefreshListenerHost<POAConsultDetailItemEntity>
{

    public PoaConsultDetailAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getItemViewType(int position)
    {
        // The type comes from the item rather than its position, so reordering the data moves row
        // layouts with it.
        return PoaConsultDetailHelper.getItemType(list.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType)
    {
        return PoaConsultDetailHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position)
    {
        PoaConsultDetailHelper.bindViewHolder(holder, list.get(position));
    }
}
