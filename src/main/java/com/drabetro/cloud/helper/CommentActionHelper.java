/*
 * Handles comment-screen actions for articles: loading topic comments and the member's own
 * comments, submitting comments, and a popup on a tapped comment that offers reply, copy, delete
 * or report. Requests go through the CTMediaCloudRequest singleton. Results return through the
 * callback interfaces or listeners that callers pass in. Submit results are turned into Cyan SDK
 * SubmitResp and CyanException objects, so callers written against Cyan listeners can use them.
 * Liked and reported comments are kept in HashMaps keyed by comment_id, which are read from and
 * written to two local cache files off the main thread. Callers load a cache first, pass it to
 * isLiked, isReported or showCommentMenu, keep the map returned by markLiked or markReported, and
 * save it.
 */
package com.drabetro.cloud.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.CommentRespEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.widget.CustomDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.calbedor.ta.TaSdk;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论相关逻辑封装
 */
public class CommentActionHelper {
    public static int commentCounter = 0;

    /**
     * Result of loadTopicComments; encrypt is handed back exactly as the caller passed it to the
     * request.
     */
    public interface TopicCommentsCallback {
        void onFailed(String message);

        void onLoaded(boolean encrypt, TopicLoadResp topicLoadRespModel);
    }

    /**
     * Result of loadMyComments; onFailed carries the error text from the subscriber.
     */
    public interface CommentListCallback {
        void onLoaded(CommentRespEntity commentRespEntity);

        void onFailed(String message);
    }

    /**
     * Reads the reported-comment map from its cache file on an IO thread and delivers it to onNext
     * on the main thread. Only onNext is ever emitted, so that single call is the whole result.
     * The stored object is cast without a check, so the file must hold a HashMap<Long, Boolean>.
     */
    public static void loadReportCache(Context context, rx.functions.Action1<HashMap<Long, Boolean>> onNext) {
        rx.Observable.create(new rx.Observable.OnSubscribe<HashMap<Long, Boolean>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void call(rx.Subscriber<? super HashMap<Long, Boolean>> subscriber) {
                subscriber.onNext((HashMap<Long, Boolean>) AppUtil.loadDataFromLocate(context, CacheCommentReportFile));
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext);
    }

    /**
     * A comment counts as liked only if the cache holds true for its comment_id. A null cache or a
     * missing entry gives false, so a null Boolean is never unboxed.
     */
    public static boolean isLiked(Comment comment, HashMap<Long, Boolean> likeCache) {
        if (likeCache == null) {
            return false;
        }
        return likeCache.get(comment.comment_id) == null ? false : likeCache.get(comment.comment_id);
    }

    /**
     * Same lookup as isLiked, but against the reported cache. For example, {42: true} marks
     * comment 42 as reported and every other id as not reported.
     */
    public static boolean isReported(Comment comment, HashMap<Long, Boolean> reportedCache) {
        if (reportedCache == null) {
            return false;
        }
        return reportedCache.get(comment.comment_id) == null ? false : reportedCache.get(comment.comment_id);
    }

    /**
     * Requests one page of the member's comments. If callback is null, the result is dropped.
     */
    public static void loadMyComments(Context context, String memberId, int index, int pageSize, final CommentListCallback callback, CallBack onCyanCallback) {
        CTMediaCloudRequest.getInstance().requestMyComments(memberId, index, pageSize, CommentRespEntity.class, new CmsSubscriber<CommentRespEntity>(context) {
            @Override
            public void onSuccess(CommentRespEntity commentRespEntity) {
                if (callback != null) callback.onLoaded(commentRespEntity);
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) callback.onFailed(error);
            }
        });
    }

