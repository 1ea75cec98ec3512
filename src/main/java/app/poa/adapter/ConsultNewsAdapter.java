/*
 * Lists consult news items and hands both holder creation and binding to NotificationItemHolders.
 * The adapter only supplies the item at each position, so all row layout and data logic sits in
 * that helper.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.NotificationItemHolders;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class ConsultNewsAdapter extends RefreshListenerHost<ConsultNewsItem>
{
    public ConsultNewsAdapter(Context context)
    {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                                      int viewType)
    {
        // getItemViewType is not overridden, so viewType is whatever the superclass reports.
        return NotificationItemHolders.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position)
    {
        NotificationItemHolders.bindViewHolder(holder, list.get(position));
    }

}
