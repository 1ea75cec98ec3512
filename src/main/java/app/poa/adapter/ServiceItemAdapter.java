package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.ServiceItemHolders;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceItemEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class ServiceItemAdapter extends RefreshListenerHost<POAServiceItemEntity> {

    public ServiceItemAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return ServiceItemHolders.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        if (position == dataList.size() - 1) {
            dataList.get(position).setIsBottomVisible(false);
        }
        ServiceItemHolders.bindViewHolder(holder, dataList.get(position));
    }
}