    /**
     * Posts a comment, or a reply when replyId names a comment, for the content. It returns
     * silently when the system comment feature is off. When commenting needs a login and no user
     * is signed in, it opens the login screen instead of sending. Results go to listener, which is
     * called without a null check.
     */
    public static void submitComment(Activity context, final long topicId,
                                     final String contentId, long replyId, String title, String url, String shareSiteId, int appId, String content, final CyanRequestListener<SubmitResp> listener) {
        if (!ActivityUtils.isOpenSysComment(context)) return;
        if (ActivityUtils.isLoginToSysComment(context) && !AccountUtils.isLogin(context)) {
            ActivityUtils.startLoginActivity(context, LoginType.REPLYCOMMENT);
            return;
        }
        CTMediaCloudRequest.getInstance().sendComment(title, url, shareSiteId, appId, replyId, content, contentId, ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(context) {
            @Override
            public void onSuccess(ReplySensitive replySensitive) {
                // A normal success hands null to the listener. Only when the server flags
                // sensitive words does the listener get a SubmitResp with error_code -1.
                SubmitResp submitResp = null;
                if (replySensitive.getHasSensitive() == 1) {
                    submitResp = new SubmitResp();
                    submitResp.error_code = -1;
                }
                listener.onRequestSucceeded(submitResp);
            }

            @Override
            public void onFailure(Throwable e) {
                // Turns a failure into a CyanException. For a CmsException, the error info is
                // parsed for sensitive words; a non-empty result sets error_code -1, which sets it
                // apart from other failures that keep the default code.
                CyanException cyanException = new CyanException();
                if (e instanceof CmsException) {
                    try {
                        cyanException.error_msg = ReplyUtils.parseSensitiveWords(((CmsException) e).getInfo());
                        if (!TextUtils.isEmpty(cyanException.error_msg)) {
                            cyanException.error_code = -1;
                        }
                    } catch (Exception exception) {
                        // If parsing the sensitive words throws, the message of the underlying
                        // throwable is used instead.
                        exception.printStackTrace();
                        cyanException.error_msg = ((CmsException) e).getThrowable().getMessage();
                    }
                } else {
                    cyanException.error_msg = e.getMessage();
                }
                listener.onRequestFailed(cyanException);
            }
        });

    }

