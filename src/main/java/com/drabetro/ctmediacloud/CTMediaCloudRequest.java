package com.drabetro.ctmediacloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.CacheCallback;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The CMS client: each method sends one request to the configured base URL, reads the answer's
 * envelope ({"state":true,"code":"200","message":"ok","data":{...}}), maps its data into the class the
 * caller gives and delivers it to the subscriber on the main thread.
 */
public class CTMediaCloudRequest {

    public static final int CONNECT_TIMEOUT = 10_000;
    public static final int READ_TIMEOUT = 15_000;

    private static final CTMediaCloudRequest INSTANCE = new CTMediaCloudRequest();

    private volatile String baseUrl = "";
    private volatile int readTimeout = READ_TIMEOUT;
    private volatile CacheCallback cacheCallback;
    private volatile String memberId;

    public static CTMediaCloudRequest getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** Where the answers of cached requests are kept (the app's request cache). */
    public void setCacheCallback(CacheCallback cacheCallback) {
        this.cacheCallback = cacheCallback;
    }

    /** The signed-in member (null: none), whom the member's own calls (sendComment) name. */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /** For tests of slow servers. */
    void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    /** The site's start settings: background, about, switches, the newest version, splash ads. */
    public <T> OpenCmsClient requestStartSettings(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("start", params(), clazz, subscriber);
    }

    /** Counts a start of the app (type "start") in the site's statistics: the count so far. */
    public <T> OpenCmsClient requestAppStartTj(String type, Class<T> clazz, Subscriber<T> subscriber) {
        return post("stats/start", params("type", type), clazz, subscriber);
    }

    /** The site's menus (the start screen's list). */
    public <T> OpenCmsClient requestMenu(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("menu", params(), clazz, subscriber);
    }

    /** The channel categories (each with its channels) and the recommended channels, for channel editing. */
    public <T> OpenCmsClient requestMenuCategory(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("menu/category", params(), clazz, subscriber);
    }

    /** A page of live rooms. */
    public <T> OpenCmsClient liveList(int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("live/list", params("page", page, "size", pageSize), clazz, subscriber);
    }

    /** A page of a channel's news (page 1 also holds its slides, top list, rolling news and services). */
    public <T> OpenCmsClient requestNewsListData(String menuId, int page, int pageSize, String siteId, String sliderId,
                                                 String contentId, String memberId, String areas, Class<T> clazz,
                                                 CmsSubscriber<T> subscriber) {
        return cachedRequest("news/list", params("menuid", menuId, "page", page, "size", pageSize, "siteid", siteId,
                "sliderid", sliderId, "contentid", contentId, "memberid", memberId, "areas", areas), clazz, subscriber);
    }

    /** A page of a local channel's news, by keyword or by province and city. */
    public <T> OpenCmsClient requestNewsLocalListData(String menuId, int page, int pageSize, String siteId, String sliderId,
                                                      String contentId, String province, String city, String keyword,
                                                      Class<T> clazz, CmsSubscriber<T> subscriber) {
        return cachedRequest("news/local", params("menuid", menuId, "page", page, "size", pageSize, "siteid", siteId,
                "sliderid", sliderId, "contentid", contentId, "province", province, "city", city, "keyword", keyword),
                clazz, subscriber);
    }

    /** A page of the list behind a trs_url (a channel's top list or rolling news, NativeListAty). */
    public <T> OpenCmsClient requestTrsList(int page, int pageSize, String listShowType, int listType, String trsUrl,
                                            Class<T> clazz, CmsSubscriber<T> subscriber) {
        return cachedRequest("trs/list", params("page", page, "size", pageSize, "list_show_type", listShowType,
                "list_type", listType, "trs_url", trsUrl), clazz, subscriber);
    }

    /** A personal channel's page (its property's slides, services and news). */
    public <T> OpenCmsClient requestPersonalData(String propertyId, String location, String memberId, Class<T> clazz,
                                                 CmsSubscriber<T> subscriber) {
        return request("personal", params("propertyid", propertyId, "areas", location, "memberid", memberId), clazz, subscriber);
    }

    /** A news item's content: an article, a video (by trs_url when it has one) or a gallery. */
    public <T> OpenCmsClient requestArticleContentData(String contentId, String siteId, String location, Class<T> clazz,
                                                       CmsSubscriber<T> subscriber) {
        return request("content/article", params("contentid", contentId, "siteid", siteId, "areas", location), clazz, subscriber);
    }

    public <T> OpenCmsClient requestVideoContentData(String trsUrl, String contentId, String siteId, String location,
                                                     Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("content/video", params("trs_url", trsUrl, "contentid", contentId, "siteid", siteId,
                "areas", location), clazz, subscriber);
    }

    public <T> OpenCmsClient requestGalleryData(String trsUrl, String contentId, String siteId, Class<T> clazz,
                                                CmsSubscriber<T> subscriber) {
        return request("content/gallery", params("trs_url", trsUrl, "contentid", contentId, "siteid", siteId), clazz, subscriber);
    }

    /** A page of a content's comments (topicId: the content id): page 1 also holds the hot ones. */
    public <T> OpenCmsClient requestTopicComments(String topicId, int page, int pageSize, int appId, Class<T> clazz,
                                                  CmsSubscriber<T> subscriber) {
        return request("comment/topic", params("topicid", topicId, "page", page, "size", pageSize, "appid", appId), clazz, subscriber);
    }

    /** Sends the signed-in member's comment on a content (replyId: the comment it answers, 0 for none). */
    public <T> OpenCmsClient sendComment(String title, String url, String shareSiteId, int appId, long replyId, String content,
                                         String contentId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return post("comment/send", params("memberid", memberId, "title", title, "url", url, "siteid", shareSiteId,
                "appid", appId, "reply_id", replyId, "content", content, "contentid", contentId), clazz, subscriber);
    }

    public OpenCmsClient requestCommentReport(String memberId, long commentId, CmsSubscriber<Object> subscriber) {
        return post("comment/report", params("memberid", memberId, "commentid", commentId), Object.class, subscriber);
    }

    public OpenCmsClient requestDeleteComment(String memberId, String commentId, CmsSubscriber<Object> subscriber) {
        return post("comment/delete", params("memberid", memberId, "commentid", commentId), Object.class, subscriber);
    }

    /** A page of a member's own comments, each with the content it was made on. */
    public <T> OpenCmsClient requestMyComments(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("comment/mine", params("memberid", memberId, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** A member's points (credits). */
    public <T> OpenCmsClient requestMemberIntegral(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("member/credits", params("memberid", memberId), clazz, subscriber);
    }

    /** Signs a member out. */
    public <T> OpenCmsClient loginOut(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return post("member/logout", params("memberid", memberId), clazz, subscriber);
    }

    /** The notice shown before an account is cancelled (destroy_notice). */
    public <T> OpenCmsClient getCancelNotice(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("about/destroy_notice", params(), clazz, subscriber);
    }

    /** The user agreement, the privacy policy and the agreement's version. */
    public <T> OpenCmsClient getIsAgreePrivacy(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("about/agreement", params(), clazz, subscriber);
    }

    /** Signs a member in by name and password: the member's account. */
    public <T> OpenCmsClient memberLogin(String username, String password, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return post("member/login", params("username", username, "password", password), clazz, subscriber);
    }

    /** Counts an action (AppConfig.TJs) on a content; nothing is answered. */
    public void requestTj(String contentId, int appId, String type) {
        report("tj", params("contentid", contentId, "appid", appId, "type", type), false);
    }

    /** Adds a member's points for an action (SYS_SHARE …); nothing is answered. */
    public void requestIntegral(String memberId, String type) {
        report("member/integral", params("memberid", memberId, "type", type), true);
    }

    /** Reports a user action (share …) on a content to the statistics; nothing is answered. */
    public void requestActionReport(String action, String contentId, String siteId, String url, String extra, int appId) {
        report("stat/action", params("action", action, "contentid", contentId, "siteid", siteId, "url", url,
                "extra", extra, "appid", appId), true);
    }

    /** A link's content (appid 3). */
    public <T> OpenCmsClient requestLinkContentData(String contentId, String siteId, String location, Class<T> clazz,
                                                    CmsSubscriber<T> subscriber) {
        return request("content/link", params("contentid", contentId, "siteid", siteId, "areas", location), clazz, subscriber);
    }

    /** A special topic's content (appid 10). */
    public <T> OpenCmsClient requestSpecialContentData(String contentId, String siteId, String memberId, Class<T> clazz,
                                                       CmsSubscriber<T> subscriber) {
        return request("content/special", params("contentid", contentId, "siteid", siteId, "memberid", memberId), clazz, subscriber);
    }

    /** Whether the signed-in member has collected a content. */
    public <T> OpenCmsClient isCollected(String contentId, String siteId, int appId, String title, String cover, Class<T> clazz,
                                         Subscriber<T> subscriber) {
        return request("collect/check", params("memberid", memberId, "contentid", contentId, "siteid", siteId, "appid", appId,
                "title", title, "cover", cover), clazz, subscriber);
    }

    /** Adds collections (data: one item's or a list's JSON) to a member's. */
    public OpenCmsClient addCollectData(String data, String memberId, Subscriber<Object> subscriber) {
        return post("collect/add", params("memberid", memberId, "data", data), Object.class, subscriber);
    }

    /** Removes a content from the signed-in member's collections. */
    public OpenCmsClient cancelCollected(String contentId, String siteId, int appId, String title, String cover,
                                         Subscriber<Object> subscriber) {
        return post("collect/cancel", params("memberid", memberId, "contentid", contentId, "siteid", siteId, "appid", appId,
                "title", title, "cover", cover), Object.class, subscriber);
    }

    /** A page of a member's collections. */
    public <T> OpenCmsClient myCollections(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("collect/list", params("memberid", memberId, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** A member's follow of a property: action follow, cancelFollow, checkFollow or syncFollow. */
    public <T> OpenCmsClient requestPropertySubscribe(String memberId, String propertyId, String action, Class<T> clazz,
                                                      CmsSubscriber<T> subscriber) {
        return post("property/subscribe", params("memberid", memberId, "propertyid", propertyId, "action", action), clazz, subscriber);
    }

    /** The site's TV and radio channels. */
    public <T> OpenCmsClient requestTvBroadcast(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("tv/list", params(), clazz, subscriber);
    }

    /** A channel's programmes between two times (seconds), the one on air marked playing. */
    public <T> OpenCmsClient requestTvBroadcastProgramList(int channelId, long startTime, long endTime, Class<T> clazz,
                                                           CmsSubscriber<T> subscriber) {
        return request("tv/programs", params("id", channelId, "starttime", startTime, "endtime", endTime), clazz, subscriber);
    }

    /** A live room's posts or chat (chat true): newer (type 0; boundary 0: the newest) or older (type 1) than the boundary. */
    public <T> OpenCmsClient requestLiveContent(int liveId, int boundaryId, int type, String siteId, boolean chat, Class<T> clazz,
                                                CmsSubscriber<T> subscriber) {
        return request("live/content", params("liveid", liveId, "boundaryid", boundaryId, "type", type, "siteid", siteId,
                "chat", chat ? 1 : 0), clazz, subscriber);
    }

    /** A live room's related content (page 0: its kind; from page 1: its list). */
    public <T> OpenCmsClient requestLiveRelatedContent(int liveId, String siteId, int page, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("live/related", params("liveid", liveId, "siteid", siteId, "page", page), clazz, subscriber);
    }

    /** The like counts of a live room's posts. */
    public <T> OpenCmsClient requestLiveLikes(String siteId, String contentId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("live/likes", params("siteid", siteId, "contentid", contentId), clazz, subscriber);
    }

    /** The posts of a live room a member has liked. */
    public <T> OpenCmsClient requestLiveMemberLikes(String siteId, String memberId, String contentId, int liveId, Class<T> clazz,
                                                    CmsSubscriber<T> subscriber) {
        return request("live/likes/member", params("siteid", siteId, "memberid", memberId, "contentid", contentId, "liveid", liveId),
                clazz, subscriber);
    }

    /** A member likes a live room's post: its new count. */
    public <T> OpenCmsClient likeLivePost(String memberId, int liveId, int postId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return post("live/like", params("memberid", memberId, "liveid", liveId, "id", postId), clazz, subscriber);
    }

    /** A special topic: its top area and its items by tag. */
    public <T> OpenCmsClient requestSpecialListData(String trsUrl, String contentId, String siteId, Class<T> clazz,
                                                    CmsSubscriber<T> subscriber) {
        return request("special/list", params("trs_url", trsUrl, "contentid", contentId, "siteid", siteId), clazz, subscriber);
    }

    /** A page of the politicians' news of a location (0: all), page 1 with the slides. */
    public <T> OpenCmsClient requestPoliticianList(int locationId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("politician/list", params("location", locationId, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** Which of Weibo and WeChat the site shows. */
    public <T> OpenCmsClient requestRalroFenConfig(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("ralrofen/config", params(), clazz, subscriber);
    }

    /** A page of the site's Weibo posts (keyword: a filter); past the end, one item with a msg. */
    public <T> OpenCmsClient requestWeiBoContentList(String keyword, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("ralrofen/weibo", params("keyword", keyword, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** A page of the site's WeChat articles, as the Weibo list. */
    public <T> OpenCmsClient requestWeChatContentList(String keyword, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("ralrofen/wechat", params("keyword", keyword, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** A RongMei channel's header and a page of its list. */
    public <T> OpenCmsClient requestRongMeiOrLanYueHomeList(int menuId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("rongmei/list", params("menuid", menuId, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** A readme channel's slides and list. */
    public <T> OpenCmsClient requestReadmeList(int menuId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("readme/list", params("menuid", menuId), clazz, subscriber);
    }

    /** An individuation channel's slides and blocks (services, news, official accounts marked subscribed for the member). */
    public <T> OpenCmsClient requestIndividuationData(String menuId, String memberId, String areas, Class<T> clazz,
                                                      CmsSubscriber<T> subscriber) {
        return request("individuation", params("menuid", menuId, "memberid", memberId, "areas", areas), clazz, subscriber);
    }

    /** A member subscribes to an official account: data 1 when new, 0 when already subscribed. */
    public <T> OpenCmsClient subscribeOA(String memberId, String accountId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return post("oa/subscribe", params("memberid", memberId, "accountid", accountId), clazz, subscriber);
    }

    /** The accounts channel: recommended accounts, the latest questions (faq) and a page of the accounts' articles (list). */
    public <T> OpenCmsClient requestOAHomePage(String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("oa/home", params("memberid", memberId, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** A page of an official account's articles (of a category when given), as content. */
    public <T> OpenCmsClient requestOAPersonalPage(String memberId, int page, int pageSize, String accountId, String categoryId,
                                                  Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("oa/account", params("memberid", memberId, "page", page, "size", pageSize, "accountid", accountId,
                "categoryid", categoryId), clazz, subscriber);
    }

    /** Official-account questions by type: 0 an account's (with the account), 1 the member's answered, 2 the member's unanswered. */
    public <T> OpenCmsClient requestOAFaqList(String accountId, String memberId, String userId, int type, int page, int pageSize,
                                             Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("oa/faq", params("accountid", accountId, "memberid", memberId, "userid", userId, "type", type,
                "page", page, "size", pageSize), clazz, subscriber);
    }

    /** A member deletes an unanswered question of their own: data 1 when deleted, else 0. */
    public <T> OpenCmsClient deleteOAFaq(String memberId, String faqId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return post("oa/faq/delete", params("memberid", memberId, "faqid", faqId), clazz, subscriber);
    }

    /** The official accounts' types, each with its accounts marked subscribed for the member. */
    public <T> OpenCmsClient requestOAAccountTypes(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("oa/types", params("memberid", memberId), clazz, subscriber);
    }

    /** Government-account questions by type (accountId 0: any account), as requestOAFaqList. */
    public <T> OpenCmsClient requestPOAFaqList(int accountId, String memberId, String userId, int type, int page, int pageSize,
                                              Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("poa/faq", params("accountid", accountId, "memberid", memberId, "userid", userId, "type", type,
                "page", page, "size", pageSize), clazz, subscriber);
    }

    public <T> OpenCmsClient deletePOAFaq(String memberId, String faqId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return post("poa/faq/delete", params("memberid", memberId, "faqid", faqId), clazz, subscriber);
    }

    /** A page of all consultations, with the flash ones on page 1. */
    public <T> OpenCmsClient requestPOAConsultList(int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return requestPOAConsultList(null, page, pageSize, clazz, subscriber);
    }

    /** A page of a government account's consultations (all when accountId is null), with the flash ones on page 1. */
    public <T> OpenCmsClient requestPOAConsultList(String accountId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("poa/consult/list", params("accountid", accountId, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** A page of the member's answered or unanswered consultations. */
    public <T> OpenCmsClient requestPOAMyConsultList(String memberId, boolean answered, int page, int pageSize, Class<T> clazz,
                                                    CmsSubscriber<T> subscriber) {
        return request("poa/consult/mine", params("memberid", memberId, "answered", answered, "page", page, "size", pageSize),
                clazz, subscriber);
    }

    /** A page of the member's answered or unanswered consultations to a government account. */
    public <T> OpenCmsClient requestMyConsultPOAList(String accountId, String memberId, boolean answered, int page, int pageSize,
                                                    Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("poa/account/consult/mine", params("accountid", accountId, "memberid", memberId, "answered", answered,
                "page", page, "size", pageSize), clazz, subscriber);
    }

    /** A page of government information of a content type (0: all), of an account when accountId is not empty. */
    public <T> OpenCmsClient requestPOAInfoList(String memberId, int contentType, String accountId, int page, int pageSize,
                                               Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("poa/info/list", params("memberid", memberId, "content_type", contentType, "accountid", accountId,
                "page", page, "size", pageSize), clazz, subscriber);
    }

    /** The government accounts named with the keyword (gov) and a page of the consultations titled with it (politics). */
    public <T> OpenCmsClient requestPOAConsultSearchResultPolitics(String memberId, String keyword, int pageSize, int page,
                                                                  Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("poa/search/politics", params("memberid", memberId, "keyword", keyword, "size", pageSize, "page", page),
                clazz, subscriber);
    }

    /** The government accounts named with the keyword (gov) and a page of the information titled with it (information). */
    public <T> OpenCmsClient requestPOAConsultSearchResultInformation(String memberId, String keyword, int pageSize, int page,
                                                                     Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("poa/search/information", params("memberid", memberId, "keyword", keyword, "size", pageSize, "page", page),
                clazz, subscriber);
    }

    /** The citizen reports' settings. */
    public <T> OpenCmsClient requestBrokeSettingData(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("broke/setting", params(), clazz, subscriber);
    }

    /** The citizen reports' categories. */
    public <T> OpenCmsClient requestBrokeBrand(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("broke/menu", params(), clazz, subscriber);
    }

    /** A page of the reports of a category ("-1": all), newest first; only the member's own when memberId is given. */
    public <T> OpenCmsClient requestBrokeList(String catId, String memberId, int page, int pageSize, Class<T> clazz,
                                             CmsSubscriber<T> subscriber) {
        return request("broke/list", params("catid", catId, "memberid", memberId, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** Sends a member's report: its text and its uploaded media (a JSON array of {"type","url"}). */
    public <T> OpenCmsClient addBroke(String memberId, String catId, String text, String media, Class<T> clazz,
                                     CmsSubscriber<T> subscriber) {
        return post("broke/add", params("memberid", memberId, "catid", catId, "text", text, "media", media), clazz, subscriber);
    }

    /** The consultations' start data: the home's areas, the special topic, the departments and question areas. */
    public <T> OpenCmsClient requestConsultStartData(Class<T> clazz, Subscriber<T> subscriber) {
        return request("consult/start", params(), clazz, subscriber);
    }

    /** A page of an area's consultations, newest first. */
    public <T> OpenCmsClient requestConsultList(String areaId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("consult/list", params("areaid", areaId, "page", page, "size", pageSize), clazz, subscriber);
    }

    /** Sends a member's consultation (politics type 1, or 2 to a government account) with its uploaded files' ids. */
    public <T> OpenCmsClient addConsult(String memberId, int politicsType, String areaId, String departmentId, String questionId,
                                       String title, String content, String files, boolean isPublic, Class<T> clazz,
                                       CmsSubscriber<T> subscriber) {
        return post("consult/add", params("memberid", memberId, "politics_type", politicsType, "areaid", areaId,
                "departmentid", departmentId, "questionid", questionId, "title", title, "content", content, "files", files,
                "public", isPublic), clazz, subscriber);
    }

    /** The service hall: recommended services and the services by type. */
    public <T> OpenCmsClient requestServiceData(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("service/hall", params(), clazz, subscriber);
    }

    /** The state of an upload (its id). */
    public <T> OpenCmsClient uploadQuery(String id, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("upload/query", params("id", id), clazz, subscriber);
    }

    /** A poster (its picture and title) by id. */
    public <T> OpenCmsClient requestPoster(int posterId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("poster", params("id", posterId), clazz, subscriber);
    }

    /** Fetches an absolute URL into the file at path; the subscriber gets the path. */
    public OpenCmsClient download(String url, String path, CmsSubscriber<Object> subscriber) {
        Observable<Object> download = Observable.fromCallable(() -> {
            HttpURLConnection connection = open(new URL(url));
            try (InputStream in = body(connection, url); OutputStream out = new FileOutputStream(path)) {
                in.transferTo(out);
                return (Object) path;
            } finally {
                connection.disconnect();
            }
        });
        return deliver(download.subscribeOn(Schedulers.io()), subscriber);
    }

    /** Sends a file as the body of a POST (type, name and member in the query), telling the subscriber its progress. */
    public <T> OpenCmsClient upload(String type, String filePath, String name, String memberId, Class<T> clazz,
                                    UploadSubscriber<T> subscriber) {
        Observable<T> upload = Observable.fromCallable(() -> {
            File file = new File(filePath);
            long total = file.length();
            URL url = new URL(baseUrl + "upload?" + encode(params("type", type, "name", new File(name).getName(), "memberid", memberId)));
            HttpURLConnection connection = open(url);
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(total);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    sendFile(file, out, subscriber);
                }
                return unwrap("upload", readBody(connection, "upload"), clazz);
            } finally {
                connection.disconnect();
            }
        });
        return deliver(upload.subscribeOn(Schedulers.io()), subscriber);
    }

    /**
     * Sends a member's new head picture as a multipart form (memberid and the file as "thumb"), telling the
     * subscriber its progress: the answer holds the picture's address (thumb).
     */
    public <T> OpenCmsClient uploadAccountThumb(String memberId, String filePath, Class<T> clazz, UploadSubscriber<T> subscriber) {
        Observable<T> upload = Observable.fromCallable(() -> {
            File file = new File(filePath);
            String boundary = "cms" + System.nanoTime();
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"memberid\"\r\n\r\n" + memberId + "\r\n--"
                    + boundary + "\r\nContent-Disposition: form-data; name=\"thumb\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = open(new URL(baseUrl + "member/thumb"));
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(head.length + file.length() + tail.length);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(head);
                    sendFile(file, out, subscriber);
                    out.write(tail);
                }
                return unwrap("member/thumb", readBody(connection, "member/thumb"), clazz);
            } finally {
                connection.disconnect();
            }
        });
        return deliver(upload.subscribeOn(Schedulers.io()), subscriber);
    }

    /** Writes the file to out, telling the subscriber on the main thread how much of it has been sent. */
    private static void sendFile(File file, OutputStream out, UploadSubscriber<?> subscriber) throws IOException {
        long total = file.length();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            long sent = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                long done = sent += n;
                AndroidSchedulers.mainThread().createWorker().schedule(() -> subscriber.onLoading(total, done));
            }
        }
    }

    private void report(String path, Map<String, String> params, boolean post) {
        Observable.fromCallable(() -> fetch(path, params, Object.class, post))
                .subscribeOn(Schedulers.io())
                .subscribe(data -> { }, e -> { });
    }

    private static Map<String, String> params(Object... namesAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                params.put(String.valueOf(namesAndValues[i]), String.valueOf(namesAndValues[i + 1]));
            }
        }
        return params;
    }

    private <T> OpenCmsClient request(String path, Map<String, String> params, Class<T> clazz, Subscriber<T> subscriber) {
        return send(path, params, clazz, subscriber, false);
    }

    /** A write: the parameters go as a form in the body. */
    private <T> OpenCmsClient post(String path, Map<String, String> params, Class<T> clazz, Subscriber<T> subscriber) {
        return send(path, params, clazz, subscriber, true);
    }

    private <T> OpenCmsClient send(String path, Map<String, String> params, Class<T> clazz, Subscriber<T> subscriber, boolean post) {
        return deliver(Observable.fromCallable(() -> fetch(path, params, clazz, post)).subscribeOn(Schedulers.io()), subscriber);
    }

    /** The answer on the main thread. */
    private static <T> OpenCmsClient deliver(Observable<T> answer, Subscriber<T> subscriber) {
        return new OpenCmsClient(answer.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    /**
     * A GET whose answer is kept in the request cache under its path and parameters; when the server
     * cannot be reached, the kept answer is delivered instead (the lists' pages).
     */
    private <T> OpenCmsClient cachedRequest(String path, Map<String, String> params, Class<T> clazz, Subscriber<T> subscriber) {
        CacheCallback cache = cacheCallback;
        if (cache == null) {
            return request(path, params, clazz, subscriber);
        }
        String url = path + "?" + params;
        return new OpenCmsClient(Observable.fromCallable(() -> fetch(path, params, clazz, false))
                .doOnNext(data -> {
                    if (data != null) {
                        cache.saveCacheContent(url, data);
                    }
                })
                .onErrorResumeNext(e -> e instanceof IOException ? cached(cache, url, clazz, e) : Observable.error(e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /** The kept answer of url, or the request's own failure when nothing is kept. */
    private static <T> Observable<T> cached(CacheCallback cache, String url, Class<T> clazz, Throwable failure) {
        return Observable.unsafeCreate(receiver -> cache.getCacheContent(url, clazz, new Subscriber<T>() {
            @Override
            public void onNext(T data) {
                receiver.onNext(data);
                receiver.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                receiver.onError(failure);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    private <T> T fetch(String path, Map<String, String> params, Class<T> clazz, boolean post) throws Exception {
        String query = encode(params);
        URL url = new URL(baseUrl + path + (query.isEmpty() || post ? "" : "?" + query));
        HttpURLConnection connection = open(url);
        try {
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            return unwrap(path, readBody(connection, path), clazz);
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(readTimeout);
        return connection;
    }

    /** The answer's body stream; a non-200 status is an IOException. */
    private static InputStream body(HttpURLConnection connection, String path) throws IOException {
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status + " " + connection.getResponseMessage() + " for " + path);
        }
        return connection.getInputStream();
    }

    private static String readBody(HttpURLConnection connection, String path) throws IOException {
        try (InputStream in = body(connection, path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static <T> T unwrap(String path, String body, Class<T> clazz) throws IOException, CmsException {
        JSONObject envelope;
        try {
            envelope = JSON.parseObject(body);
            if (envelope != null && envelope.getBooleanValue("state")) {
                // JSON data goes through the parser: getObject cannot make inner-class entities (IndicatorEntity.Indicator)
                Object raw = envelope.get("data");
                return raw instanceof JSON ? JSON.parseObject(JSON.toJSONString(raw), clazz) : envelope.getObject("data", clazz);
            }
        } catch (RuntimeException e) {
            throw new IOException("bad JSON for " + path + ": " + e.getMessage(), e);
        }
        if (envelope == null) {
            throw new IOException("empty answer for " + path);
        }
        Object info = envelope.get("info");
        throw new CmsException(envelope.getString("code"), envelope.getString("message"),
                info == null ? null : new JSONObject(Map.of("info", info)).toJSONString());
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
