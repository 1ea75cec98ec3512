// Stands in for the CMS server (the network client com.drabetro.ctmediacloud talks to it): a loopback
// HTTP server whose store is loaded from a JSON site file ({"menu":[...],"lives":[...]}). Every answer
// is one envelope, {"state":true,"code":"200","message":"ok","data":...} or
// {"state":false,"code":"4004","message":"no data"}. Endpoints: menu, live/list (page, size).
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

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
        // the live list answers an empty page as data (LiveActivity shows its empty state for it)
        route("/live/list", (exchange, query) -> page(exchange, query, "lives", "lists", false));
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
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    try (InputStream body = exchange.getRequestBody()) {
                        query.putAll(form(read(body)));
                    }
                }
                endpoint.handle(exchange, query);
            } catch (RuntimeException e) {
                answer(exchange, 500, "error: " + e);
            }
        });
    }

    /** All menus of the site, as {"menu":[...]}; "4004" when it has none. */
    private void menus(HttpExchange exchange) throws IOException {
        JSONArray menus = list("menu");
        if (menus.isEmpty()) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("menu", menus);
        ok(exchange, data);
    }

    /**
     * One page (page from 1, size) of the store's list under key, answered as
     * {listName:[...],"nextpage":bool,"total":n}; "4004" when the page holds nothing and noDataCode.
     */
    private void page(HttpExchange exchange, Map<String, String> query, String key, String listName,
                      boolean noDataCode) throws IOException {
        int page = Math.max(1, number(query.get("page"), 1));
        int size = Math.max(1, number(query.get("size"), 20));
        JSONArray all = list(key);
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        if (from == to && noDataCode) {
            fail(exchange, "4004", "no data");
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put(listName, new JSONArray(all.subList(from, to)));
        data.put("nextpage", to < all.size());
        data.put("total", all.size());
        ok(exchange, data);
    }

    /** A copy of the store's list under key (empty when the site has none). */
    private JSONArray list(String key) {
        synchronized (store) {
            JSONArray list = store.getJSONArray(key);
            return list == null ? new JSONArray() : new JSONArray(new ArrayList<>(list));
        }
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

    // an application/x-www-form-urlencoded text (a query string or a post body)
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
