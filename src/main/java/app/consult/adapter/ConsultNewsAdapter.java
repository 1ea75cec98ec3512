/*
 * Lists ConsultNewsItem entries in a RecyclerView. Both holder creation and binding are delegated
 * to ConsultNewsItemUtils, the helper BrokeItemAdapter also uses for its rows.
 */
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
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ConsultNewsItemUtils.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        // The holder comes from the helper's createViewHolder, so the helper's bind must accept
        // whatever type that method produced for this viewType.
        ConsultNewsItemUtils.bindViewHolder(holder, list.get(position));
    }
}
