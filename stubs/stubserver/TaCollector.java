// Stands in for the TA analytics collector server (the analytics SDK com.calbedor.ta reports to it):
// event batches at {base}ta, device ids at openapi/appDeviceId, user infos at openapi/appLoginUserInfo,
// the shake-to-debug request at tadebug/appShakeData. It keeps what it receives in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaCollector {

    private final HttpServer server;
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> userInfos = Collections.synchronizedList(new ArrayList<>());
    private volatile int batchPosts;
    private volatile int failure;

    /** Starts on the loopback port given (0: a free one). */
    public TaCollector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ta", this::batch);
        server.createContext("/openapi/appDeviceId", exchange -> answer(exchange, 200, "{\"code\":0}"));
        server.createContext("/openapi/appLoginUserInfo", exchange -> form(exchange, userInfos));
        server.createContext("/tadebug/appShakeData", exchange -> answer(exchange, 200, "{\"code\":0}"));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * From now on answer every request with this status and the body "error", keeping nothing
     * (200: a success status whose body is not "ok"); 0 serves normally again.
     */
    public void setFailure(int status) {
        failure = status;
    }

    /** The events of the batches taken, each a map of its JSON fields. */
    public List<Map<String, Object>> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The batches posted at {base}ta, the refused ones included. */
    public int batchPosts() {
        return batchPosts;
    }

    public List<Map<String, String>> userInfoPosts() {
        synchronized (userInfos) {
            return new ArrayList<>(userInfos);
        }
    }

    // a JSON array of event objects, sent as text/json
    private void batch(HttpExchange exchange) throws IOException {
        batchPosts++;
        if (failure != 0) {
            answer(exchange, failure, "error");
            return;
        }
        try {
            JSONArray array = new JSONArray(body(exchange));
            List<Map<String, Object>> batch = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, Object> event = new LinkedHashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, object.isNull(key) ? null : object.get(key));
                }
                batch.add(event);
            }
            events.addAll(batch);
            answer(exchange, 200, "ok");
        } catch (Exception e) {
            answer(exchange, 400, "bad batch: " + e.getMessage());
        }
    }

    // an application/x-www-form-urlencoded post
    private void form(HttpExchange exchange, List<Map<String, String>> store) throws IOException {
        if (failure != 0) {
            answer(exchange, failure, "error");
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        String body = body(exchange);
        for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        store.add(fields);
        answer(exchange, 200, "{\"code\":0}");
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
