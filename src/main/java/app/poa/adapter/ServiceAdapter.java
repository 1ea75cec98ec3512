package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.ServiceHolders;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class ServiceAdapter extends RefreshListenerHost<POAServiceEntity> {
    private boolean showFooter = true;

    public ServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return ServiceHolders.createViewHolder(parent, viewType);
    }

    @Override
    public int getDataItemCount() {
        return showFooter ? super.getDataItemCount() + 1 : super.getDataItemCount();
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        ServiceHolders.bindViewHolder(holder, dataList, position, showFooter);
    }
}
