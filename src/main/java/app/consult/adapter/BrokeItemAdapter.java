/*
 * Adapts a list of NewBrokeItem entries into row views, reusing recycled views. Each new row is
 * inflated once through ConsultNewsItemUtils and its holder is kept in the view's tag. On every
 * call, the item at the given position is bound to that holder.
 */
package app.consult.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.consult.ui.ConsultNewsItemUtils;

import com.drabetro.cloud.adapters.BaseEntityAdapter;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

public class BrokeItemAdapter extends BaseEntityAdapter<NewBrokeItem> {
    Context context;

    public BrokeItemAdapter(Context context, List<NewBrokeItem> dataList) {
        super();
        this.context = context;
        // getItemView later reads the inherited dataList by position and uses the context stored
        // above to inflate rows.
        init(context, dataList);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecyclerViewWithHeaderFooter.ViewHolder holder;
        if (convertView == null) {
            convertView = ConsultNewsItemUtils.inflateRightItem(context);
            holder = new ConsultNewsItemUtils.NewsItemViewHolder(convertView);
            // The holder goes into the tag so that a recycled view in the else branch can get it
            // back without a new lookup. Any convertView passed in must carry such a holder, or
            // the cast fails.
            convertView.setTag(holder);
        } else {
            holder = (RecyclerViewWithHeaderFooter.ViewHolder) convertView.getTag();
        }
        ConsultNewsItemUtils.bindViewHolder(holder, dataList.get(position));

        return convertView;
    }
}
