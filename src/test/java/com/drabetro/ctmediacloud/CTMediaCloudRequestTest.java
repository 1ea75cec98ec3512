package com.drabetro.ctmediacloud;

import android.os.Looper;

import com.drabetro.cloud.entities.LiveListEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The client against the CMS stand-in and, for broken answers, a raw loopback server. */
@RunWith(RobolectricTestRunner.class)
public class CTMediaCloudRequestTest {

    private static CmsServer cms;
    private static HttpServer raw;
    /**
     * Each test replaces it before calling the raw server; it is volatile because the server's
     * pool threads read it.
     */
    private static volatile HttpHandler rawAnswer;

    @BeforeClass
    public static void startServers() throws IOException {
        // With a page size of 2, the three lives give page 1 starting at "a" with a next page, and
        // page 2 starting at "c" with none after it.
        cms = new CmsServer(0, "{\"lives\":[{\"title\":\"a\",\"live_is_start\":1},{\"title\":\"b\"},{\"title\":\"c\"}]}");
        raw = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path is handed to whatever rawAnswer holds at the time the request arrives.
        raw.createContext("/", exchange -> rawAnswer.handle(exchange));
        // A cached pool lets a handler block, as the cancel test's does, without holding up other
        // exchanges.
        raw.setExecutor(Executors.newCachedThreadPool());
        raw.start();
    }

    @AfterClass
    public static void stopServers() {
        cms.stop();
        raw.stop(0);
    }

    /**
     * Stores whichever callback fires, the entity on success or the message on failure, so the
     * tests tell the two apart by type.
     */
    private static class Recorder extends CmsSubscriber<LiveListEntity> {
        final AtomicReference<Object> result = new AtomicReference<>();

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(LiveListEntity data) {
            result.set(data);
        }

        @Override
        public void onFailure(String message) {
            result.set(message);
        }
    }

    private static OpenCmsClient request(String baseUrl, int page, Recorder recorder) {
        CTMediaCloudRequest.getInstance().setBaseUrl(baseUrl);
        // Every call asks for a page size of 2.
        return CTMediaCloudRequest.getInstance().liveList(page, 2, LiveListEntity.class, recorder);
    }

    /** Idles the main looper until the recorder holds something or the time is up. */
    private static Object await(Recorder recorder, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each pass idles the main looper to run any delivery queued there, then sleeps 10 ms to
        // let the network thread progress.
        while (recorder.result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Null when the time ran out with nothing delivered.
        return recorder.result.get();
    }

    private static Object liveList(String baseUrl, int page) throws InterruptedException {
        Recorder recorder = new Recorder();
        request(baseUrl, page, recorder);
        return await(recorder, 10_000);
    }

    private static String rawBase() {
        return "http://127.0.0.1:" + raw.getAddress().getPort() + "/";
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The content length is the UTF-8 byte count, which differs from the character count for
        // non-ASCII bodies.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    public void pagesMapIntoTheEntityAndANonSuccessStatusReachesOnFailureWithItsCode() throws Exception {
        LiveListEntity first = (LiveListEntity) liveList(cms.baseUrl(), 1);
        assertEquals("a", first.getLists().get(0).getTitle());
        assertEquals(1, first.getLists().get(0).getLive_is_start());
        assertTrue(first.isNextpage());
        LiveListEntity last = (LiveListEntity) liveList(cms.baseUrl(), 2);
        assertEquals("c", last.getLists().get(0).getTitle());
        assertEquals(false, last.isNextpage());
        // An HTTP 200 answer with state false still reaches onFailure, and the failure carries the
        // code "4000", not the message.
        rawAnswer = exchange -> answer(exchange, 200, "{\"state\":false,\"code\":\"4000\",\"message\":\"no data\"}");
        assertEquals("4000", liveList(rawBase(), 1));
    }

    @Test
    public void cancelRequestsStopsDeliveryToAScreenThatHasGone() throws Exception {
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        // The handler signals it has the request and then holds its answer until released, so
        // cancelRequests runs while the request is in flight.
        rawAnswer = exchange -> {
            entered.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            answer(exchange, 200, "{\"state\":true,\"code\":\"200\",\"message\":\"ok\",\"data\":{\"lists\":[]}}");
            answered.countDown();
        };
        Recorder recorder = new Recorder();
        OpenCmsClient client = request(rawBase(), 1, recorder);
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        client.cancelRequests();
        release.countDown();
        // The server did send its answer, so the null below is down to the cancel, not to a lost
        // response.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        // Waits only 500 ms, enough for a delivery that would have come.
        assertNull(await(recorder, 500));
    }

    @Test
    public void badJsonHttpErrorsAndTimeoutsReachOnFailureWithAMessage() throws Exception {
        String base = rawBase();
        // The JSON is cut off mid-array.
        rawAnswer = exchange -> answer(exchange, 200, "{\"state\":true,\"data\":{\"lists\":[");
        assertTrue(String.valueOf(liveList(base, 1)).startsWith("bad JSON"));
        rawAnswer = exchange -> answer(exchange, 500, "oops");
        assertTrue(String.valueOf(liveList(base, 1)).startsWith("HTTP 500"));
        rawAnswer = exchange -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            answer(exchange, 200, "{\"state\":true}");
        };
        // A 300 ms read timeout against a 1.5 s delay; the finally restores the class default for
        // the other tests.
        CTMediaCloudRequest.getInstance().setReadTimeout(300);
        try {
            assertTrue(String.valueOf(liveList(base, 1)).contains("timed out"));
        } finally {
            CTMediaCloudRequest.getInstance().setReadTimeout(CTMediaCloudRequest.READ_TIMEOUT);
        }
    }
}
