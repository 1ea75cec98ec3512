/*
 * Horizontal row with one equal-width name per service. setService_list rebuilds it, and a tap
 * starts an ACTION_VIEW intent for that service's URL from the given fragment.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.entities.ServiceListEntity;

import java.util.List;

/**
 * 频道的服务入口：一行服务名，点击在浏览器里打开服务的地址
 */
public class ServiceListView extends LinearLayout {

    private final Fragment fragment;

    public ServiceListView(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        setOrientation(HORIZONTAL);
    }

    public void setService_list(List<ServiceListEntity> services) {
        removeAllViews();
        for (ServiceListEntity service : services) {
            TextView nameView = new TextView(getContext());
            nameView.setGravity(Gravity.CENTER);
            nameView.setText(service.getName());
            nameView.setOnClickListener(v -> {
                // Services without a URL do nothing on tap. The list must not be null, and a URL
                // that no app can handle makes startActivity throw ActivityNotFoundException.
                if (!TextUtils.isEmpty(service.getUrl())) {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(service.getUrl())));
                }
            });
            addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
