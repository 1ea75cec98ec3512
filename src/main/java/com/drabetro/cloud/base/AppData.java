/*
 * Holds the site data loaded at start in one shared instance: the splash menu and splash start
 * settings, an IndicatorEntity kept as subEntity, and per-menu channel lists and child maps keyed
 * by menu id. Everything except the broke menu lives only in memory and is gone after the process
 * restarts. The broke menu order is written to the "app_data" preferences as JSON.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;

import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.UpdateAppEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 启动时从站点取得的数据（菜单、启动页设置）
 */
public class AppData {

    private static final AppData INSTANCE = new AppData();

    /**
     * Null until setSplashMenuEntity runs, so callers such as TemplateManager have to handle null
     * before the menu is loaded.
     */
    private SplashMenuEntity splashMenuEntity;
    private SplashStartEntity splashStartEntity;
    private IndicatorEntity subEntity;
    /** 每个新闻菜单的频道分类（根频道）及各分类下的频道，编辑频道时用 */
    private final HashMap<Integer, List<IndicatorEntity.Indicator>> menus = new HashMap<>();
    /**
     * Maps a menu id to a map of integer keys to MenuChildEntity lists. The inner map is stored by
     * reference, so changes a caller makes to it are seen by later readers.
     */
    private final HashMap<Integer, HashMap<Integer, List<MenuChildEntity>>> menusHashMaps = new HashMap<>();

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

    public void setSplashStartEntity(Context context, SplashStartEntity entity) {
        splashStartEntity = entity;
    }

    /** 启动设置里的新版本；没有时为 null */
    public UpdateAppEntity getUpdateAppEntity(Context context) {
        return splashStartEntity == null ? null : splashStartEntity.getUpdate();
    }

    public IndicatorEntity getSubEntity(Context context) {
        return subEntity;
    }

    public void setSubEntity(Context context, IndicatorEntity entity) {
        subEntity = entity;
    }

    /**
     * Synchronized with setMenus so the HashMap is never read while another thread writes it.
     * Returns null for a menu id that was never set.
     */
    public synchronized List<IndicatorEntity.Indicator> getMenus(Context context, int menuId) {
        return menus.get(menuId);
    }

    /**
     * A later call with the same menuId replaces the earlier list.
     */
    public synchronized void setMenus(Context context, List<IndicatorEntity.Indicator> indicators, int menuId) {
        menus.put(menuId, indicators);
    }

    public synchronized HashMap<Integer, List<MenuChildEntity>> getMenusHashMap(Context context, int menuId) {
        return menusHashMaps.get(menuId);
    }

    public synchronized void setMenusHashMap(Context context, int menuId, HashMap<Integer, List<MenuChildEntity>> map) {
        menusHashMaps.put(menuId, map);
    }

    /** 爆料分类的本地顺序（存为 BrokeMenuEntity，内部类的分类要随外部类读回）；没有存过时为 null */
    public List<BrokeMenuEntity.BrokeMenuItem> getBrokeMenu(Context context) {
        String text = context.getSharedPreferences("app_data", Context.MODE_PRIVATE).getString("BROKE_MENU", null);
        // Reads back the JSON that setBrokeMenu wrote.
        return text == null ? null : JSON.parseObject(text, BrokeMenuEntity.class).getList();
    }

    public void setBrokeMenu(Context context, List<BrokeMenuEntity.BrokeMenuItem> list) {
        BrokeMenuEntity entity = new BrokeMenuEntity();
        entity.setList(list);
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // an immediate getBrokeMenu already sees the new order.
        context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putString("BROKE_MENU", JSON.toJSONString(entity)).apply();
    }
}
