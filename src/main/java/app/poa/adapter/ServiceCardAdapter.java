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
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return PoaAccountHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        PoaAccountHelper.bindViewHolder(holder, dataList.get(position));
    }
}
