/*
 * Wraps three live-post like requests made through CTMediaCloudRequest. The two list requests post
 * their results to the caller's Handler as messages 103 and 101, so the Handler must branch on
 * those what codes, while the like call reports through a LikeCallback. All three have empty
 * failure handlers, so on error the caller gets no message or callback.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播帖子的点赞：各帖的赞数（消息 103：帖子 id 和赞数的列表），会员赞过的帖子（消息 101：id → true），点赞
 */
public class LikeHelper {

    public interface LikeCallback {
        void onLiked(int likes);
    }

    public static void requestLikes(Context context, String siteId, String contentId, final Handler handler) {
        CTMediaCloudRequest.getInstance().requestLiveLikes(siteId, contentId, JSONObject.class, new CmsSubscriber<JSONObject>(context) {
            @Override
            public void onSuccess(JSONObject answer) {
                // The answer must carry a list array; its entries are mapped to LiveMetaDataEntity
                // and wrapped in an ArrayList that becomes the message object.
                handler.sendMessage(Message.obtain(handler, 103,
                        new ArrayList<>(answer.getJSONArray("list").toJavaList(LiveMetaDataEntity.class))));
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    public static void requestMemberLikes(Context context, String siteId, String memberId, String contentId, int liveId,
                                          final Handler handler) {
        CTMediaCloudRequest.getInstance().requestLiveMemberLikes(siteId, memberId, contentId, liveId, JSONObject.class,
                new CmsSubscriber<JSONObject>(context) {
                    @Override
                    public void onSuccess(JSONObject answer) {
                        // Turns the id list into a lookup map: ids 4 and 9 give {4=true, 9=true}.
                        // Ids that are not returned are absent rather than false, and duplicate
                        // ids collapse to one key.
                        HashMap<Integer, Boolean> liked = new HashMap<>();
                        for (Integer id : answer.getJSONArray("list").toJavaList(Integer.class)) {
                            liked.put(id, true);
                        }
                        // The receiver must cast obj back to HashMap<Integer, Boolean>.
                        handler.sendMessage(Message.obtain(handler, 101, liked));
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /** 会员赞一条帖子：回调它的新赞数 */
    public static void like(Context context, String memberId, int liveId, int postId, final LikeCallback callback) {
        CTMediaCloudRequest.getInstance().likeLivePost(memberId, liveId, postId, JSONObject.class, new CmsSubscriber<JSONObject>(context) {
            @Override
            public void onSuccess(JSONObject answer) {
                // getIntValue yields 0 when the likes key is absent.
                callback.onLiked(answer.getIntValue("likes"));
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
