/*
 * Adapts service entities for a recycler list, handing view creation and binding to ServiceHolders
 * and reporting one extra position past the list while showFooter is set.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.ServiceHolders;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class ServiceAdapter extends RefreshListenerHost<POAServiceEntity> {
    /**
     * Nothing shown here changes it, so the extra position is always counted.
     */
    private boolean showFooter = true;

    public ServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ServiceHolders.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Four services give five positions; binding passes the whole list and the flag, so
        // ServiceHolders handles the position past the end.
        return showFooter ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        ServiceHolders.bindViewHolder(holder, list, position, showFooter);
    }
}
