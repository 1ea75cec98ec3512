package com.drabetro.cloud.jssdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBJssdkEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertyFollowEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.Logger;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.wondertek.cj_yun.R;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The lint warning is suppressed because the Handler subclass below is static and holds this
 * object only through a WeakReference.
 */
@SuppressLint("HandlerLeak")
public class JsSdk {
    private Activity activity;
    /**
     * Given to every helper in init; their Messages come back through MessageHandler into
     * dispatchMessage.
     */
    public Handler handler;
    private CmsWebView webView;
    private ProgressBar progressBar;
    /**
     * Tracks whether progressBar is currently a child of webView, so it is added at most once and
     * removed only when present.
     */
    private boolean progressShown;
    private PageNavigator pageNavigator;
    private LinkOpener linkOpener;
    private JsSdkAccount accountHandler;
    private ShareHelper shareHandler;
    private LocationHandler locationHandler;
    private JsSdkDevice deviceHandler;
    private NetworkHandler networkHandler;
    private PhotoSelector photoSelector;
    private QrCodeScanner qrCodeScanner;
    private JsSdkAudio audioRecord;
    private VideoSelectHelper videoSelector;
    private ShakeHandler shakeHandler;
    private UploadQueryHelper transStatusHandler;
    /**
     * Kept only so it can be forwarded to photoSelector.previewPhotos.
     */
    private int selectMode;
    /**
     * Supplies contentid and appid to share requests and pageSource to page navigation;
     * openContentView also copies rootMenuId from it. It starts as an empty NewItem until setItem
     * is called.
     */
    private NewItem item=new NewItem();

