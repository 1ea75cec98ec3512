/*
 * Creates and binds the cells for account services, with an optional extra "more" cell at the end.
 * bindViewHolder maps a position either to a service entity or to that extra cell. The holder's
 * bind then shows either a fixed label and icon, or the service's own name and remote icon.
 * openService hands a service to ModuleNavigator to open its target page.
 */
package app.poa.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.helper.ModuleNavigator;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import support.app.common.image.ImageLoadUtils;

import java.util.List;

/**
 * 服务Item
 */
public class ServiceHolders {

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_service_item_view, parent, false);
        return new ServiceViewHolder(view);
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, List<POAServiceEntity> list, int position, boolean hasMore) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        // With hasMore, the adapter has one cell past the end of the list. For 6 services,
        // positions 0 to 5 are services and position 6 is the "more" cell. Without hasMore,
        // position must stay below list.size().
        if (hasMore && position == list.size()) {
            serviceViewHolder.bind(null, true);
        } else {
            serviceViewHolder.bind(list.get(position), false);
        }
    }

    public static class ServiceViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private ImageView iconView;
        private TextView nameText;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.service_icon);
            nameText = itemView.findViewById(R.id.service_name);
        }

        /**
         * entity is null only for the "more" cell, and that branch never reads it.
         */
        public void bind(POAServiceEntity entity, boolean isMoreItem) {
            if (isMoreItem) {
                nameText.setText(R.string.more_service);
                iconView.setImageResource(R.drawable.poa_service_more);
            } else {
                ImageLoadUtils.displayImage(entity.getIco(), iconView, ImageOptionsUtils.getListOptions(19));
                nameText.setText(entity.getName());
            }
        }
    }

    public static void openService(Context context, POAServiceEntity entity) {
        // The local flag counts as true only when it equals 1; any other value passes false.
        ModuleNavigator.openTargetPage(context, entity.getName(), entity.getFrom(), entity.getLocal() == 1, entity.getPageSource());
    }
}
