// Stands in for the CMS server (the network client com.drabetro.ctmediacloud talks to it): a loopback
// HTTP server whose store is loaded from a JSON site file ({"menu":[...],"lives":[...]}). Every answer
// is one envelope, {"state":true,"code":"200","message":"ok","data":...} or
// {"state":false,"code":"4004","message":"no data"} (some failures add "info":[...]). POST calls send an
// urlencoded form (by its Content-Type), read like the query. Endpoints: start (the site's "start" settings, 4004 without); menu (with the site's comment settings and tool menus "kit"), menu/category (the site's "categories"), live/list (page, size); service/hall (the site's "service_hall"); readme/list (the site's "readme" by menuid); rongmei/list (paged); politician/list (by location); ralrofen/config, ralrofen/weibo, ralrofen/wechat (paged, by keyword); news/list,
// news/local (the news of an "areas" entry: named by keyword, else the nearest to province/city as longitude/latitude, else the first), trs/list (a channel's news: the site's "news" items by menuid and slot, and its "services");
// content/article, content/video, content/gallery, content/link, content/special (a news item by contentid); personal (by propertyid);
// comment/topic (a news item's "comments": page, newest first, and hots), comment/send (4005 sensitive, 4000 empty),
// comment/report, comment/delete (4003 not one's own), comment/mine (a member's); member/login (the site's
// "members", 4002); tj (counts views in "tj"), stat/action (records in "actions"),
// member/integral (a member's points), member/credits (them as credits), member/logout (signs out one signed in),
// member/thumb (a multipart form's file "thumb" kept as an upload and made the member's thumb); about/agreement,
// about/destroy_notice (the start settings' about); collect/check, collect/add (data: a JSON object or array), collect/cancel,
// collect/list (a member's "collections", 4003 without one); property/subscribe (a member's "follows" by action);
// upload (the raw file as the body, type and name in the query; "uploads"), upload/file (its bytes), upload/query
// (its state); poster (the site's "posters" by id); tv/list (the site's "tv_channels" by kind, without schedules),
// tv/programs (a channel's daily "schedule" as programmes from starttime to endtime, epoch seconds); live/content (a room's
// "live_posts" or "live_chats": 10 by boundaryid and type, newest first, pinned posts as staticed), live/likes (its posts'
// counts), live/likes/member (a member's, 4003), live/like (POST, once a member, in "live_likes"), live/related (the room's
// "live_related"; page >= 1 of type 2: its "news" by liveid, 15 a page); special/list (the site's "specials" by contentid);
// individuation (the site's "individuation" by menuid, accounts marked subscribed for the member), oa/subscribe (POST, a member's "oa_subscriptions");
// stats/start (counts the app's starts by type in "stats"); files/<name> (the site's "files": name to content, as bytes);
// oa/home (recommended "oa_accounts", newest "oa_questions", paged "oa_articles"), oa/account (an account's articles), oa/types ("oa_types"
// with their accounts), oa/faq and poa/faq ("oa_questions"/"poa_questions" by type: an account's, the member's answered or unanswered),
// oa/faq/delete and poa/faq/delete (POST, the member's own unanswered only); poa/consult/list ("poa_consults", flash on page 1),
// poa/consult/mine and poa/account/consult/mine (the member's, answered or not), poa/info/list ("poa_info" by content_type),
// poa/search/politics and poa/search/information ("poa_accounts" by name, consultations or information by title, paged);
// broke/setting (the site's "broke_setting", 4004 without), broke/menu ("broke_categories" as list), broke/list ("brokes" by catid,
// "-1" all, a member's own with memberid, newest first, paged), broke/add (POST, a member's report under review, status 5);
// consult/start (the site's "consult_start", 4004 without), consult/list ("consults" by areaid, newest first, paged as data),
// consult/add (POST, a member's consultation with status 0);
// res (the stand-in web resources from stubs/web, or the directory of the system property cms_web_dir). store(): the live store.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmsServer {

    /** A handler of one path: reads the query and the store, answers with an envelope. */
    private interface Endpoint {
        void handle(HttpExchange exchange, Map<String, String> query) throws IOException;
    }

    /** The paths under /res and the files of the web directory they serve. */
    private static final Map<String, String> RESOURCES = Map.of(
            "/res", "mc.js",
            "/res/assets/v2/js/jquery.js", "jquery.js",
            "/res/assets/v2/output/article_v5.min.js", "article_v5.min.js",
            "/res/assets/v2/output/article_v5.min.css", "article_v5.min.css");

    private final HttpServer server;
    private final JSONObject store;
    private final File web = webDirectory();
    // the bytes of the uploads by id (their entries in the store's "uploads" hold the rest)
    private final Map<Long, byte[]> files = new HashMap<>();

    /** Starts on the loopback port given (0: a free one) with the site read from a JSON stream. */
    public CmsServer(int port, InputStream site) throws IOException {
        store = JSON.parseObject(read(site), Feature.OrderedField);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/start", (exchange, query) -> {
            if (store.get("start") == null) {
                fail(exchange, "4004", "no data");
            } else {
                ok(exchange, store.get("start"));
            }
        });
        route("/menu", (exchange, query) -> menus(exchange));
        route("/menu/category", (exchange, query) -> categories(exchange));
        route("/service/hall", (exchange, query) -> serviceHall(exchange));
        route("/rongmei/list", this::rongMei);
        route("/politician/list", this::politicians);
        route("/ralrofen/config", (exchange, query) -> ralroFenConfig(exchange));
        route("/ralrofen/weibo", (exchange, query) -> ralroFenPosts(exchange, query, "weibo"));
        route("/ralrofen/wechat", (exchange, query) -> ralroFenPosts(exchange, query, "wechat"));
        route("/individuation", this::individuation);
        route("/oa/subscribe", this::subscribeOA);
        route("/oa/home", this::oaHome);
        route("/oa/account", (exchange, query) -> ok(exchange, Map.of("content", pageOf(select("oa_articles",
                item -> same(item.get("accountId"), query.get("accountid")) && (!query.containsKey("categoryid")
                        || same(item.get("categoryId"), query.get("categoryid")))), query, "data"))));
        route("/oa/faq", (exchange, query) -> faqs(exchange, query, "oa"));
        route("/oa/faq/delete", (exchange, query) -> deleteFaq(exchange, query, "oa"));
        route("/oa/types", this::oaTypes);
        route("/poa/faq", (exchange, query) -> faqs(exchange, query, "poa"));
        route("/poa/faq/delete", (exchange, query) -> deleteFaq(exchange, query, "poa"));
        route("/poa/consult/list", this::consults);
        route("/poa/consult/mine", this::myConsults);
        route("/poa/account/consult/mine", this::myConsults);
        route("/poa/info/list", (exchange, query) -> ok(exchange, pageOf(select("poa_info", item -> (number(query.get("content_type"), 0) == 0
                || item.getIntValue("content_type") == number(query.get("content_type"), 0)) && ofAccount(item, query)), query, "data")));
        route("/poa/search/politics", (exchange, query) -> poaSearch(exchange, query, "politics", "poa_consults"));
        route("/poa/search/information", (exchange, query) -> poaSearch(exchange, query, "information", "poa_info"));
        route("/broke/setting", (exchange, query) -> settings(exchange, "broke_setting"));
        route("/broke/menu", (exchange, query) -> ok(exchange, Map.of("list", list("broke_categories"))));
        route("/broke/list", this::brokes);
        route("/broke/add", this::addBroke);
        route("/consult/start", (exchange, query) -> settings(exchange, "consult_start"));
        route("/consult/list", (exchange, query) -> ok(exchange, pageOf(newestFirst(select("consults",
                item -> same(item.get("areaid"), query.get("areaid"))), "published"), query, "data")));
        route("/consult/add", this::addConsult);
        route("/readme/list", (exchange, query) -> found(exchange, select("readme", item -> same(item.get("menuid"), query.get("menuid")))));
        // the live list answers an empty page as data (LiveActivity shows its empty state for it)
        route("/live/list", (exchange, query) -> ok(exchange, pageOf(list("lives"), query, "lists")));
        route("/news/list", (exchange, query) -> news(exchange, query, item -> true, null));
        route("/news/local", (exchange, query) -> {
            JSONObject area = area(query);
            news(exchange, query, item -> area != null && same(item.get("area"), area.getString("areaname")), area);
        });
        route("/trs/list", this::trsList);
        for (String path : new String[]{"/content/article", "/content/video", "/content/gallery", "/content/link", "/content/special"}) {
            route(path, (exchange, query) -> found(exchange, select("news", item -> same(item.get("contentid"), query.get("contentid")))));
        }
        route("/personal", (exchange, query) -> found(exchange, select("personal", item -> same(item.get("propertyid"), query.get("propertyid")))));
        route("/comment/topic", this::topic);
        route("/comment/send", this::send);
        route("/comment/report", this::report);
        route("/comment/delete", this::delete);
        route("/comment/mine", this::mine);
        route("/member/login", this::login);
        route("/tj", this::tj);
        route("/stat/action", this::action);
        route("/member/integral", this::integral);
        route("/member/credits", this::credits);
        route("/member/logout", this::logout);
        route("/member/thumb", this::thumb);
        route("/about/agreement", this::agreement);
        route("/about/destroy_notice", this::destroyNotice);
        route("/collect/check", this::collectCheck);
        route("/collect/add", this::collectAdd);
        route("/collect/cancel", this::collectCancel);
        route("/collect/list", this::collectList);
        route("/property/subscribe", this::subscribe);
        route("/upload", this::upload);
        route("/upload/file", this::uploadFile);
        route("/upload/query", this::uploadQuery);
        route("/poster", (exchange, query) -> found(exchange, select("posters", item -> same(item.get("id"), query.get("id")))));
        route("/tv/list", (exchange, query) -> tvList(exchange));
        route("/tv/programs", this::programs);
        route("/live/content", this::liveContent);
        route("/live/likes", this::liveLikes);
        route("/live/likes/member", this::memberLikes);
        route("/live/like", this::like);
        route("/live/related", this::related);
        route("/special/list", (exchange, query) -> found(exchange, select("specials", item -> same(item.get("contentid"), query.get("contentid")))));
        route("/stats/start", this::startStats);
        server.createContext("/files/", this::file);
        server.createContext("/res", this::resource);
        server.start();
    }

    public CmsServer(int port, String siteJson) throws IOException {
        this(port, new ByteArrayInputStream(siteJson.getBytes(StandardCharsets.UTF_8)));
    }

    public CmsServer(int port, File siteFile) throws IOException {
        this(port, new FileInputStream(siteFile));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(1);
    }

    /** The live store: the site as loaded, with what the write calls changed since. */
    public JSONObject store() {
        return store;
    }

    /** java stubserver.CmsServer <site.json> [port]: serves until killed. */
    public static void main(String[] args) throws IOException {
        CmsServer server = new CmsServer(args.length > 1 ? Integer.parseInt(args[1]) : 8090, new File(args[0]));
        System.out.println("CMS stand-in at " + server.baseUrl());
    }

    private void route(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            try {
                if (!exchange.getRequestURI().getPath().equals(path)) {
                    answer(exchange, 404, "no such endpoint");
                    return;
                }
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                // only a form body is read as fields (an upload's body is the file)
                if ("POST".equalsIgnoreCase(exchange.getRequestMethod()) && isForm(exchange)) {
                    query.putAll(form(read(exchange.getRequestBody())));
                }
                // one call at a time on the store: the write calls change it
                synchronized (store) {
                    endpoint.handle(exchange, query);
                }
            } catch (RuntimeException e) {
                answer(exchange, 500, "error: " + e);
            }
        });
    }

    /** Whether the request's body is an urlencoded form (by its Content-Type). */
    private static boolean isForm(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded");
    }

    /** The directory of the web resources: the system property cms_web_dir when set, else stubs/web of the working directory. */
    private static File webDirectory() {
        String dir = System.getProperty("cms_web_dir");
        return new File(dir == null || dir.isEmpty() ? "stubs/web" : dir);
    }

    /**
     * All menus of the site and its template, as {"menu":[...],"template":n}, with the site's settings
     * is_open_comment, is_login_comment, nav_type and share_icon when it has them; "4004" when it has no menu.
     */
    private void menus(HttpExchange exchange) throws IOException {
        JSONArray menus = list("menu");
        if (menus.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("menu", menus);
        data.put("template", store.getIntValue("template"));
        for (String setting : new String[]{"is_open_comment", "is_login_comment", "nav_type"}) {
            if (store.containsKey(setting)) {
                data.put(setting, store.getIntValue(setting));
            }
        }
        if (store.containsKey("share_icon")) {
            data.put("share_icon", store.getString("share_icon"));
        }
        if (store.containsKey("kit")) {
            data.put("kit", list("kit"));
        }
        ok(exchange, data);
    }

    /** Which of Weibo and WeChat the site shows: its "ralrofen_config", else neither. */
    private void ralroFenConfig(HttpExchange exchange) throws IOException {
        JSONObject config = store.getJSONObject("ralrofen_config");
        ok(exchange, config == null ? JSON.parseObject("{\"showwb\":0,\"showwx\":0}") : config);
    }

    /** A page of the site's Weibo or WeChat posts whose titles hold the keyword: {"list":[...]}; past the end one {"msg"}; none: []. */
    private void ralroFenPosts(HttpExchange exchange, Map<String, String> query, String key) throws IOException {
        String keyword = query.getOrDefault("keyword", "");
        JSONArray posts = select(key, post -> post.getString("title").contains(keyword));
        JSONObject data = new JSONObject(true);
        JSONArray page = pageOf(posts, query, "list").getJSONArray("list");
        data.put("list", page.isEmpty() && !posts.isEmpty() ? JSON.parseArray("[{\"msg\":\"没有更多了\"}]") : page);
        ok(exchange, data);
    }

    /**
     * An individuation channel (the site's "individuation" by menuid): {"slide":{...},"lists":[blocks]}, each account of
     * a block's "ctmedia" with issubscribed 1 when the member has subscribed to it, else 0; "4004" for another channel.
     */
    private void individuation(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray channels = select("individuation", item -> same(item.get("menuid"), query.get("menuid")));
        if (channels.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject channel = JSON.parseObject(channels.getJSONObject(0).toJSONString(), Feature.OrderedField);
        for (Object block : channel.getJSONArray("lists") == null ? new JSONArray() : channel.getJSONArray("lists")) {
            JSONArray accounts = ((JSONObject) block).getJSONArray("ctmedia");
            for (Object account : accounts == null ? new JSONArray() : accounts) {
                ((JSONObject) account).put("issubscribed", subscriptions(memberOf(query), ((JSONObject) account).getString("accountId")).isEmpty() ? 0 : 1);
            }
        }
        ok(exchange, channel);
    }

    /** A member subscribes to an official account (accountid) in "oa_subscriptions": {"data":1} when new, 0 when repeated; "4003" without a member. */
    private void subscribeOA(HttpExchange exchange, Map<String, String> query) throws IOException {
        String memberId = memberOf(query);
        if (memberId.isEmpty()) {
            fail(exchange, "4003", "请先登录");
            return;
        }
        boolean added = subscriptions(memberId, query.get("accountid")).isEmpty();
        if (added) {
            JSONObject subscription = new JSONObject(true);
            subscription.put("memberid", memberId);
            subscription.put("accountid", query.getOrDefault("accountid", ""));
            records("oa_subscriptions").add(subscription);
        }
        JSONObject data = new JSONObject(true);
        data.put("data", added ? 1 : 0);
        ok(exchange, data);
    }

    private JSONArray subscriptions(String memberId, String accountId) {
        return select("oa_subscriptions", item -> same(item.get("memberid"), memberId) && same(item.get("accountid"), accountId));
    }

    /**
     * The accounts channel: {"recommend":[the "oa_accounts" marked recommend, issubscribed for the member],"faq":[the three
     * newest "oa_questions"],"list":a page of the "oa_articles" as data}.
     */
    private void oaHome(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONObject data = new JSONObject(true);
        JSONArray recommend = new JSONArray();
        for (Object account : select("oa_accounts", item -> item.getBooleanValue("recommend"))) {
            recommend.add(subscribed((JSONObject) account, memberOf(query)));
        }
        data.put("recommend", recommend);
        List<Object> newest = reversed(list("oa_questions"));
        data.put("faq", new JSONArray(newest.subList(0, Math.min(3, newest.size()))));
        data.put("list", pageOf(list("oa_articles"), query, "data"));
        ok(exchange, data);
    }

    /** A copy of an official account with issubscribed for the member and subscribeNum, its count in "oa_subscriptions". */
    private JSONObject subscribed(JSONObject account, String memberId) {
        JSONObject copy = JSON.parseObject(account.toJSONString(), Feature.OrderedField);
        String accountId = account.getString("accountId");
        copy.put("issubscribed", subscriptions(memberId, accountId).isEmpty() ? 0 : 1);
        copy.put("subscribeNum", select("oa_subscriptions", item -> same(item.get("accountid"), accountId)).size());
        return copy;
    }

    /** The "oa_types", each with its "oa_accounts" (typeid) marked for the member: {"list":[{"id","name","accounts":[...]}]}. */
    private void oaTypes(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray types = new JSONArray();
        for (Object type : list("oa_types")) {
            JSONObject copy = JSON.parseObject(((JSONObject) type).toJSONString(), Feature.OrderedField);
            JSONArray accounts = new JSONArray();
            for (Object account : select("oa_accounts", item -> same(item.get("typeid"), copy.getString("id")))) {
                accounts.add(subscribed((JSONObject) account, memberOf(query)));
            }
            copy.put("accounts", accounts);
            types.add(copy);
        }
        ok(exchange, Map.of("list", types));
    }

    /**
     * A page of the official ("oa") or government ("poa") accounts' questions as data, each with hasAnswer (an "answer",
     * or "answers"), by type: 0 the account's (accountid) with the account, 1 the member's (memberid) answered, 2 the
     * member's unanswered, of the account when one is given (0: any).
     */
    private void faqs(HttpExchange exchange, Map<String, String> query, String kind) throws IOException {
        int type = number(query.get("type"), 0);
        String memberId = memberOf(query);
        JSONArray questions = new JSONArray();
        for (Object question : select(kind + "_questions", item -> ofAccount(item, query))) {
            JSONObject copy = JSON.parseObject(((JSONObject) question).toJSONString(), Feature.OrderedField);
            copy.put("hasAnswer", hasAnswer(copy));
            if (type == 0 || same(copy.get("memberId"), memberId) && hasAnswer(copy) == (type == 1)) {
                questions.add(copy);
            }
        }
        JSONObject data = pageOf(questions, query, "data");
        JSONArray accounts = select(kind + "_accounts", item -> same(item.get("accountId"), query.get("accountid")));
        if (!accounts.isEmpty()) {
            data.put("account", accounts.get(0));
        }
        ok(exchange, data);
    }

    private static boolean hasAnswer(JSONObject question) {
        JSONArray answers = question.getJSONArray("answers");
        return question.getString("answer") != null && !question.getString("answer").isEmpty() || answers != null && !answers.isEmpty();
    }

    /** Whether an item is of the account asked for (none asked, "" or 0: any). */
    private static boolean ofAccount(JSONObject item, Map<String, String> query) {
        String accountId = query.getOrDefault("accountid", "");
        return accountId.isEmpty() || "0".equals(accountId) || same(item.get("accountId"), accountId);
    }

    /** A member deletes an unanswered question (faqid) of their own: {"data":1}, else {"data":0}. */
    private void deleteFaq(HttpExchange exchange, Map<String, String> query, String kind) throws IOException {
        JSONArray own = select(kind + "_questions", item -> same(item.get("faqid"), query.get("faqid"))
                && same(item.get("memberId"), memberOf(query)) && !hasAnswer(item));
        list(kind + "_questions").removeAll(own);
        ok(exchange, Map.of("data", own.isEmpty() ? 0 : 1));
    }

    /** The "poa_consults" of an account (accountid, else all): {"flash":[the flash ones] on page 1, a page of the others as data}. */
    private void consults(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray consults = select("poa_consults", item -> ofAccount(item, query));
        JSONObject data = pageOf(select(consults, item -> !item.getBooleanValue("flash")), query, "data");
        if (number(query.get("page"), 1) <= 1) {
            data.put("flash", select(consults, item -> item.getBooleanValue("flash")));
        }
        ok(exchange, data);
    }

    /** A page of the member's "poa_consults" (memberid), answered or not, of the account when one is given; "4003" without a member. */
    private void myConsults(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (memberOf(query).isEmpty()) {
            fail(exchange, "4003", "请先登录");
            return;
        }
        boolean answered = Boolean.parseBoolean(query.get("answered"));
        ok(exchange, pageOf(select("poa_consults", item -> same(item.get("memberid"), memberOf(query)) && ofAccount(item, query)
                && item.getBooleanValue("answered") == answered), query, "data"));
    }

    /** The "poa_accounts" named with the keyword ({"gov":{"data":[...]}}) and a page of the key's items titled with it (as name). */
    private void poaSearch(HttpExchange exchange, Map<String, String> query, String name, String key) throws IOException {
        String keyword = query.getOrDefault("keyword", "");
        JSONObject data = new JSONObject(true);
        data.put("gov", Map.of("data", select("poa_accounts", item -> item.getString("name").contains(keyword))));
        data.put(name, pageOf(select(key, item -> item.getString("title").contains(keyword)), query, "data"));
        ok(exchange, data);
    }

    /** The site's object under key as data; "4004" when it has none. */
    private void settings(HttpExchange exchange, String key) throws IOException {
        JSONObject settings = store.getJSONObject(key);
        if (settings == null) {
            fail(exchange, "4004", "no data");
        } else {
            ok(exchange, settings);
        }
    }

    /** The items by a time field ("yyyy-MM-dd HH:mm…" text), the newest first. */
    private static JSONArray newestFirst(JSONArray items, String field) {
        JSONArray sorted = new JSONArray(items);
        sorted.sort(Comparator.comparing((Object item) -> ((JSONObject) item).getString(field),
                Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
        return sorted;
    }

    /** A page of the "brokes" of a category (catid, "-1": all), only the member's own when memberid is given, newest first, as list. */
    private void brokes(HttpExchange exchange, Map<String, String> query) throws IOException {
        String catId = query.getOrDefault("catid", "-1");
        JSONArray brokes = select("brokes", item -> ("-1".equals(catId) || same(item.get("catid"), catId))
                && (memberOf(query).isEmpty() || same(item.get("memberid"), memberOf(query))));
        ok(exchange, pageOf(newestFirst(brokes, "time"), query, "list"));
    }

    /** A member's report (catid, text, media: a JSON array of {"type","url"}) under review (status 5) in "brokes"; "4003" without a member. */
    private void addBroke(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (memberOf(query).isEmpty()) {
            fail(exchange, "4003", "请先登录");
            return;
        }
        JSONObject broke = new JSONObject(true);
        broke.put("id", nextId("brokes", "id"));
        broke.put("catid", query.getOrDefault("catid", ""));
        broke.put("memberid", memberOf(query));
        broke.put("text", query.getOrDefault("text", ""));
        broke.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        broke.put("status", 5);
        broke.put("datas", Map.of("media", JSON.parseArray(query.getOrDefault("media", "[]"))));
        records("brokes").add(broke);
        ok(exchange, Map.of("id", broke.get("id")));
    }

    /** A member's consultation (areaid, politics_type, title, content …) with status 0 in "consults"; "4003" without a member. */
    private void addConsult(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (memberOf(query).isEmpty()) {
            fail(exchange, "4003", "请先登录");
            return;
        }
        JSONObject consult = new JSONObject(true);
        consult.put("contentid", String.valueOf(nextId("consults", "contentid")));
        for (String field : new String[]{"areaid", "departmentid", "questionid", "title", "content", "files", "memberid"}) {
            consult.put(field, query.getOrDefault(field, ""));
        }
        consult.put("politics_type", number(query.get("politics_type"), 1));
        consult.put("status", 0);
        consult.put("published", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        records("consults").add(consult);
        ok(exchange, Map.of("contentid", consult.get("contentid")));
    }

    /** The site's "politicians" of a location (0: all): {"slide":{"lists":[slot "slide"]} on page 1,"list":a page of the others, if any}. */
    private void politicians(HttpExchange exchange, Map<String, String> query) throws IOException {
        int location = number(query.get("location"), 0);
        JSONArray items = select("politicians", item -> location == 0 || item.getIntValue("location") == location);
        JSONObject data = new JSONObject(true);
        if (number(query.get("page"), 1) <= 1) {
            data.put("slide", new JSONObject(Map.of("lists", slot(items, "slide"))));
        }
        if (!slot(items, null).isEmpty()) {
            data.put("list", pageOf(slot(items, null), query, "lists"));
        }
        ok(exchange, data);
    }

    /** A RongMei channel (the site's "rongmei" by menuid): {"shangyue":{...},"list":a page of its "lists"}; {} for another channel. */
    private void rongMei(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray channels = select("rongmei", item -> same(item.get("menuid"), query.get("menuid")));
        JSONObject data = new JSONObject(true);
        if (!channels.isEmpty()) {
            JSONObject channel = channels.getJSONObject(0);
            data.put("shangyue", channel.getJSONObject("shangyue"));
            JSONArray lists = channel.getJSONArray("lists");
            data.put("list", pageOf(lists == null ? new JSONArray() : lists, query, "lists"));
        }
        ok(exchange, data);
    }

    /** The service hall, {"recommends":[...],"service_type":[{"name","services":[...]}]}: the site's "service_hall", else empty lists. */
    private void serviceHall(HttpExchange exchange) throws IOException {
        JSONObject hall = store.getJSONObject("service_hall");
        JSONObject data = new JSONObject(true);
        data.put("recommends", hall == null || hall.getJSONArray("recommends") == null ? new JSONArray() : hall.getJSONArray("recommends"));
        data.put("service_type", hall == null || hall.getJSONArray("service_type") == null ? new JSONArray() : hall.getJSONArray("service_type"));
        ok(exchange, data);
    }

    /** The site's channel categories, {"list":[{"id","name","children":[...]}],"recommend":[...]}; "4004" when it has none. */
    private void categories(HttpExchange exchange) throws IOException {
        JSONObject categories = store.getJSONObject("categories");
        if (categories == null) {
            fail(exchange, "4004", "no data");
        } else {
            ok(exchange, categories);
        }
    }

    /** One page (page from 1, size) of a list, as {listName:[...],"nextpage":bool,"total":n}. */
    private static JSONObject pageOf(JSONArray all, Map<String, String> query, String listName) {
        int page = Math.max(1, number(query.get("page"), 1));
        int size = Math.max(1, number(query.get("size"), 20));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject data = new JSONObject(true);
        data.put(listName, new JSONArray(all.subList(from, to)));
        data.put("nextpage", to < all.size());
        data.put("total", all.size());
        return data;
    }

    /**
     * A page of a channel's news items (those of the menuid without a slot, titles holding the keyword if
     * one is given) as {"list":{"lists":[...],"nextpage":bool,"total":n}}; page 1 also holds the items of
     * slot "slide" as "slide", of "top" and "roll" as "top_list" and "kuaixun_list" (the first three, with
     * the trs_url of all) and the channel's services. "4004" when the channel has no news or the page is past its end.
     */
    private void news(HttpExchange exchange, Map<String, String> query, Predicate<JSONObject> filter, JSONObject location)
            throws IOException {
        String menuId = query.get("menuid");
        JSONArray items = select("news", item -> same(item.get("menuid"), menuId) && filter.test(item));
        JSONObject list = pageOf(slot(items, null), query, "lists");
        boolean first = number(query.get("page"), 1) <= 1;
        if (items.isEmpty() || !first && list.getJSONArray("lists").isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        if (first) {
            data.put("slide", new JSONObject(Map.of("lists", slot(items, "slide"))));
            data.put("top_list", rollList(slot(items, "top"), "top/" + menuId));
            data.put("kuaixun_list", rollList(slot(items, "roll"), "roll/" + menuId));
            data.put("service_list", select("services", service -> same(service.get("menuid"), menuId)));
        }
        data.put("list", list);
        data.put("location", location);
        ok(exchange, data);
    }

    /** A local channel's area: the one named by keyword, else the nearest to province/city (longitude/latitude), else the first. */
    private JSONObject area(Map<String, String> query) {
        JSONArray areas = select("areas", area -> true);
        String keyword = query.get("keyword");
        JSONObject chosen = areas.isEmpty() ? null : areas.getJSONObject(0);
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < areas.size(); i++) {
            JSONObject area = areas.getJSONObject(i);
            if (keyword != null) {
                if (keyword.equals(area.getString("areaname"))) {
                    return area;
                }
            } else if (query.get("province") != null && query.get("city") != null) {
                double longitude = Double.parseDouble(query.get("province")) - area.getDoubleValue("longitude");
                double latitude = Double.parseDouble(query.get("city")) - area.getDoubleValue("latitude");
                if (longitude * longitude + latitude * latitude < nearest) {
                    nearest = longitude * longitude + latitude * latitude;
                    chosen = area;
                }
            }
        }
        return chosen;
    }

    /** A page of the items behind a trs_url "slot/menuid" (a channel's top list or rolling news). */
    private void trsList(HttpExchange exchange, Map<String, String> query) throws IOException {
        String[] trsUrl = String.valueOf(query.get("trs_url")).split("/");
        JSONArray items = trsUrl.length != 2 ? new JSONArray()
                : slot(select("news", item -> same(item.get("menuid"), trsUrl[1])), trsUrl[0]);
        JSONObject data = new JSONObject(true);
        data.put("list", pageOf(items, query, "lists"));
        if (data.getJSONObject("list").getJSONArray("lists").isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        ok(exchange, data);
    }

    private static JSONObject rollList(JSONArray items, String trsUrl) {
        JSONObject roll = new JSONObject(true);
        roll.put("list", new JSONArray(items.subList(0, Math.min(3, items.size()))));
        roll.put("trs_url", trsUrl);
        return roll;
    }

    /** The items of a slot (null: those without one). */
    private static JSONArray slot(JSONArray items, String slot) {
        return select(items, item -> same(item.get("slot"), slot));
    }

    /**
     * A news item's comments (topicid) as {"topic_id":n,"cmt_sum":n,"hots":[...],"comments":[...]}: a page of
     * them newest first and, on page 1, the three most supported ones (support_count > 0) as hots.
     */
    private void topic(HttpExchange exchange, Map<String, String> query) throws IOException {
        String topicId = query.getOrDefault("topicid", "");
        JSONArray comments = newestFirst(select("comments", comment -> same(comment.get("topicid"), topicId)));
        JSONObject data = new JSONObject(true);
        data.put("topic_id", topicNumber(topicId));
        data.put("cmt_sum", comments.size());
        data.put("hots", Math.max(1, number(query.get("page"), 1)) == 1 ? answered(hots(comments)) : new JSONArray());
        data.put("comments", answered(pageOf(comments, query, "comments").getJSONArray("comments")));
        ok(exchange, data);
    }

    /**
     * Records a comment on a news item (contentid) by memberid, a reply when reply_id is set (counted on the
     * comment answered), as {"hasSensitive":0,"comment_id":n}; "4005" with the sensitive words found as info, "4000" when empty.
     */
    private void send(HttpExchange exchange, Map<String, String> query) throws IOException {
        String content = query.getOrDefault("content", "");
        JSONArray words = sensitiveIn(content);
        if (!words.isEmpty()) {
            fail(exchange, "4005", "评论含有敏感词", words);
            return;
        }
        if (content.trim().isEmpty()) {
            fail(exchange, "4000", "评论内容为空");
            return;
        }
        long replyId = longNumber(query.get("reply_id"), 0);
        JSONObject comment = new JSONObject(true);
        comment.put("comment_id", nextId("comments", "comment_id"));
        comment.put("topicid", query.getOrDefault("contentid", ""));
        comment.put("memberid", longNumber(query.get("memberid"), 0));
        comment.put("content", content);
        comment.put("create_time", System.currentTimeMillis());
        comment.put("support_count", 0);
        comment.put("reply_count", 0);
        comment.put("reply_id", replyId);
        records("comments").add(comment);
        countReply(replyId, 1);
        JSONObject data = new JSONObject(true);
        data.put("hasSensitive", 0);
        data.put("comment_id", comment.get("comment_id"));
        ok(exchange, data);
    }

    /** Records a member's report of a comment (commentid) in "reports"; "4004" when there is no such comment. */
    private void report(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONObject comment = comment(longNumber(query.get("commentid"), 0));
        if (comment == null) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject report = new JSONObject(true);
        report.put("memberid", longNumber(query.get("memberid"), 0));
        report.put("comment_id", comment.get("comment_id"));
        records("reports").add(report);
        ok(exchange, new JSONObject());
    }

    /** Removes a member's own comment (commentid), uncounted on the comment it answers; "4004" when unknown, "4003" when not theirs. */
    private void delete(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONObject comment = comment(longNumber(query.get("commentid"), 0));
        if (comment == null) {
            fail(exchange, "4004", "no data");
            return;
        }
        long memberId = longNumber(query.get("memberid"), 0);
        if (memberId == 0 || memberId != comment.getLongValue("memberid")) {
            fail(exchange, "4003", "只能删除自己的评论");
            return;
        }
        records("comments").remove(comment);
        countReply(comment.getLongValue("reply_id"), -1);
        ok(exchange, new JSONObject());
    }

    /** A page of a member's comments, newest first, each with the news item it is on as comment_content_info. */
    private void mine(HttpExchange exchange, Map<String, String> query) throws IOException {
        long memberId = longNumber(query.get("memberid"), 0);
        JSONArray comments = newestFirst(select("comments", comment -> memberId != 0 && comment.getLongValue("memberid") == memberId));
        JSONObject data = pageOf(comments, query, "lists");
        JSONArray answered = new JSONArray();
        for (Object comment : data.getJSONArray("lists")) {
            JSONObject answer = answered((JSONObject) comment);
            JSONArray items = select("news", item -> same(item.get("contentid"), ((JSONObject) comment).getString("topicid")));
            if (!items.isEmpty()) {
                // a copy: the same item twice in one answer would be written as a fastjson "$ref"
                answer.put("comment_content_info", JSON.parseObject(items.getJSONObject(0).toJSONString(), Feature.OrderedField));
            }
            answered.add(answer);
        }
        data.put("lists", answered);
        ok(exchange, data);
    }

    /** The member of that username and password, without the password, marked signed_in; "4002" when there is none. */
    private void login(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray members = select("members", member -> same(member.get("username"), query.getOrDefault("username", ""))
                && same(member.get("password"), query.getOrDefault("password", "")));
        if (members.isEmpty()) {
            fail(exchange, "4002", "用户名或密码错误");
            return;
        }
        JSONObject member = new JSONObject(true);
        member.putAll(members.getJSONObject(0));
        member.remove("password");
        member.put("encodeInfo", signature(member.getString("memberid"), members.getJSONObject(0).getString("password")));
        members.getJSONObject(0).put("signed_in", true);
        ok(exchange, member);
    }

    /** A member's signed identity for pages: timestamp, nonce and the SHA-1 of memberid, both and the member's secret. */
    private static JSONObject signature(String memberId, String secret) {
        JSONObject info = new JSONObject(true);
        info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.put("nonce", Long.toHexString(new java.security.SecureRandom().nextLong()));
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest((memberId + info.getString("timestamp")
                    + info.getString("nonce") + secret).getBytes(StandardCharsets.UTF_8));
            info.put("sign", String.format("%040x", new java.math.BigInteger(1, digest)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    /** Counts a view of a news item under "contentid/appid/type" in the store's "tj", as {"count":n}. */
    private void tj(HttpExchange exchange, Map<String, String> query) throws IOException {
        String key = query.getOrDefault("contentid", "") + "/" + query.getOrDefault("appid", "") + "/" + query.getOrDefault("type", "");
        JSONObject counts = store.getJSONObject("tj");
        if (counts == null) {
            counts = new JSONObject(true);
            store.put("tj", counts);
        }
        counts.put(key, counts.getIntValue(key) + 1);
        JSONObject data = new JSONObject(true);
        data.put("count", counts.getIntValue(key));
        ok(exchange, data);
    }

    /** Counts an app start (type) in "stats": the count so far. */
    private void startStats(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONObject stats = store.getJSONObject("stats");
        if (stats == null) {
            stats = new JSONObject(true);
            store.put("stats", stats);
        }
        String type = query.getOrDefault("type", "start");
        stats.put(type, stats.getIntValue(type) + 1);
        ok(exchange, stats.getIntValue(type));
    }

    /** A file of the site's "files" (name to its content) by the name after /files/, as bytes; 404 for another. */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        JSONObject files = store.getJSONObject("files");
        String content = files == null ? null : files.getString(name);
        if (content == null) {
            answer(exchange, 404, "no such file");
        } else {
            answer(exchange, 200, "application/octet-stream", content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Records the fields posted of a user action (action, contentid, siteid, url, extra, appid) in "actions". */
    private void action(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONObject action = new JSONObject(true);
        for (String field : new String[]{"action", "contentid", "siteid", "url", "extra", "appid"}) {
            if (query.containsKey(field)) {
                action.put(field, query.get(field));
            }
        }
        records("actions").add(action);
        ok(exchange, new JSONObject());
    }

    /** Adds a point to the signed-in member's "integral" for an action (type); "4004" for an unknown member. */
    private void integral(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray members = select("members", member -> same(member.get("memberid"), query.get("memberid")));
        if (members.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject member = members.getJSONObject(0);
        member.put("integral", member.getIntValue("integral") + 1);
        JSONObject data = new JSONObject(true);
        data.put("integral", member.getIntValue("integral"));
        ok(exchange, data);
    }

    /** A member's points as {"credits":"n"} (its "integral"); "4004" for an unknown member. */
    private void credits(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray members = select("members", member -> same(member.get("memberid"), query.get("memberid")));
        if (members.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("credits", String.valueOf(members.getJSONObject(0).getIntValue("integral")));
        ok(exchange, data);
    }

    /** Signs a member (memberid) out: signed_in false; "4004" for an unknown member, "4003" for one not signed in. */
    private void logout(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray members = select("members", member -> same(member.get("memberid"), query.get("memberid")));
        if (members.isEmpty()) {
            fail(exchange, "4004", "no data");
        } else if (!members.getJSONObject(0).getBooleanValue("signed_in")) {
            fail(exchange, "4003", "未登录");
        } else {
            members.getJSONObject(0).put("signed_in", false);
            ok(exchange, new JSONObject());
        }
    }

    /** The start settings' about (agreement, privacy_policy, agreement_version, destroy_notice), or null. */
    private JSONObject about() {
        JSONObject start = store.getJSONObject("start");
        return start == null ? null : start.getJSONObject("about");
    }

    /** The about's agreement, its privacy_policy as privacy and its agreement_version; "4004" without an about. */
    private void agreement(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONObject about = about();
        if (about == null) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("agreement", about.get("agreement"));
        data.put("privacy", about.get("privacy_policy"));
        data.put("agreement_version", about.get("agreement_version"));
        ok(exchange, data);
    }

    /** The about's destroy_notice; "4004" without one. */
    private void destroyNotice(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONObject about = about();
        if (about == null || about.get("destroy_notice") == null) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("destroy_notice", about.get("destroy_notice"));
        ok(exchange, data);
    }

    /** Whether the member (memberid) has collected the news item (contentid), as {"collected":bool}; false without a member. */
    private void collectCheck(HttpExchange exchange, Map<String, String> query) throws IOException {
        String memberId = memberOf(query);
        JSONObject data = new JSONObject(true);
        data.put("collected", !memberId.isEmpty() && !collection(memberId, query.get("contentid")).isEmpty());
        ok(exchange, data);
    }

    /**
     * Stores the items posted as data (a JSON object or array of them, each with a contentid) in "collections" with
     * the memberid, each replacing the member's earlier entry of its contentid, as {"count":n}; "4003" without a member, "4000" for bad data.
     */
    private void collectAdd(HttpExchange exchange, Map<String, String> query) throws IOException {
        String memberId = memberOf(query);
        if (memberId.isEmpty()) {
            fail(exchange, "4003", "请先登录");
            return;
        }
        JSONArray items = collectItems(query.get("data"));
        if (items == null) {
            fail(exchange, "4000", "bad data");
            return;
        }
        for (Object item : items) {
            JSONObject entry = new JSONObject(true);
            entry.putAll((JSONObject) item);
            entry.put("memberid", memberId);
            records("collections").removeAll(collection(memberId, entry.getString("contentid")));
            records("collections").add(entry);
        }
        JSONObject data = new JSONObject(true);
        data.put("count", items.size());
        ok(exchange, data);
    }

    /** The objects of a collect/add data text (one object or an array); null when it is none or one lacks a contentid. */
    private static JSONArray collectItems(String data) {
        Object parsed;
        try {
            parsed = data == null ? null : JSON.parse(data, Feature.OrderedField);
        } catch (RuntimeException e) {
            return null;
        }
        JSONArray items = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
        if (parsed instanceof JSONObject) {
            items.add(parsed);
        }
        if (items.isEmpty()) {
            return null;
        }
        for (Object item : items) {
            if (!(item instanceof JSONObject) || ((JSONObject) item).get("contentid") == null) {
                return null;
            }
        }
        return items;
    }

    /** Removes the member's entry of a news item (contentid) from "collections"; "4003" without a member, "4004" when there is none. */
    private void collectCancel(HttpExchange exchange, Map<String, String> query) throws IOException {
        String memberId = memberOf(query);
        if (memberId.isEmpty()) {
            fail(exchange, "4003", "请先登录");
            return;
        }
        JSONArray entries = collection(memberId, query.get("contentid"));
        if (entries.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        records("collections").removeAll(entries);
        ok(exchange, new JSONObject());
    }

    /** A page of a member's collections, the newest stored first, as {"lists":[...],"nextpage":bool,"total":n}. */
    private void collectList(HttpExchange exchange, Map<String, String> query) throws IOException {
        String memberId = memberOf(query);
        JSONArray entries = select("collections", item -> !memberId.isEmpty() && same(item.get("memberid"), memberId));
        Collections.reverse(entries);
        ok(exchange, pageOf(entries, query, "lists"));
    }

    /** The member's entries of a news item (contentid) in "collections". */
    private JSONArray collection(String memberId, String contentId) {
        return select("collections", item -> same(item.get("memberid"), memberId) && same(item.get("contentid"), contentId));
    }

    /** The memberid asked with ("" when there is none). */
    private static String memberOf(Map<String, String> query) {
        return query.getOrDefault("memberid", "").trim();
    }

    /**
     * A member's follow of a property (propertyid) in "follows" by action, as {"data":bool}: follow (true), cancelFollow
     * (whether it was followed), checkFollow (whether it is; false without a member), syncFollow (true); "4003" without
     * a member, "4000" for another action.
     */
    private void subscribe(HttpExchange exchange, Map<String, String> query) throws IOException {
        String memberId = memberOf(query);
        String action = query.getOrDefault("action", "");
        if (memberId.isEmpty() && !"checkFollow".equals(action)) {
            fail(exchange, "4003", "请先登录");
            return;
        }
        JSONArray follows = select("follows", item -> same(item.get("memberid"), memberId) && same(item.get("propertyid"), query.get("propertyid")));
        boolean answer;
        switch (action) {
            case "follow":
                if (follows.isEmpty()) {
                    JSONObject follow = new JSONObject(true);
                    follow.put("memberid", memberId);
                    follow.put("propertyid", query.getOrDefault("propertyid", ""));
                    records("follows").add(follow);
                }
                answer = true;
                break;
            case "cancelFollow":
                records("follows").removeAll(follows);
                answer = !follows.isEmpty();
                break;
            case "checkFollow":
                answer = !memberId.isEmpty() && !follows.isEmpty();
                break;
            case "syncFollow":
                answer = true;
                break;
            default:
                fail(exchange, "4000", "unknown action");
                return;
        }
        JSONObject data = new JSONObject(true);
        data.put("data", answer);
        ok(exchange, data);
    }

    /**
     * Keeps the request body as an uploaded file (type and name from the query) with an entry in "uploads"
     * {"id","vid","type","name","size","state","url"}, as {"id","vid","url"}; "4000" when the body is empty.
     */
    private void upload(HttpExchange exchange, Map<String, String> query) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if (bytes.length == 0) {
            fail(exchange, "4000", "empty file");
            return;
        }
        JSONObject upload = keep(bytes, query.getOrDefault("type", ""), query.getOrDefault("name", ""));
        JSONObject data = new JSONObject(true);
        for (String field : new String[]{"id", "vid", "url"}) {
            data.put(field, upload.get(field));
        }
        ok(exchange, data);
    }

    /** Keeps the bytes as an uploaded file with an entry in "uploads" {"id","vid","type","name","size","state","url"}: the entry. */
    private JSONObject keep(byte[] bytes, String type, String name) {
        long id = nextId("uploads", "id");
        JSONObject upload = new JSONObject(true);
        upload.put("id", id);
        upload.put("vid", "v" + id);
        upload.put("type", type);
        upload.put("name", name);
        upload.put("size", bytes.length);
        upload.put("state", "complete");
        upload.put("url", baseUrl() + "upload/file?id=" + id);
        records("uploads").add(upload);
        files.put(id, bytes);
        return upload;
    }

    /**
     * Keeps the file "thumb" of a multipart form as an upload and makes its address the thumb of the member (memberid),
     * as {"thumb":url}; "4004" for an unknown member, "4000" without a file.
     */
    private void thumb(HttpExchange exchange, Map<String, String> query) throws IOException {
        Map<String, byte[]> parts = multipart(exchange);
        String memberId = parts.containsKey("memberid") ? new String(parts.get("memberid"), StandardCharsets.UTF_8) : null;
        JSONArray members = select("members", member -> same(member.get("memberid"), memberId));
        if (members.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        byte[] bytes = parts.get("thumb");
        if (bytes == null || bytes.length == 0) {
            fail(exchange, "4000", "empty file");
            return;
        }
        JSONObject upload = keep(bytes, "image", "thumb");
        members.getJSONObject(0).put("thumb", upload.get("url"));
        JSONObject data = new JSONObject(true);
        data.put("thumb", upload.get("url"));
        ok(exchange, data);
    }

    /** The fields of a multipart/form-data body by name, each as its bytes (empty without a boundary). */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String delimiter = "\r\n--" + type.substring(at + "boundary=".length());
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = "\r\n" + new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Pattern name = Pattern.compile("; name=\"([^\"]*)\"");
        for (int start = body.indexOf(delimiter), next; start >= 0; start = next) {
            next = body.indexOf(delimiter, start + delimiter.length());
            String part = body.substring(start + delimiter.length(), next < 0 ? body.length() : next);
            int blank = part.indexOf("\r\n\r\n");
            Matcher field = name.matcher(blank < 0 ? "" : part.substring(0, blank));
            if (next >= 0 && field.find()) {
                parts.put(field.group(1), part.substring(blank + 4).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** The bytes of an uploaded file (id) as application/octet-stream; 404 when there is none. */
    private void uploadFile(HttpExchange exchange, Map<String, String> query) throws IOException {
        byte[] bytes = files.get(longNumber(query.get("id"), 0));
        if (bytes == null) {
            answer(exchange, 404, "no such file");
        } else {
            answer(exchange, 200, "application/octet-stream", bytes);
        }
    }

    /** The state of an upload (id) as {"state":...}; "4004" when there is none. */
    private void uploadQuery(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray uploads = select("uploads", item -> same(item.get("id"), query.get("id")));
        if (uploads.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("state", uploads.getJSONObject(0).getString("state"));
        ok(exchange, data);
    }

    /**
     * At most 10 of a live room's (liveid) posts not pinned, or chats with chat 1, next to boundaryid, newest first: type 0
     * those above it (the newest with 0, else the lowest ten above it), type 1 those below it; as {"data":[...],"staticed":[...]}
     * with the room's pinned posts, newest first, as staticed (none for chats).
     */
    private void liveContent(HttpExchange exchange, Map<String, String> query) throws IOException {
        boolean chat = number(query.get("chat"), 0) == 1;
        JSONArray room = room(chat ? "live_chats" : "live_posts", query.get("liveid"));
        JSONArray items = window(select(room, item -> !item.getBooleanValue("pinned")),
                longNumber(query.get("boundaryid"), 0), number(query.get("type"), 0) == 1);
        JSONObject data = new JSONObject(true);
        data.put("data", chat ? items : livePosts(items));
        data.put("staticed", chat ? new JSONArray() : livePosts(reversed(select(room, item -> item.getBooleanValue("pinned")))));
        ok(exchange, data);
    }

    /** Up to 10 of the items (by id) next to a boundary id, newest first: below it when older, else above it (the last ten above 0, else the first ten). */
    private static JSONArray window(JSONArray byId, long boundary, boolean older) {
        JSONArray next = select(byId, item -> older ? item.getLongValue("id") < boundary : item.getLongValue("id") > boundary);
        boolean last = older || boundary == 0;
        int from = last ? Math.max(0, next.size() - 10) : 0;
        return reversed(next.subList(from, last ? next.size() : Math.min(10, next.size())));
    }

    /** The items of a live room (liveid) in the store's list under key, by id (a fresh list). */
    private JSONArray room(String key, String liveId) {
        JSONArray items = select(key, item -> same(item.get("liveid"), liveId));
        items.sort(Comparator.comparingLong(item -> ((JSONObject) item).getLongValue("id")));
        return items;
    }

    /** The items in the reverse order, as a fresh list. */
    private static JSONArray reversed(List<Object> items) {
        JSONArray reversed = new JSONArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            reversed.add(items.get(i));
        }
        return reversed;
    }

    /** Live posts as answered: copies with their "likes" count (0 when the site has none). */
    private static JSONArray livePosts(JSONArray posts) {
        JSONArray answered = new JSONArray();
        for (Object post : posts) {
            JSONObject copy = new JSONObject(true);
            copy.putAll((JSONObject) post);
            copy.put("likes", copy.getIntValue("likes"));
            answered.add(copy);
        }
        return answered;
    }

    /** The like counts of a live room's (contentid) posts, as {"list":[{"id","likes"}]}. */
    private void liveLikes(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray list = new JSONArray();
        for (Object post : room("live_posts", query.get("contentid"))) {
            JSONObject count = new JSONObject(true);
            count.put("id", ((JSONObject) post).get("id"));
            count.put("likes", ((JSONObject) post).getIntValue("likes"));
            list.add(count);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        ok(exchange, data);
    }

    /** The ids of a live room's (liveid, else contentid) posts the member (memberid) liked, as {"list":[...]}; "4003" without a member. */
    private void memberLikes(HttpExchange exchange, Map<String, String> query) throws IOException {
        String memberId = memberOf(query);
        if (memberId.isEmpty()) {
            fail(exchange, "4003", "请先登录");
            return;
        }
        String liveId = query.getOrDefault("liveid", "").isEmpty() ? query.get("contentid") : query.get("liveid");
        JSONArray list = new JSONArray();
        for (Object like : room("live_likes", liveId)) {
            if (same(((JSONObject) like).get("memberid"), memberId)) {
                list.add(((JSONObject) like).get("id"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        ok(exchange, data);
    }

    /**
     * A member's (memberid) like of a live post (liveid, id): recorded in "live_likes" and counted on the post once a member,
     * as {"likes":n}; "4004" for an unknown post, "4003" without a member.
     */
    private void like(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray posts = select("live_posts", post -> same(post.get("liveid"), query.get("liveid")) && same(post.get("id"), query.get("id")));
        if (posts.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        String memberId = memberOf(query);
        if (memberId.isEmpty()) {
            fail(exchange, "4003", "请先登录");
            return;
        }
        JSONObject post = posts.getJSONObject(0);
        if (liked(memberId, post).isEmpty()) {
            JSONObject like = new JSONObject(true);
            like.put("memberid", memberId);
            like.put("liveid", post.get("liveid"));
            like.put("id", post.get("id"));
            records("live_likes").add(like);
            post.put("likes", post.getIntValue("likes") + 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("likes", post.getIntValue("likes"));
        ok(exchange, data);
    }

    /** A member's records in "live_likes" of a live post. */
    private JSONArray liked(String memberId, JSONObject post) {
        return select("live_likes", like -> same(like.get("memberid"), memberId)
                && same(like.get("liveid"), post.getString("liveid")) && same(like.get("id"), post.getString("id")));
    }

    /**
     * A live room's (liveid) entry of "live_related": on page 0 (or for one not a list) as stored without liveid, on a page from 1
     * of a list (type "2") as {"type":"2","list":{"lists":[the room's news],"nextpage":bool,"total":n}}, 15 a page; "4004" when none.
     */
    private void related(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray entries = select("live_related", entry -> same(entry.get("liveid"), query.get("liveid")));
        if (entries.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject entry = entries.getJSONObject(0);
        int page = number(query.get("page"), 0);
        JSONObject data = new JSONObject(true);
        if (page >= 1 && "2".equals(entry.getString("type"))) {
            JSONArray news = select("news", item -> same(item.get("liveid"), entry.getString("liveid")));
            data.put("type", "2");
            data.put("list", pageOf(news, Map.of("page", String.valueOf(page), "size", "15"), "lists"));
        } else {
            data.putAll(entry);
            data.remove("liveid");
        }
        ok(exchange, data);
    }

    /**
     * The site's channels as {"type":t,"stream":[tv channels],"radio":[radio channels]}, each without its schedule,
     * lookback and kind; t is 1 with only tv channels, 2 with only radio ones, 3 with both, 0 with none.
     */
    private void tvList(HttpExchange exchange) throws IOException {
        JSONArray stream = listed(select("tv_channels", channel -> "tv".equals(channel.getString("kind"))));
        JSONArray radio = listed(select("tv_channels", channel -> "radio".equals(channel.getString("kind"))));
        JSONObject data = new JSONObject(true);
        data.put("type", (stream.isEmpty() ? 0 : 1) + (radio.isEmpty() ? 0 : 2));
        data.put("stream", stream);
        data.put("radio", radio);
        ok(exchange, data);
    }

    /** The channels as listed: copies without their schedule, lookback and kind. */
    private static JSONArray listed(JSONArray channels) {
        JSONArray listed = new JSONArray();
        for (Object channel : channels) {
            JSONObject copy = new JSONObject(true);
            copy.putAll((JSONObject) channel);
            copy.keySet().removeAll(List.of("schedule", "lookback", "kind"));
            listed.add(copy);
        }
        return listed;
    }

    /**
     * A channel's (id) programmes from starttime to endtime (epoch seconds) as {"list":[...]}; "4004" for an unknown channel.
     */
    private void programs(HttpExchange exchange, Map<String, String> query) throws IOException {
        JSONArray channels = select("tv_channels", channel -> same(channel.get("id"), query.get("id")));
        if (channels.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("list", programmes(channels.getJSONObject(0), longNumber(query.get("starttime"), 0), longNumber(query.get("endtime"), 0)));
        ok(exchange, data);
    }

    /**
     * Every entry of a channel's daily schedule on each day (default time zone) the range from..to (epoch seconds)
     * touches as a programme, those starting within the range, by starttime.
     */
    private static JSONArray programmes(JSONObject channel, long from, long to) {
        JSONArray schedule = channel.getJSONArray("schedule");
        JSONArray list = new JSONArray();
        if (schedule == null || schedule.isEmpty() || from > to) {
            return list;
        }
        ZoneId zone = ZoneId.systemDefault();
        long now = System.currentTimeMillis();
        for (LocalDate day = dayOf(from, zone); !day.isAfter(dayOf(to, zone)); day = day.plusDays(1)) {
            for (Object entry : schedule) {
                JSONObject programme = programme((JSONObject) entry, channel.getString("lookback"), day, zone, now);
                long start = programme.getLongValue("starttime");
                if (start >= from && start <= to) {
                    list.add(programme);
                }
            }
        }
        list.sort(Comparator.comparingLong(programme -> ((JSONObject) programme).getLongValue("starttime")));
        return list;
    }

    /** The calendar day in the zone of an instant in epoch seconds. */
    private static LocalDate dayOf(long epochSeconds, ZoneId zone) {
        return Instant.ofEpochSecond(epochSeconds).atZone(zone).toLocalDate();
    }

    /**
     * A schedule entry on a day as a programme {"title","starttime","endtime","replay","playing","video":[{"name","url"}]}:
     * playing while now (millis) is from its start to before its end, its video the channel's lookback over its times.
     */
    private static JSONObject programme(JSONObject entry, String lookback, LocalDate day, ZoneId zone, long now) {
        long start = epochSecond(day, entry.getString("start"), zone);
        long end = epochSecond(day, entry.getString("end"), zone);
        JSONObject video = new JSONObject(true);
        video.put("name", "标清");
        video.put("url", (lookback == null ? "" : lookback) + "?start=" + start + "&end=" + end);
        JSONObject programme = new JSONObject(true);
        programme.put("title", entry.getString("title"));
        programme.put("starttime", start);
        programme.put("endtime", end);
        programme.put("replay", entry.getBooleanValue("replay"));
        programme.put("playing", now >= start * 1000 && now < end * 1000);
        programme.put("video", new JSONArray(List.of(video)));
        return programme;
    }

    /** A time of day (HH:mm; "24:00" is the next day's start) on a day in the zone, in epoch seconds. */
    private static long epochSecond(LocalDate day, String time, ZoneId zone) {
        if ("24:00".equals(time)) {
            return day.plusDays(1).atStartOfDay(zone).toEpochSecond();
        }
        return day.atTime(LocalTime.parse(time)).atZone(zone).toEpochSecond();
    }

    /** A web resource under /res from the web directory, as text/javascript or text/css; 404 for another path or a missing file. */
    private void resource(HttpExchange exchange) throws IOException {
        String name = RESOURCES.get(exchange.getRequestURI().getPath());
        File file = name == null ? null : new File(web, name);
        if (file == null || !file.isFile()) {
            answer(exchange, 404, "no such resource");
            return;
        }
        String type = name.endsWith(".css") ? "text/css" : "text/javascript";
        answer(exchange, 200, type + "; charset=utf-8", Files.readAllBytes(file.toPath()));
    }

    /** A topicid as a number: itself when it is one, else its hash made positive. */
    private static long topicNumber(String topicId) {
        try {
            return Long.parseLong(topicId);
        } catch (NumberFormatException e) {
            return topicId.hashCode() & 0x7fffffffL;
        }
    }

    /** The site's sensitive words the text holds, in the order of the site's list. */
    private JSONArray sensitiveIn(String text) {
        JSONArray found = new JSONArray();
        for (Object word : list("sensitive")) {
            String sensitive = String.valueOf(word);
            if (!sensitive.isEmpty() && text.contains(sensitive)) {
                found.add(sensitive);
            }
        }
        return found;
    }

    /** The stored comment of that comment_id (null when there is none). */
    private JSONObject comment(long commentId) {
        JSONArray comments = select("comments", comment -> comment.getLongValue("comment_id") == commentId);
        return comments.isEmpty() ? null : comments.getJSONObject(0);
    }

    /** One more than the highest id field of the store's list under key (1 when it is empty). */
    private long nextId(String key, String field) {
        long highest = 0;
        for (Object item : list(key)) {
            highest = Math.max(highest, ((JSONObject) item).getLongValue(field));
        }
        return highest + 1;
    }

    /** Changes the reply_count of the comment answered (reply_id; none when 0 or gone) by change, not below 0. */
    private void countReply(long replyId, int change) {
        JSONObject parent = replyId == 0 ? null : comment(replyId);
        if (parent != null) {
            parent.put("reply_count", Math.max(0, parent.getIntValue("reply_count") + change));
        }
    }

    /** The comments (a fresh list) sorted newest first: create_time, then comment_id, descending. */
    private static JSONArray newestFirst(JSONArray comments) {
        comments.sort(Comparator.comparingLong((Object comment) -> ((JSONObject) comment).getLongValue("create_time"))
                .thenComparingLong(comment -> ((JSONObject) comment).getLongValue("comment_id")).reversed());
        return comments;
    }

    /** The three most supported of the comments (support_count > 0), most supported first, newest first among equals. */
    private static JSONArray hots(JSONArray newestFirst) {
        JSONArray supported = select(newestFirst, comment -> comment.getIntValue("support_count") > 0);
        supported.sort(Comparator.comparingInt((Object comment) -> ((JSONObject) comment).getIntValue("support_count")).reversed());
        return new JSONArray(supported.subList(0, Math.min(3, supported.size())));
    }

    /** The comments as answered (see answered(JSONObject)). */
    private JSONArray answered(JSONArray comments) {
        JSONArray answered = new JSONArray();
        for (Object comment : comments) {
            answered.add(answered((JSONObject) comment));
        }
        return answered;
    }

    /** A comment as answered, and for a reply whose comment answered still exists, that one as "comments":[...]. */
    private JSONObject answered(JSONObject comment) {
        JSONObject answer = answeredAlone(comment);
        long replyId = comment.getLongValue("reply_id");
        JSONObject parent = replyId == 0 ? null : comment(replyId);
        if (parent != null) {
            answer.put("comments", new JSONArray(List.of(answeredAlone(parent))));
        }
        return answer;
    }

    /** A comment's own fields as answered, with its writer as "passport":{"user_id","nickname","img_url"}. */
    private JSONObject answeredAlone(JSONObject comment) {
        JSONObject answer = new JSONObject(true);
        answer.put("comment_id", comment.getLongValue("comment_id"));
        answer.put("reply_id", comment.getLongValue("reply_id"));
        answer.put("content", comment.getString("content"));
        answer.put("create_time", comment.getLongValue("create_time"));
        answer.put("support_count", comment.getIntValue("support_count"));
        answer.put("reply_count", comment.getIntValue("reply_count"));
        answer.put("passport", passport(comment.getLongValue("memberid")));
        return answer;
    }

    /** The passport of a member by memberid; "匿名" with no picture for 0 or an unknown member. */
    private JSONObject passport(long memberId) {
        JSONArray members = memberId == 0 ? new JSONArray() : select("members", member -> member.getLongValue("memberid") == memberId);
        JSONObject member = members.isEmpty() ? new JSONObject() : members.getJSONObject(0);
        JSONObject passport = new JSONObject(true);
        passport.put("user_id", memberId);
        passport.put("nickname", member.getString("nickname") == null ? "匿名" : member.getString("nickname"));
        passport.put("img_url", member.getString("thumb") == null ? "" : member.getString("thumb"));
        return passport;
    }

    /** The first of the items found as data; "4004" when there is none. */
    private static void found(HttpExchange exchange, JSONArray items) throws IOException {
        if (items.isEmpty()) {
            fail(exchange, "4004", "no data");
        } else {
            ok(exchange, items.get(0));
        }
    }

    /** The objects of the store's list under key that the filter takes. */
    private JSONArray select(String key, Predicate<JSONObject> filter) {
        return select(list(key), filter);
    }

    private static JSONArray select(JSONArray items, Predicate<JSONObject> filter) {
        JSONArray selected = new JSONArray();
        for (Object item : items) {
            if (filter.test((JSONObject) item)) {
                selected.add(item);
            }
        }
        return selected;
    }

    private static boolean same(Object value, String text) {
        return value == null ? text == null : String.valueOf(value).equals(text);
    }

    /** The store's list under key (empty when the site has none). */
    private JSONArray list(String key) {
        JSONArray list = store.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /** The store's list under key to write to, put in the store when the site has none. */
    private JSONArray records(String key) {
        JSONArray list = store.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            store.put(key, list);
        }
        return list;
    }

    private static void ok(HttpExchange exchange, Object data) throws IOException {
        JSONObject envelope = envelope(true, "200", "ok");
        envelope.put("data", data);
        answer(exchange, 200, envelope.toJSONString());
    }

    private static void fail(HttpExchange exchange, String code, String message) throws IOException {
        answer(exchange, 200, envelope(false, code, message).toJSONString());
    }

    /** A failure with a list of words (e.g. the sensitive ones found) as "info":[...]. */
    private static void fail(HttpExchange exchange, String code, String message, JSONArray info) throws IOException {
        JSONObject envelope = envelope(false, code, message);
        envelope.put("info", info);
        answer(exchange, 200, envelope.toJSONString());
    }

    private static JSONObject envelope(boolean state, String code, String message) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("state", state);
        envelope.put("code", code);
        envelope.put("message", message);
        return envelope;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static long longNumber(String text, long otherwise) {
        try {
            return text == null ? otherwise : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // a query string (or an urlencoded form)
    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static String read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        answer(exchange, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** An answer of bytes of a content type. */
    private static void answer(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
