/*
 * Builds one vertical row per service category, with the category name on top and a strip of
 * service views from ServiceRecommendView beneath it. Every getView call creates a new row, so
 * nothing from an earlier row carries over.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.cloud.entities.ServiceTjEntity;
import com.drabetro.cloud.views.ServiceRecommendView;

import java.util.List;

/**
 * 服务大厅的各类服务：一行一类，类名和它的服务
 */
public class ServiceNameAdapter extends BaseAdapter {

    private final List<ServiceNameEntity> types;
    private final Context context;

    public ServiceNameAdapter(List<ServiceNameEntity> types, Context context) {
        this.types = types;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null category list counts as empty, so the list shows nothing rather than failing.
        return types == null ? 0 : types.size();
    }

    @Override
    public ServiceNameEntity getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setPadding(8, 16, 8, 8);
        name.setText(types.get(position).getName());
        row.addView(name);
        // A new LinearLayout is horizontal by default, so the services sit side by side on one
        // line.
        LinearLayout services = new LinearLayout(context);
        for (ServiceTjEntity service : types.get(position).getServices()) {
            // Each service gets its own view, and every one is passed the fixed label 服务.
            services.addView(ServiceRecommendView.serviceView(context, service, "服务"));
        }
        row.addView(services);
        return row;
    }
}
