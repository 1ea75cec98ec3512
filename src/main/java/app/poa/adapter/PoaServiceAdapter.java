/*
 * Lists service entries as rows with a name, a notification dot and a bottom divider. Both
 * indicators follow flags on the entity rather than the row's position, so the code that fills the
 * list decides which rows show a divider or a dot.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;

public class PoaServiceAdapter extends RefreshListenerHost<POAServiceEntity>
{
    public PoaServiceAdapter(Context context)
    {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout
                .poa_detail_service_item_view, parent, false);
        return new ServiceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder,
                                 int position)
    {
        ((ServiceHolder) holder).bindItem(list.get(position));
    }


    class ServiceHolder extends RecyclerViewWithHeaderFooter.ViewHolder
    {
        private TextView nameText;
        private View notificationPoint;
        private View bottomLine;

        /**
         * The three views are looked up once per holder and reused on every bind.
         */
        public ServiceHolder(View itemView)
        {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            notificationPoint = itemView.findViewById(R.id.notification_point);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }

        public void bindItem(POAServiceEntity entity)
        {
            nameText.setText(entity.getName());
            // Both flags set visibility in both directions, so a recycled row takes each item's
            // own state. GONE also frees the space the hidden view would take.
            notificationPoint.setVisibility(entity.isHasNewNotification() ? View.VISIBLE : View.GONE);
            bottomLine.setVisibility(entity.isIsBottomVisible() ? View.VISIBLE : View.GONE);
        }
    }
}
