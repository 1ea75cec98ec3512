/*
 * Sends follow actions for a property through one request method with the current member id. The
 * actions are "syncFollow", "checkFollow", "follow" and "cancelFollow". Results come back through
 * toasts, an EventBus PropertyEntity post, and FollowCallback. checkFollowState builds on
 * subscribeProperty: it runs "checkFollow" and switches the web page's follow button by calling a
 * JavaScript function.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertySubcribeResultEntity;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

public class PropertySubscribeHelper {
    /**
     * Sends the sync with an empty property id. On success it shows the sync success text; on
     * failure it shows the failure message as is.
     */
    public static void syncFollow(Context context) {
        String memberid = AccountUtils.getMemberId(context);

        CTMediaCloudRequest.getInstance().requestPropertySubscribe(memberid, "", "syncFollow",
                PropertySubcribeResultEntity.class, new CmsSubscriber<PropertySubcribeResultEntity>(context) {

                    @Override
                    public void onSuccess(PropertySubcribeResultEntity entity) {
                        ToastUtils.show(context, R.string.property_sync_success);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(context, msg);
                    }
                });
    }

    /**
     * Receives a follow state. For "checkFollow" it is the server's answer; after a successful
     * change it is the new state.
     */
    public interface FollowCallback {
        void onFollowChecked(boolean follow);
    }

    /**
     * For "checkFollow" the callback first receives entity.data as is. When data is false, the
     * method ends there. When data is true, it shows the toast for "follow" or "cancelFollow",
     * then, if there is a callback, posts the event and reports !attention. On failure only a
     * toast is shown and the callback is never called.
     */
    public static void subscribeProperty(Context context, final String action, String propertyId, final boolean attention, final FollowCallback callback) {
        String memberid = AccountUtils.getMemberId(context);

        CTMediaCloudRequest.getInstance().requestPropertySubscribe(memberid, propertyId, action, PropertySubcribeResultEntity.class,
                new CmsSubscriber<PropertySubcribeResultEntity>(context) {
                    @Override
                    public void onSuccess(PropertySubcribeResultEntity entity) {
                        if ("checkFollow".equals(action)) {
                            if (callback != null) {
                                callback.onFollowChecked(entity.data);
                            }
                        }
                        if (entity.data) {
                            if ("cancelFollow".equals(action)) {
                                ToastUtils.show(context, R.string.already_unsubscribe);
                            } else if ("follow".equals(action)) {
                                ToastUtils.show(context, R.string.attention_success);
                            }
                        } else {
                            // A false result sends no event and no second callback, so callers
                            // hear nothing more for a change the server did not apply.
                            return;
                        }
                        // Example: "follow" with attention false posts the event and reports true.
                        // "checkFollow" with data true and attention false reports true twice.
                        if (callback != null) {
                            de.greenrobot.event.EventBus.getDefault().post(new PropertyEntity());
                            callback.onFollowChecked(!attention);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if ("cancelFollow".equals(action)) {
                            ToastUtils.show(context, R.string.attention_cancel_fail);
                        } else if ("follow".equals(action)) {
                            ToastUtils.show(context, R.string.attention_fail);
                        }
                    }
                });
    }

    /**
     * Needs a non-null item, a non-null web view and a property on the item. The answer picks
     * setFollowed() or setUnattended() in the page. A true answer can arrive twice, and both calls
     * then pick setFollowed().
     */
    public static void checkFollowState(Context context, NewItem newsItem, CmsWebView mWebView) {
        if (newsItem == null || mWebView == null) {
            return;
        }
        if (newsItem.getProperty() != null) {
            subscribeProperty(context, "checkFollow", newsItem.getProperty().propertyid, false, new FollowCallback() {
                @Override
                public void onFollowChecked(boolean attention) {
                    if (attention) {
                        mWebView.loadJavascript("javascript:setFollowed()");
                    } else {
                        mWebView.loadJavascript("javascript:setUnattended()");
                    }
                }
            });
        }
    }

}
