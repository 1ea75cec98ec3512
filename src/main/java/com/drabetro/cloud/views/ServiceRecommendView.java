/*
 * Row of recommended services, one equal-width text per entry; a tap passes the service's name,
 * from and local values, plus the page source, to ModuleNavigator.openTargetPage.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.ServiceTjEntity;
import com.drabetro.cloud.helper.ModuleNavigator;

import java.util.List;

/**
 * 服务大厅的推荐服务：每项点开它的目标
 */
public class ServiceRecommendView extends LinearLayout {

    public ServiceRecommendView(Context context) {
        super(context);
    }

    public void bindData(List<ServiceTjEntity> recommends, String pageSource) {
        removeAllViews();
        // A null list is treated as empty, which leaves the row with no children.
        for (ServiceTjEntity service : recommends == null ? java.util.Collections.<ServiceTjEntity>emptyList() : recommends) {
            addView(serviceView(getContext(), service, pageSource), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** 一项服务：名称，点开它的目标 */
    public static TextView serviceView(Context context, ServiceTjEntity service, String pageSource) {
        TextView view = new TextView(context);
        // Padding values are raw pixels, not dp.
        view.setPadding(8, 16, 8, 16);
        view.setText(service.getName());
        view.setOnClickListener(v -> ModuleNavigator.openTargetPage(context, service.getName(), service.getFrom(), service.getLocal(), pageSource));
        return view;
    }
}
