package app.consult.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.consult.ui.ConsultNewsItemUtils;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ConsultNewsAdapter extends RefreshListenerHost<ConsultNewsItem> {

    public ConsultNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return ConsultNewsItemUtils.createViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        ConsultNewsItemUtils.bindViewHolder(holder, dataList.get(position));
    }
}
