/*
 * Shows BrokeMediaIndex entries in a RecyclerView-style list and hands both holder creation and
 * binding to ConsultFileItemUtils. The RecyclerView given at construction is passed to every bind
 * call, together with the item at the bound position.
 */
package app.consult.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.consult.ui.ConsultFileItemUtils;

import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class BrokeMediaAdapter extends RefreshListenerHost<BrokeMediaIndex> {

    /**
     * This class uses it only as an argument to ConsultFileItemUtils.bindViewHolder.
     */
    private final RecyclerView recyclerView;

    public BrokeMediaAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ConsultFileItemUtils.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        ConsultFileItemUtils.bindViewHolder(recyclerView, holder, list.get(position));
    }
}
