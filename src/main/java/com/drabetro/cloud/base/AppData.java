package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;

/**
 * 启动时从站点取得的数据（菜单、启动页设置）
 */
public class AppData {

    private static final AppData INSTANCE = new AppData();

    private SplashMenuEntity splashMenuEntity;
    private SplashStartEntity splashStartEntity;

    public static AppData getInstance() {
        return INSTANCE;
    }

    public SplashMenuEntity getSplashMenuEntity(Context context) {
        return splashMenuEntity;
    }

    public void setSplashMenuEntity(Context context, SplashMenuEntity entity) {
        splashMenuEntity = entity;
    }

    public SplashStartEntity getSplashStartEntity(Context context) {
        return splashStartEntity;
    }
}