    /**
     * Registers with the default EventBus at most once, so a later EBJssdkEntity post reaches
     * onEventMainThread; unregister() must be called to undo this.
     */
    public JsSdk(Activity activity, CmsWebView webView) {
        init(activity, webView);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * The bar is reset to 0 on every call, so each upload starts from an empty bar even if a
     * previous one is still attached.
     */
    private void showProgress() {
        if (webView == null) {
            return;
        }
        // A null webView is checked before this line; progressBar itself is always created in
        // init, which the constructor calls first.
        progressBar.setProgress(0);
        if (!progressShown) {
            webView.addView(progressBar);
        }
        progressShown = true;
    }

    /**
     * Safe to call repeatedly, because the flag check means removeView runs only once per
     * showProgress.
     */
    private void hideProgress() {
        if (webView == null) {
            return;
        }
        if (progressShown) {
            webView.removeView(progressBar);
            progressShown = false;
        }
    }

    /**
     * Expects params such as {"max":9}; a missing or non-integer "max" fails with JSONException
     * and the command is reported as not handled.
     */
    private boolean handlePhotoSelect(String params) {
        try {
            if (StringUtils.isEmpty(params)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(params);
            int max = jsonObject.getInt("max");
            photoSelector.selectPhotos(max);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Expects {"id":"..."}; the id is passed unchanged to the upload query helper, which answers
     * later through the shared handler.
     */
    private boolean handleTransStatusQuery(String params) {
        try {
            if (StringUtils.isEmpty(params)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(params);
            String uniqueId = jsonObject.getString("id");
            transStatusHandler.queryUpload(uniqueId);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns an EventBus payload into a Message and dispatches it right away on the calling thread,
     * bypassing the handler's queue; its what and result fields map to Message.what and
     * Message.obj.
     */
    @Keep
    public void onJsSdkUploadCallback(EBJssdkEntity jsSdkEntity) {
        if (jsSdkEntity == null) {
            return;
        }
        Message msg = new Message();
        msg.what = jsSdkEntity.what;
        msg.obj = jsSdkEntity.result;
        dispatchMessage(msg);
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted EBJssdkEntity, so
     * dispatchMessage can touch the web view here.
     */
    public void onEventMainThread(EBJssdkEntity jsSdkEntity) {
        onJsSdkUploadCallback(jsSdkEntity);
    }

    /**
     * Must be paired with the constructor's registration; it also stops shake detection, which
     * enableShake may have turned on.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        shakeHandler.disableShake();
    }

    public void setItem(NewItem item) {
        this.item = item;
    }

    /**
     * Must run before any other method, because each handler field used by handleUrl and
     * dispatchMessage is created only here.
     */
    private void init(Activity activity, CmsWebView webView) {
        this.webView = webView;
        this.activity = activity;
        // A Handler built without a Looper argument is bound to the Looper of the thread running
        // the constructor.
        handler = new MessageHandler(this);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params place the bar at x=0, y=0 across the full width, with a height of
        // the DIMEN_3DP dimension, on top of the web content.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.DIMEN_3DP), 0, 0));
        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.webview_progressbar_bg));
        // The upload helpers set the bar to percentages, so a max of 100 fills it when 100 is
        // reached.
        progressBar.setMax(100);
        // Helpers that receive handler report results back asynchronously as Messages; linkOpener,
        // shareHandler and qrCodeScanner are given only the activity.
        accountHandler = new JsSdkAccount(activity, handler);
        linkOpener = new LinkOpener(activity);
        shareHandler = new ShareHelper(activity);
        locationHandler = new LocationHandler(activity, handler);
        deviceHandler = new JsSdkDevice(activity, handler);
        networkHandler = new NetworkHandler(activity, handler);
        qrCodeScanner = new QrCodeScanner(activity);
        photoSelector = new PhotoSelector(activity, handler);
        audioRecord = new JsSdkAudio(activity, handler);
        videoSelector = new VideoSelectHelper(activity, handler);
        shakeHandler = new ShakeHandler(activity, handler);
        transStatusHandler = new UploadQueryHelper(activity, handler);
        pageNavigator = new PageNavigator(activity, handler);
    }

    /**
     * Expects {"url":"..."}; joinParams has already restored any '=' inside the URL before this
     * parses it.
     */
    private boolean handleLinkOpen(String params) {
        try {
            if (StringUtils.isEmpty(params)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.getString("url");
            linkOpener.openLink(url);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Longitude, latitude and address are all required; showMap takes latitude first, so the two
     * values are passed in the opposite order to how they are read.
     */
    private boolean handleLocationMap(String params) {
        try {
            if (StringUtils.isEmpty(params)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(params);
            double longitude = jsonObject.getDouble("longitude");
            double latitude = jsonObject.getDouble("latitude");
            String address = jsonObject.getString("address");
            locationHandler.showMap(latitude, longitude, address);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * apiVersion is read on every call, even for what 200, which does not use it.
     */
    private void dispatchMessage(Message msg) {
        int apiVersion = TemplateManager.getApiVersion(activity);
        switch (msg.what) {
            // Any result with what 200 hides the progress bar, including results that are not
            // uploads. msg.obj is inserted unescaped as the argument of the page's JavaScript
            // function, so it must already be a JSON literal.
            case 200:
                hideProgress();
                webView.loadUrl("javascript:mediaCloudCallback(" + msg.obj + ")");
                Logger.i((String) msg.obj);
                break;
            case 203:
                showProgress();
                // For audio, arg1 carries the recording duration, which is passed on into the
                // result sent to the page.
                audioRecord.uploadAudio((String) msg.obj, msg.arg1, progressBar, apiVersion);
                break;
            case 202:
                showProgress();
                // The unchecked cast relies on the 202 sender placing an ArrayList of String paths
                // in obj.
                photoSelector.uploadPhotos((ArrayList<String>) msg.obj, progressBar, apiVersion);
                break;
            case 204:
                showProgress();
                videoSelector.uploadVideo((VideoEntity) msg.obj, progressBar, apiVersion);
                break;
        }
    }

    /**
     * Returns true when the URL was a cloudjs command that was acted on or consumed, and false for
     * other URLs and for commands whose parameters could not be read.
     */
    public boolean handleUrl(String url) {
        try {
            // If decoding fails, the raw URL is kept and still checked for the cloudjs prefix.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(url) || !url.startsWith("cloudjs://")) {
            return false;
        }
        String extraPart = url.replace("cloudjs://", "");
        if (StringUtils.isEmpty(extraPart)) {
            return false;
        }
        // Commands are matched by prefix, so anything after the name, such as "=..." or a query,
        // is ignored for parameterless commands.
        if (extraPart.startsWith("userGetInfo")) {
            accountHandler.sendUserInfo();
            return true;
        } else if (extraPart.startsWith("userLogin")) {
            accountHandler.login(false);
            return true;
        } else if (extraPart.startsWith("linkOpen")) {
            // split("=") also cuts at any '=' inside the JSON value; joinParams puts those pieces
            // back together.
            String[] params = extraPart.split("=");
            // When there is no '=' or nothing follows it, the branch falls through to the final
            // return false.
            if (params.length >= 2) {
                String result = joinParams(params);
                return handleLinkOpen(result);
            }
        } else if (extraPart.startsWith("sharePanel")) {
            String[] params = extraPart.split("=");
            if (params.length >= 2) {
                String result = joinParams(params);
                // Sharing is tagged with the current item's contentid and appid, not with values
                // taken from the page.
                return handleSharePanel(result,item.getContentid(),item.getAppid());
            }
        } else if (extraPart.startsWith("locationGetInfo")) {
            locationHandler.sendLocationInfo();
            return true;
        } else if (extraPart.startsWith("locationMap")) {
            String[] params = extraPart.split("=");
            if (params.length >= 2) {
                String result = joinParams(params);
                return handleLocationMap(result);
            }
        } else if (extraPart.startsWith("deviceGetInfo")) {
            deviceHandler.sendDeviceInfo();
            return true;
        } else if (extraPart.startsWith("networkGetInfo")) {
            networkHandler.sendNetworkInfo();
            return true;
        } else if (extraPart.startsWith("qrcodeScan")) {
            qrCodeScanner.scanQrCode();
            return true;
        } else if (extraPart.startsWith("photoSelect")) {
            String[] params = extraPart.split("=");
            if (params.length >= 2) {
                String result = joinParams(params);
                return handlePhotoSelect(result);
            }
        } else if (extraPart.startsWith("photoPreview")) {
            String[] params = extraPart.split("=");
            if (params.length >= 2) {
                String result = joinParams(params);
                return handlePhotoPreview(result,item);
            }
        } else if (extraPart.startsWith("audioRecord")) {
            audioRecord.startRecord();
            return true;
        } else if (extraPart.startsWith("videoSelect")) {
            videoSelector.selectVideo();
            return true;
        } else if (extraPart.startsWith("shakeEnable")) {
            shakeHandler.enableShake();
            return true;
        } else if (extraPart.startsWith("transStatusQuery")) {
            String[] params = extraPart.split("=");
            if (params.length >= 2) {
                String result = joinParams(params);
                return handleTransStatusQuery(result);
            }
        } else if (extraPart.startsWith("pushLiveViewController")) {
            // These navigation commands split on "params=" and need exactly two parts; a payload
            // that itself contains "params=" gives three parts and opens nothing.
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String contentid = jsonObject.getString("contentid");
                    String title = jsonObject.getString("title");
                    String sharesiteid = jsonObject.getString("sharesiteid");
                    pageNavigator.openLive(contentid, title, sharesiteid,item.getPageSource());
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // For this and the other push commands, true is returned even when parsing failed, so
            // the URL counts as consumed either way.
            return true;
        } else if (extraPart.startsWith("pushBrokeViewController")) {
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String keyword = jsonObject.getString("title");
                    pageNavigator.openBroke(keyword,item.getPageSource());
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }  else if (extraPart.startsWith("pushPoliticsViewController")) {
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String keyword = jsonObject.getString("title");
                    pageNavigator.openPolitics(keyword,item.getPageSource());
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }  else if (extraPart.startsWith("push2WeiViewController")) {
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String keyword = jsonObject.getString("title");
                    pageNavigator.openRalroFen(keyword, item.getPageSource());

                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (extraPart.startsWith("pushLinkViewController")) {
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String title = jsonObject.getString("title");
                    String linkUrl = jsonObject.getString("url");
                    pageNavigator.openLink(title, linkUrl,item.getPageSource());
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (extraPart.startsWith("pushTvStreamController")) {
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String keyword = jsonObject.getString("title");
                    // getInt fails when sharesiteid is a string that cannot be read as a number,
                    // and then nothing is opened.
                    int sharesiteid=jsonObject.getInt("sharesiteid");
                    pageNavigator.openTvStream(keyword,sharesiteid,item.getPageSource());
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }  else if (extraPart.startsWith("pushPicDetailController")) {
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String siteid = jsonObject.getString("siteid");
                    String contentid = jsonObject.getString("contentid");
                    pageNavigator.openPicDetail(siteid,contentid,item.getPageSource());
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (extraPart.startsWith("userGetEncryptInfo")) {
            // The method name is passed explicitly so the page's callback can tell this reply from
            // the plain userGetInfo reply.
            accountHandler.sendEncryptInfo("userGetEncryptInfo");
            return true;
        } else if (extraPart.startsWith("reLogin")) {
            accountHandler.login(true);
            return true;
        } else if (extraPart.startsWith("openContentView")) {
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    // The params JSON is mapped straight onto NewItem with FastJson; any failure,
                    // including a null result, lands in the catch block and makes the branch
                    // return false.
                    NewItem newItem = FastJsonTools.createJsonBean(result, NewItem.class);
                    // The new item inherits the current menu and page source so the opened content
                    // keeps the same navigation context.
                    if(this.item!=null){
                        newItem.setRootMenuId(this.item.getRootMenuId());
                        newItem.setPageSource(this.item.getPageSource());
                    }
                    // Having neither a contentid nor a non-zero appid means there is nothing to
                    // open, but the command still counts as handled.
                    if(TextUtils.isEmpty(newItem.getContentid())&& newItem.getAppid()==0){
                        return true;
                    }
                    pageNavigator.openContent(newItem);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike the push commands, malformed openContentView parameters return false.
            return false;
        } else if (extraPart.startsWith("attrDetail")) {
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    // Same pattern as openContentView: the JSON becomes an entity and a failed
                    // parse returns false.
                    PropertyEntity propertyEntity =FastJsonTools.createJsonBean(result,PropertyEntity.class);
                    pageNavigator.openAttrDetail(propertyEntity);
                    return true;
                } catch (Exception e) {
                    // malformed params: reported as not handled below
                }
            }
            return false;
        } else if (extraPart.startsWith("attentionAttr")) {
            String[] params = extraPart.split("params=");
            if (params.length == 2) {
                String result = params[1];
                try {
                    PropertyFollowEntity propertyFollowEntity =FastJsonTools.createJsonBean(result,PropertyFollowEntity.class);
                    // The web view is passed along so the follow action can report back to the
                    // page.
                    pageNavigator.followAttr(webView,propertyFollowEntity);
                    return true;
                } catch (Exception e) {
                    // malformed params: reported as not handled below
                }
            }
            return false;
        }
        // Reached for unrecognised commands and for "=" commands that had no value.
        return false;
    }

    // rejoins everything after the first '=' that split() took apart
    private String joinParams(String[] params) {
        // For "linkOpen={"u":"a?b=1&c=2"}" the split gives four pieces; the loop adds "=" + piece
        // for each index above 1, rebuilding {"u":"a?b=1&c=2"}. Trailing empty pieces are dropped
        // by split, so a value ending in '=' loses that '='.
        String result = params[1];
        for (int i = 0; i < params.length; i++) {
            if (i > 1) {
                result += "=" + params[i];
            }
        }
        return result;
    }

    /**
     * Only "type" is required; title, content, image and url default to empty strings when absent.
     */
    private boolean handleSharePanel(String json,String contentid,int appId) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int type = jsonObject.getInt("type");
                String title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                String content = jsonObject.has("content") ? jsonObject.getString("content") : "";
                String image = jsonObject.has("image") ? jsonObject.getString("image") : "";
                String url = jsonObject.has("url") ? jsonObject.getString("url") : "";
                shareHandler.share(type, url, image, title, content,contentid,appId);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * "imgs" and "id" are required; left, top, width and height default to 0 when missing. All of
     * them, with selectMode and item, are passed on to the preview.
     */
    private boolean handlePhotoPreview(String json,NewItem item) {
        if (!StringUtils.isEmpty(json)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                JSONArray imgsArray = jsonObject.getJSONArray("imgs");
                ArrayList<String> imagesUrls = new ArrayList<>();
                // "id" is used as the index of the image to show first, within the imgs array.
                int currentIndex = jsonObject.getInt("id");
                int left = jsonObject.has("left") ? jsonObject.getInt("left") : 0;
                int top = jsonObject.has("top") ? jsonObject.getInt("top") : 0;
                int width = jsonObject.has("width") ? jsonObject.getInt("width") : 0;
                int height = jsonObject.has("height") ? jsonObject.getInt("height") : 0;
                for (int index = 0; index < imgsArray.length(); index++) {
                    imagesUrls.add(imgsArray.getString(index));
                }
                photoSelector.previewPhotos(imagesUrls, currentIndex, left, top, width, height, selectMode,item);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Takes effect on the next photoPreview command; it has no effect on photo selection.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }


    /**
     * Holds JsSdk weakly so that queued Messages do not keep it alive; Messages arriving after it
     * has been collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<JsSdk> sdkRef;

        public MessageHandler(JsSdk sdk) {
            sdkRef = new WeakReference<JsSdk>(sdk);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JsSdk sdk = sdkRef.get();
            if (sdk == null) {
                return;
            }

            sdk.dispatchMessage(msg);
        }
    }
}
