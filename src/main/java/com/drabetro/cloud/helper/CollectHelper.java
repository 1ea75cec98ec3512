/*
 * Static helpers for favourites. Locally stored favourites in the "collects" table are read on a
 * background thread, posted as one JSON array, and the table is cleared once the server reports
 * success. A single add serializes a NewItem to JSON and goes through the same postCollectData,
 * which attaches the member id from AccountUtils. The check, cancel and list operations delegate
 * straight to the CTMediaCloudRequest singleton.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;

import dbkit.sqlite.core.helper.DbManager;
import dbkit.sqlite.core.helper.OrmHelper;

import java.util.List;

public class CollectHelper {
    /**
     * 清除本地收藏
     */
    public static void clearLocalCollects(Context context) {
        DbManager.getInstance(context).clearTable(new OrmHelper(context), "collects");
    }

    /**
     * 获取本地收藏数据
     */
    public static void loadLocalCollects(final Context context) {
        // A plain Thread runs the database query and starts the upload off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrmHelper helper = new OrmHelper(context);
                // An empty where clause with no arguments selects every row of the table.
                List<CollectData> collectDatas = DbManager.getInstance(context).queryList(helper, CollectData.class, "collects", "", new String[]{});
                uploadCollects(context, collectDatas);
            }
        }).start();
    }

    /**
     * 添加收藏
     */
    public static void addCollect(Context context, NewItem newItem, rx.Subscriber subscriber) {
        // A null item returns without notifying the subscriber.
        if (newItem == null) {
            return;
        }
        // If JSON conversion or posting throws, the stack trace is printed and the subscriber is
        // never called.
        try {
            String jsonString = FastJsonTools.createJsonString(newItem);
            postCollectData(context, jsonString, subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否收藏
     */
    public static void checkCollected(String contentId, String siteId, int contentType, String title, String cover, rx.Subscriber<Collection> subscriber) {
        CTMediaCloudRequest.getInstance().isCollected(contentId, siteId, contentType, title, cover, Collection.class, subscriber);
    }

    /**
     * 上传本地收藏，成功后清除本地数据
     */
    public static void uploadCollects(Context context, List<CollectData> collectData) {
        // Only a null list returns early. An empty list is still serialized and posted.
        if (collectData == null) {
            return;
        }
        for (CollectData collect : collectData) {
            // Rows whose siteid is empty or "0" get a fixed sharesiteid. Their siteid is left as
            // is, and the list is changed in place before serialization.
            if (StringUtils.isEmpty(collect.getSiteid()) || "0".equals(collect.getSiteid())) {
                collect.setSharesiteid("10029");
            }
        }
        String json = "";
        // On success the whole collects table is cleared. On failure nothing happens, so the rows
        // stay and are uploaded again the next time loadLocalCollects runs.
        CmsBackgroundSubscriber subscriber = new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object t) {
                clearLocalCollects(context);
            }

            @Override
            public void onFailure(String content) {

            }
        };
        try {
            json = FastJsonTools.createJsonString(collectData);
            postCollectData(context, json, subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增收藏接口
     */
    public static void postCollectData(Context context, String data, rx.Subscriber subscriber) {
        CTMediaCloudRequest.getInstance().addCollectData(data, AccountUtils.getMemberId(context), subscriber);
    }

    /**
     * 取消收藏接口
     */
    public static void cancelCollect(String contentId, String siteId, int contentType, String title, String cover, rx.Subscriber subscriber) {
        CTMediaCloudRequest.getInstance().cancelCollected(contentId, siteId, contentType, title, cover, subscriber);
    }

    /**
     * 获取收藏列表
     */
    public static void fetchMyCollections(String memberId, int page, int pageSize, CmsSubscriber<NewsItemEntity> subscriber) {
        CTMediaCloudRequest.getInstance().myCollections(memberId, page, pageSize, NewsItemEntity.class, subscriber);
    }
}
