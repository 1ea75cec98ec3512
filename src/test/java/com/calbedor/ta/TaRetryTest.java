package com.calbedor.ta;

import com.calbedor.ta.core.EventStore;
import com.calbedor.ta.core.Services;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaRetryTest extends TaTestBase {

    private static void send(String objectId) {
        TaSdk.getListener().onEvent("A0022", Collections.<String, Object>singletonMap("se_objectID", objectId));
    }

    private static boolean stored(String objectId) {
        // Reads at most 100 stored records; null means there are none.
        EventStore.EventRecord[] records = Services.getEventStore().queryEvents(100);
        if (records == null) return false;
        for (EventStore.EventRecord record : records) {
            // Matches compact JSON text, so a payload written with a space after the colon would
            // not match.
            if (record.getPayload().contains("\"se_oid\":\"" + objectId + "\"")) return true;
        }
        return false;
    }

    /** Waits until the collector has been sent {@code count} more batches and then no more for a while. */
    private static void awaitPostsSettled(int before, int count) throws InterruptedException {
        await(count + " batch posts", () -> collector.batchPosts() >= before + count);
        // The half-second wait after the count is reached shows that no further post follows.
        Thread.sleep(500);
        assertEquals(before + count, collector.batchPosts());
    }

    @After
    public void serveAgain() {
        // All TA test classes share the collector, so it goes back to answering OK after each
        // test.
        collector.setFailure(0);
    }

    @Test
    public void eventsStayInTheDatabaseUntilTheCollectorAnswersOk() throws Exception {
        // an error status: the upload gives up after three errors and keeps the batch
        collector.setFailure(500);
        int before = collector.batchPosts();
        send("r-500");
        // Three posts, then no more.
        awaitPostsSettled(before, 3);
        assertTrue(stored("r-500"));

        // a success status without "ok": the batch is sent again each round and kept
        collector.setFailure(200);
        before = collector.batchPosts();
        send("r-200");
        // Twenty posts are awaited, then none follow within the next half second.
        awaitPostsSettled(before, 20);
        assertTrue(stored("r-500"));
        assertTrue(stored("r-200"));

        // the collector takes them with the next upload; then they leave the database
        collector.setFailure(0);
        // This upload also carries the two kept batches, so all three events reach the collector.
        send("r-ok");
        for (String id : new String[]{"r-500", "r-200", "r-ok"}) {
            awaitEvents(id, field("se_oid", id));
        }
        // The records leave the database some time after the OK, so the test waits for that.
        await("emptied database", () -> !stored("r-500") && !stored("r-200") && !stored("r-ok"));
    }
}
