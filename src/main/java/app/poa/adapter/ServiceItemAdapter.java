/*
 * Adapts service entities for a recycler list through ServiceItemHolders, marking each entity with
 * whether a bottom part is visible before binding it.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.ServiceItemHolders;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class ServiceItemAdapter extends RefreshListenerHost<POAServiceEntity> {

    public ServiceItemAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ServiceItemHolders.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        // Sets the flag on the entity itself: with three items, positions 0 and 1 get true and the
        // last gets false.
        list.get(position).setIsBottomVisible(position != list.size() - 1);
        ServiceItemHolders.bindViewHolder(holder, list.get(position));
    }
}
