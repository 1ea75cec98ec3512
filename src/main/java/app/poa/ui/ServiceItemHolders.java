/*
 * Static create and bind helpers for service-list rows. A row is inflated from
 * poa_detail_service_item_view, then bound with the name, the new-notification dot and the bottom
 * line, each shown or hidden from the entity's flags.
 */
package app.poa.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.wondertek.cj_yun.R;

/**
 * 服务列表的一行：名称、新消息的红点、isBottomVisible 时的分隔线
 */
public class ServiceItemHolders {

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and not attached; the list adds the row itself.
        return new RecyclerViewWithHeaderFooter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_detail_service_item_view, parent, false));
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, POAServiceEntity entity) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_name)).setText(entity.getName());
        // Both marks are set to visible or gone on every bind, so reused rows do not keep the
        // previous item's state.
        view.findViewById(R.id.notification_point).setVisibility(entity.isHasNewNotification() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.bottom_line).setVisibility(entity.isIsBottomVisible() ? View.VISIBLE : View.GONE);
    }
}
