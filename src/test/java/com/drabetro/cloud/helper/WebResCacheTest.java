package com.drabetro.cloud.helper;

import android.app.Application;
import android.webkit.WebResourceResponse;

import com.drabetro.cloud.activities.CmsScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CmsServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The article resources: downloaded at the start from the resource URL setting, then answered to pages from the files. */
@RunWith(RobolectricTestRunner.class)
public class WebResCacheTest {

    private static CmsServer server;

    @BeforeClass
    public static void serveResources() throws Exception {
        server = new CmsServer(0, "{}");
        // Set in the class setup, before any test runs, so the start-up download reads this
        // prefix; stop() clears it again.
        System.setProperty("res_url", server.baseUrl() + "res");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("res_url");
        server.stop();
    }

    private static byte[] read(WebResourceResponse response) throws Exception {
        return response.getData().readAllBytes();
    }

    @Test
    public void theFourResourcesDownloadAtStartAndAnswerThePagesRequests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "WebRes");
        String[] files = {"jquery.js", "mc.js", "article_v5.min.js", "article_v5.min.css"};
        // Only the fourth name, the CSS file, is polled, as the download's finish line; the loop
        // below then checks all four byte for byte.
        CmsScreens.waitFor("downloads", () -> new File(dir, files[3]).exists());
        for (String name : files) {
            assertArrayEquals(name, Files.readAllBytes(Paths.get("stubs/web", name)), Files.readAllBytes(new File(dir, name).toPath()));
        }
        // Exactly four entries means nothing but the four resources is left in the folder.
        assertEquals("no .tmp left", 4, dir.list().length);

        String res = server.baseUrl() + "res";
        WebResourceResponse js = WebResCache.interceptRequest(app, res + "/assets/v2/output/article_v5.min.js");
        assertEquals("text/javascript", js.getMimeType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/web/article_v5.min.js")), read(js));
        assertEquals("text/css", WebResCache.interceptRequest(app, res + "/assets/v2/output/article_v5.min.css").getMimeType());
        // The bare prefix with no path is answered with mc.js's bytes.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/web/mc.js")), read(WebResCache.interceptRequest(app, res)));
        // Null means the request is not intercepted and the web view fetches it itself.
        assertNull(WebResCache.interceptRequest(app, "http://127.0.0.1/other.js"));

        // a missing file is left to the network
        new File(dir, "jquery.js").delete();
        // The jquery URL is under the prefix, but with its file gone the answer is null rather
        // than an empty response.
        assertNull(WebResCache.interceptRequest(app, res + "/assets/v2/js/jquery.js"));
    }
}
