/*
 * Tests RequestCacheManager's expiry of entries in the app's database. setUp makes Rx's io
 * scheduler run at once and starts the singleton on the test application. load reads through the
 * CacheCallback and drains the main looper, so onNext has run before it returns. The test writes
 * entries straight through OrmHelper with chosen creation times, then clears expired entries and
 * reads them back.
 */
package com.drabetro.cloud.helper;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.RequestCacheEntity;
import com.drabetro.ctmediacloud.base.CacheCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dbkit.sqlite.core.helper.OrmHelper;
import rx.Subscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The request cache over the app's database: a week-old entry goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestCacheManagerTest {

    /**
     * 86,400,000 ms; the long suffix keeps 8 * DAY and the subtraction from the current time in
     * long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private CacheCallback cache;

    @Before
    public void setUp() {
        // With the io scheduler replaced by immediate, the cache lookup runs on the calling
        // thread; tearDown resets the hooks so the other tests keep the normal schedulers.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RequestCacheManager.getInstance().init(RuntimeEnvironment.getApplication());
        cache = RequestCacheManager.getInstance().getCacheCallback();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private JSONObject load(String url) {
        // A one-element array lets the anonymous subscriber store its value; it stays null if
        // onNext never runs, and load then returns null.
        JSONObject[] page = {null};
        cache.getCacheContent(url, JSONObject.class, new Subscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject data) {
                page[0] = data;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
        // Results are delivered through the main looper, so it is drained before the value is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return page[0];
    }

    private static JSONObject page(String title) {
        return new JSONObject().fluentPut("title", title);
    }

    @Test
    public void clearsEntriesOlderThanSevenDays() {
        OrmHelper<RequestCacheEntity> db = new OrmHelper<>(RuntimeEnvironment.getApplication());
        // Eight and six days old, one on each side of the seven-day limit.
        db.save(entry("eight-days", System.currentTimeMillis() - 8 * DAY));
        db.save(entry("six-days", System.currentTimeMillis() - 6 * DAY));
        // Reading the old entry before clearing shows it was stored, so a later null can only come
        // from clearExpiredCache.
        assertEquals("eight-days", load("eight-days").getString("title"));

        RequestCacheManager.getInstance().clearExpiredCache();

        assertNull(load("eight-days"));
        assertEquals("six-days", load("six-days").getString("title"));
    }

    private static RequestCacheEntity entry(String url, long created) {
        RequestCacheEntity entity = new RequestCacheEntity();
        entity.setUrl(url);
        // The stored content is {"title": url}, so a loaded page's title names the entry it came
        // from.
        entity.setContent(page(url).toJSONString());
        entity.setCreated_date(created);
        return entity;
    }
}
