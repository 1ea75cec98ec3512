// Stands in for the CMS server (the network client com.drabetro.ctmediacloud talks to it): a loopback
// HTTP server whose store is loaded from a JSON site file ({"menu":[...],"lives":[...]}). Every answer
// is one envelope, {"state":true,"code":"200","message":"ok","data":...} or
// {"state":false,"code":"4004","message":"no data"}. Endpoints: menu, menu/category (the site's "categories"), live/list (page, size); news/list,
// news/local, trs/list (a channel's news: the site's "news" items by menuid and slot, and its "services");
// content/article, content/video, content/gallery (a news item by contentid); personal (by propertyid).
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CmsServer {

    /** A handler of one path: reads the query and the store, answers with an envelope. */
    private interface Endpoint {
        void handle(HttpExchange exchange, Map<String, String> query) throws IOException;
    }

    private final HttpServer server;
    private final JSONObject store;

    /** Starts on the loopback port given (0: a free one) with the site read from a JSON stream. */
    public CmsServer(int port, InputStream site) throws IOException {
        store = JSON.parseObject(read(site), Feature.OrderedField);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/menu", (exchange, query) -> menus(exchange));
        route("/menu/category", (exchange, query) -> categories(exchange));
        // the live list answers an empty page as data (LiveActivity shows its empty state for it)
        route("/live/list", (exchange, query) -> ok(exchange, pageOf(list("lives"), query, "lists")));
        route("/news/list", (exchange, query) -> news(exchange, query, null));
        route("/news/local", (exchange, query) -> news(exchange, query, query.get("keyword")));
        route("/trs/list", this::trsList);
        for (String path : new String[]{"/content/article", "/content/video", "/content/gallery"}) {
            route(path, (exchange, query) -> found(exchange, select("news", item -> same(item.get("contentid"), query.get("contentid")))));
        }
        route("/personal", (exchange, query) -> found(exchange, select("personal", item -> same(item.get("propertyid"), query.get("propertyid")))));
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
        server.stop(0);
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
                endpoint.handle(exchange, form(exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                answer(exchange, 500, "error: " + e);
            }
        });
    }

    /** All menus of the site and its template, as {"menu":[...],"template":n}; "4004" when it has none. */
    private void menus(HttpExchange exchange) throws IOException {
        JSONArray menus = list("menu");
        if (menus.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("menu", menus);
        data.put("template", store.getIntValue("template"));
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
    private void news(HttpExchange exchange, Map<String, String> query, String keyword) throws IOException {
        String menuId = query.get("menuid");
        JSONArray items = select("news", item -> same(item.get("menuid"), menuId)
                && (keyword == null || item.getString("title").contains(keyword)));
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
        ok(exchange, data);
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

    private static void ok(HttpExchange exchange, Object data) throws IOException {
        JSONObject envelope = envelope(true, "200", "ok");
        envelope.put("data", data);
        answer(exchange, 200, envelope.toJSONString());
    }

    private static void fail(HttpExchange exchange, String code, String message) throws IOException {
        answer(exchange, 200, envelope(false, code, message).toJSONString());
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

    // a query string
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
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