    /**
     * Writes the reported map to its cache file on a one-off background thread. quitSafely still
     * lets the message already queued run before the looper stops, so the write happens and the
     * thread then ends. The map is written as it stands when the message runs, not as it stood
     * when this method was called.
     */
    public static void saveReportCache(Context context, HashMap<Long, Boolean> reportCache) {
        HandlerThread ht = new HandlerThread("save_comment_reports_cache");
        ht.start();
        Handler handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtil.saveDataToLocate(context, CacheCommentReportFile, reportCache);
            }
        };
        handler.sendEmptyMessage(0);
        ht.quitSafely();
    }

    /**
     * Loads one page of a topic's comments when the system comment feature is on. Otherwise it
     * reports failure at once with an empty message, so an empty message here means the feature is
     * off, not that there is text to show.
     */
    public static void loadTopicComments(Context context, final boolean encrypt, long sourceId, final String topicId, int currentPage, int pageSize, int appid, final TopicCommentsCallback callback) {
        if (ActivityUtils.isOpenSysComment(context)) {
            // The app id is first translated by ActivityUtils.getModuleAppId.
            CTMediaCloudRequest.getInstance().requestTopicComments(topicId, currentPage, pageSize, ActivityUtils.getModuleAppId(appid), TopicLoadResp.class, new CmsSubscriber<TopicLoadResp>(context) {
                @Override
                public void onSuccess(TopicLoadResp topicLoadRespModel) {
                    if (callback != null) callback.onLoaded(encrypt, topicLoadRespModel);
                }

                @Override
                public void onFailure(String error) {
                    if (callback != null) callback.onFailed(error);
                }
            });
        } else {
            if (callback != null) callback.onFailed("");
        }
    }

    /**
     * Reports the comment for the current member. On success, the id is recorded in the cache,
     * which is created if null, the cache is saved, and a thank-you toast is shown. A failure only
     * shows the server's message.
     */
    private static void reportComment(final Activity activity, final Comment comment, final HashMap<Long, Boolean> reportCache) {
        CTMediaCloudRequest.getInstance().requestCommentReport(AccountUtils.getMemberId(activity), comment.comment_id, new CmsSubscriber(activity) {

            @Override
            public void onFailure(String message) {
                ToastUtils.show(activity, message);
            }

            @Override
            public void onSuccess(Object o) {
                // markReported changes reportCache in place when it is non-null, so the caller's
                // map also gets the new entry.
                HashMap<Long, Boolean> mReportCache = CommentActionHelper.markReported(comment, reportCache);
                CommentActionHelper.saveReportCache(activity, mReportCache);
                ToastUtils.show(activity, activity.getResources().getString(R.string.thank_you_for_your_report));
            }
        });
    }

    /**
     * Deletes the member's comment, sending its id as a string. On success it shows a toast and
     * logs a deletion analytics event with the content id. If the screen is a
     * CommentFloorListFourActivity, it also calls onCommentDeleted; other activities get no
     * notice.
     */
    private static void deleteComment(final Activity responseActivity, final Comment item, final String contentId) {
        CTMediaCloudRequest.getInstance().requestDeleteComment(AccountUtils.getMemberId(responseActivity), item.comment_id + "", new CmsSubscriber(responseActivity) {
            @Override
            public void onFailure(String message) {
                ToastUtils.show(responseActivity, message);
            }

            @Override
            public void onSuccess(Object o) {
                ToastUtils.show(responseActivity, responseActivity.getString(R.string.delete_success));
                Map<String, Object> params = new TRSExtrasBuilder().eventName("评论删除").pageType("文章评论页").objectType("C01").objectID(contentId).build();
                TaSdk.getListener().onEvent("A0032", params);
                if (responseActivity instanceof CommentFloorListFourActivity) {
                    ((CommentFloorListFourActivity) responseActivity).onCommentDeleted();
                }
            }
        });
    }

    /**
     * Like-cache counterpart of loadReportCache: it reads on an IO thread, delivers on the main
     * thread, and casts the stored object without a check.
     */
    public static void loadLikeCache(Context context, rx.functions.Action1<HashMap<Long, Boolean>> onNext) {
        rx.Observable.create(new rx.Observable.OnSubscribe<HashMap<Long, Boolean>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void call(rx.Subscriber<? super HashMap<Long, Boolean>> subscriber) {
                subscriber.onNext((HashMap<Long, Boolean>) AppUtil.loadDataFromLocate(context, CacheCommentlikeFile));
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext);
    }

    /**
     * Puts true under the comment's id into map, or into a new map when map is null, and returns
     * whichever map it used. Callers that pass null must keep the return value.
     */
    public static HashMap<Long, Boolean> markReported(Comment item, HashMap<Long, Boolean> map) {
        HashMap<Long, Boolean> hashMap = map;
        if (hashMap == null) {
            hashMap = new HashMap<Long, Boolean>();
        }
        hashMap.put(item.comment_id, true);
        return hashMap;
    }

    /**
     * Same as markReported, but for likes. Marking the same comment twice just overwrites the same
     * true entry.
     */
    public static HashMap<Long, Boolean> markLiked(Comment item, HashMap<Long, Boolean> currentCache) {
        HashMap<Long, Boolean> likeCache = currentCache;
        if (likeCache == null) {
            likeCache = new HashMap<Long, Boolean>();
        }
        likeCache.put(item.comment_id, true);
        return likeCache;
    }

    /**
     * Like-cache counterpart of saveReportCache; a one-off HandlerThread runs the single queued
     * write and then quits.
     */
    public static void saveLikeCache(Context context, HashMap<Long, Boolean> likeCache) {
        HandlerThread ht = new HandlerThread("save_comment_likes_cache");
        ht.start();
        Handler handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtil.saveDataToLocate(context, CacheCommentlikeFile, likeCache);
            }
        };
        handler.sendEmptyMessage(0);
        ht.quitSafely();
    }

    /**
     * Opens ReplyCommentActivity to reply to comment. It passes the target comment's id and
     * nickname, the article data, and the draft text held in CommentFloorListFourActivity.draft.
     * Request code 500 is the code the calling activity receives in onActivityResult.
     */
    public static void openReplyScreen(Activity replyActivity, long topicId, String contentId, String title,
                                       String url, int appId, String shareSiteId, Comment comment) {
        Intent replyScreen = new Intent(replyActivity, ReplyCommentActivity.class);
        replyScreen.putExtra("topic_id", topicId);
        replyScreen.putExtra("reply_id", comment.comment_id);
        replyScreen.putExtra("reply_nick", comment.passport.nickname);
        replyScreen.putExtra("content_id", contentId);
        replyScreen.putExtra("title", title);
        replyScreen.putExtra("url", url);
        replyScreen.putExtra("app_id", appId);
        replyScreen.putExtra("share_site_id", shareSiteId);
        replyScreen.putExtra("draft", CommentFloorListFourActivity.draft);
        replyActivity.startActivityForResult(replyScreen, 500);
    }

    /**
     * When system comments are on, shows the action popup anchored at view. A comment is the
     * user's own when its passport user_id, as a string, equals the member id; then Delete is
     * shown instead of Report. When system comments are off, the tap opens the reply screen
     * directly.
     */
    public static void showCommentMenu(final Activity activity, TextView view, final long topicId, final String contentId, final String title,
                                       final String url, final int appId, final String shareSiteId, final Comment comment, final HashMap<Long,
            Boolean> reportCache) {
        if (ActivityUtils.isOpenSysComment(activity)) {
            showCommentActionDialog(activity, ("" + comment.passport.user_id).equals(AccountUtils.getMemberId(activity)), new DialogUtils.OnAlertDialogOptionListener() {
                @Override
                public void onClickOption(int which) {
                    // These indices match the buttons set up in showCommentActionDialog: 0 reply,
                    // 1 copy, 2 delete, 3 report.
                    switch (which) {
                        case 0:
                            //reply
                            openReplyScreen(activity, topicId, contentId, title, url, appId, shareSiteId, comment);
                            break;
                        case 1:
                            //copy
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(comment.content);
                            ToastUtils.show(activity, R.string.copyto);
                            break;
                        case 2:
                            deleteComment(activity, comment, contentId);
                            break;
                        case 3:
                            // A comment already marked in the cache is not reported again; the
                            // user only sees a toast.
                            if (CommentActionHelper.isReported(comment, reportCache)) {
                                ToastUtils.show(activity, activity.getResources().getString(R.string.reported_comment));
                            } else {
                                reportComment(activity, comment, reportCache);
                            }
                            break;
                    }
                }
            }, view);
        } else {
            openReplyScreen(activity, topicId, contentId, title, url, appId, shareSiteId, comment);
        }
    }

    /**
     * Builds a frameless popup of comment actions, placed just above the tapped text view and
     * centred on it. Each button first dismisses the dialog and then passes its fixed index to
     * optionListener, which may be null. Delete and its divider show only for the user's own
     * comments, and Report only for other people's comments.
     */
    @SuppressLint("NewApi")
    public static void showCommentActionDialog(Context mContext, boolean isSelf, final DialogUtils.OnAlertDialogOptionListener optionListener, final TextView view) {

        final Dialog dialog = new CustomDialog(mContext, R.style.dialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment_reply_copy_report_layout, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);

        int px = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        int bgColor = mContext.getResources().getColor(R.color.color_333333);
        contentView.findViewById(R.id.comment_action_layout).setBackground(ShapeUtils.createRectangleGradientDrawable(px, bgColor));

        contentView.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (optionListener != null) {
                    optionListener.onClickOption(0);
                }
            }
        });
        contentView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (optionListener != null) {
                    optionListener.onClickOption(1);
                }
            }
        });
        TextView btnDelete = contentView.findViewById(R.id.tv_delete);
        btnDelete.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.tv_delete_line).setVisibility(isSelf ? View.VISIBLE : View.GONE);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (optionListener != null) {
                    optionListener.onClickOption(2);
                }
            }
        });
        TextView btnReport = contentView.findViewById(R.id.tv_report);
        btnReport.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (optionListener != null) {
                    optionListener.onClickOption(3);

                }
            }

        });


        // The anchor's position on screen and the content's unconstrained size are taken here,
        // because the window placement below is computed from them.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();

        // The anchor stays highlighted while the popup is open. Its earlier solid color is kept in
        // its tag and put back on dismiss; this replaces any tag the view already had.
        view.setTag(view.getSolidColor());
        view.setBackgroundColor(mContext.getResources().getColor(R.color.color_F3F3F3));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                view.setBackgroundColor((Integer) view.getTag());
            }
        });

        // With top-left gravity, x and y are absolute offsets. For example, an anchor at x=100
        // that is 300 px wide, with a 200 px popup, gives params.x = 100 + 150 - 100 = 150, which
        // centres the popup on the anchor. For y, the status bar height, a 4dp gap and the popup
        // height are subtracted, so the popup's bottom lands just above the anchor. dimAmount 0
        // leaves the screen behind undimmed.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x + view.getMeasuredWidth() / 2 - contentView.getMeasuredWidth() / 2;
        params.y = y - StatusBarUtil.getStatusBarHeight(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP) - contentView.getMeasuredHeight();
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    /**
     * File names used by the load and save methods; likes and reports are kept in separate files.
     */
    private final static String CacheCommentlikeFile = "comment_likes_cache_files";
    private final static String CacheCommentReportFile = "comment_report_cache_files";
}
