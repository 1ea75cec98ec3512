/*
 * Adapts service entities into cards, handing holder creation and binding of each entity to
 * PoaAccountHelper; the item count is the base list's size.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.PoaAccountHelper;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class ServiceCardAdapter extends RefreshListenerHost<POAServiceEntity> {
    public ServiceCardAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PoaAccountHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        // Positions map straight to list indexes, with no header or footer offset.
        PoaAccountHelper.bindViewHolder(holder, list.get(position));
    }
}
