/*
 * Wraps the media cloud request library for the content screens: channel lists, location or
 * keyword lists, personal pages, article and video detail, and galleries. Each public method reads
 * its identifiers from a menu entity or news item. Several methods also add the member id from
 * AccountUtils or the current areas from LocationUtils. Each then starts one request whose
 * subscriber passes success and failure straight to a small callback interface. The detail and
 * gallery methods return the OpenCmsClient from the request to the caller. One instance is shared
 * through getInstance, and it keeps no per-request state.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.CodeSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;

/**
 * 请求工具
 */
public class ContentRequester {
    /**
     * The only field; it is created on first use and shared by every caller, and nothing else is
     * stored between requests.
     */
    private static ContentRequester instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ContentRequester getInstance() {
        if (instance == null) {
            instance = new ContentRequester();
        }
        return instance;
    }

    /**
     * Callback for list-style requests. K is the parsed entity passed to onSuccess, and onFailure
     * gets the failure message from the subscriber unchanged.
     */
    public interface ListCallback<K> {
        void onSuccess(K data);

        void onFailure(String msg);
    }

    /**
     * Turns the menu entity into string parameters. For example, menuid 12, siteid 3 and no slider
     * give channelId "12", siteId "3" and sliderId null. A missing slider or content object
     * becomes null, not a string. The member id and areas are read at call time, so each page uses
     * the current login and location. The entity must be non-null here.
     */
    private void requestNewsListData(final Context context, MenuChildEntity entity, int currentListPage, final int requestPageCount, final ListCallback callback) {
        String channelId = String.valueOf(entity.getMenuid());
        String siteId = "" + entity.getSiteid();
        String sliderId = entity.getSlider() == null ? null : "" + entity.getSlider().getId();
        String adObject = entity.getContent() == null ? null : "" + entity.getContent().getId();
        String memberId = AccountUtils.getMemberId(context);
        String areas = LocationUtils.getInstance().getAreas();
        // The response is parsed as MenuListEntity. The subscriber forwards both outcomes
        // unchanged, and because the callback is raw, onSuccess receives the entity as a plain
        // object.
        CTMediaCloudRequest.getInstance().requestNewsListData(channelId, currentListPage, requestPageCount, siteId, sliderId, adObject,
                memberId, areas, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(context) {
                    @Override
                    public void onSuccess(MenuListEntity newsEntity) {
                        callback.onSuccess(newsEntity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Public entry for channel lists; it passes every argument straight to requestNewsListData.
     */
    public void requestMenuList(Context context, MenuChildEntity entity, int currentListPage, final int requestPageCount, final ListCallback callback) {
        requestNewsListData(context, entity, currentListPage, requestPageCount, callback);
    }

    /**
     * Unlike requestMenuList, this accepts a null entity: every id parameter then becomes null. It
     * sends explicit coordinates and a keyword instead of the member id and areas.
     */
    public void requestLocalMenuList(Context context, MenuChildEntity entity, int currentListPage, final int requestPageCount,
                                     String keyword, String longitude, String latitude, final ListCallback callback) {
        String siteid = entity == null ? null : "" + entity.getSiteid();
        String sliderid = entity == null || entity.getSlider() == null ? null : "" + entity.getSlider().getId();
        String contentid = entity == null || entity.getContent() == null ? null : "" + entity.getContent().getId();

        // A keyword search drops the position. For example, keyword "park" with longitude 120.1
        // and latitude 30.2 sends both coordinates as null, so only the keyword filters the list.
        if (!TextUtils.isEmpty(keyword)) {
            longitude = null;
            latitude = null;
        }
        // Built after the keyword check, but like the other ids it falls back to null when there
        // is no entity.
        String menuid = entity == null ? null : String.valueOf(entity.getMenuid());
        CTMediaCloudRequest.getInstance().requestNewsLocalListData(menuid, currentListPage, requestPageCount, siteid, sliderid,
                contentid, longitude, latitude, keyword, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(context) {

                    @Override
                    public void onSuccess(MenuListEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Fetches personal page data for one property id with the current areas and member id. The
     * typed callback receives a PersonalEntity.
     */
    public void requestPersonal(Context context, String propertyid, final ListCallback<PersonalEntity> callback) {
        String location = LocationUtils.getInstance().getAreas();
        String memberId = AccountUtils.getMemberId(context);
        CTMediaCloudRequest.getInstance().requestPersonalData(propertyid, location, memberId, PersonalEntity.class,
                new CmsSubscriber<PersonalEntity>(context) {
                    @Override
                    public void onSuccess(PersonalEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Detail callback. onError carries a numeric code and a message from CodeSubscriber, while
     * onFailure carries only a message, so callers can handle the two paths differently.
     */
    public interface ContentCallback {
        void onSuccess(NewsDetailEntity data);

        void onError(int code, String msg);

        void onFailure(String msg);
    }


    /**
     * Picks the request by the item's appid. The value 4 goes to the video path, which also sends
     * the item's trsurl; any other value takes the article path. The item must be non-null. The
     * returned client comes from whichever request was started.
     */
    public OpenCmsClient requestContent(final Context context, final NewItem item, final ContentCallback callback) {
        if (item.getAppid() == 4) {
            return requestVideoContent(item.getTrsurl(), context, item.getContentid(), item.getSiteid(), callback);
        } else {
            return requestArticleContent(context, item.getContentid(), item.getSiteid(), callback);
        }
    }

    /**
     * Sends the trs url, content id, site id and current areas, parses the reply as
     * NewsDetailEntity, and forwards success, coded error and failure to the matching callback
     * methods.
     */
    private OpenCmsClient requestVideoContent(String trsUrl, Context context, String contentId, String siteid, final ContentCallback callback) {
        String location = LocationUtils.getInstance().getAreas();
        return CTMediaCloudRequest.getInstance().requestVideoContentData(trsUrl, contentId, siteid, location,
                NewsDetailEntity.class, new CodeSubscriber<NewsDetailEntity>(context) {
                    @Override
                    public void onSuccess(NewsDetailEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Same as the video request but without a trs url, so the two kinds of item share one callback
     * and result type.
     */
    private OpenCmsClient requestArticleContent(Context context, String contentId, String siteid, final ContentCallback callback) {
        String location = LocationUtils.getInstance().getAreas();
        return CTMediaCloudRequest.getInstance().requestArticleContentData(contentId, siteid, location, NewsDetailEntity.class,
                new CodeSubscriber<NewsDetailEntity>(context) {
                    @Override
                    public void onSuccess(NewsDetailEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Gallery callback with the same three outcomes as ContentCallback, but its success value is a
     * GalleryDeailEntity.
     */
    public interface GalleryCallback {
        void onSuccess(GalleryDeailEntity data);

        void onError(int code, String msg);

        void onFailure(String msg);
    }

    /**
     * Used for any item whatever its appid. Unlike the content requests, no location is sent, only
     * the trs url, content id and site id.
     */
    public OpenCmsClient requestGallery(Context context, NewItem newsItem, final GalleryCallback callback) {
        return requestGalleryContent(newsItem.getTrsurl(), context, newsItem.getContentid(), newsItem.getSiteid(), callback);
    }

    private OpenCmsClient requestGalleryContent(String trsUrl, Context context, String contentId, String siteid, final GalleryCallback callback) {
        return CTMediaCloudRequest.getInstance().requestGalleryData(trsUrl, contentId, siteid, GalleryDeailEntity.class,
                new CodeSubscriber<GalleryDeailEntity>(context) {
                    @Override
                    public void onSuccess(GalleryDeailEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }
}
