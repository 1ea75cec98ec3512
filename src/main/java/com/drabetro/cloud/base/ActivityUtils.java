package com.drabetro.cloud.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.activities.LiveActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SplashStartEntity;

import support.app.common.image.ImageLoadUtils;

/**
 * 界面跳转
 */
public class ActivityUtils {

    /**
     * 打开菜单对应的界面
     */
    public static void startActivity(Context context, MenuEntity entity) {
        if (AppConfig.MENU_TYPE_LIVE.equals(entity.getType())) {
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra("menu_id", entity.getMenuid());
            context.startActivity(intent);
            AnimationUtil.setActivityAnimation(context, 0);
        }
    }

    /**
     * 新闻详情：详情界面还没有，先把新闻放进 Intent（extra "newItem"）
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, boolean fromList) {
        bundle.putSerializable("newItem", item);
        intent.putExtras(bundle);
    }

    /**
     * 站点设置的背景图
     */
    public static void setThemeBg(Context context, SplashStartEntity entity, ImageView imageView) {
        if (entity != null && !TextUtils.isEmpty(entity.getBackground())) {
            ImageLoadUtils.displayImage(entity.getBackground(), imageView, ImageOptionsUtils.getListOptions(0));
        }
    }
}
