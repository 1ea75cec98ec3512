package com.calbedor.ta;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.robolectric.annotation.Config;

import stubserver.TaCollector;

import static org.junit.Assert.assertTrue;

/**
 * One collector stand-in for all TA tests: the SDK keeps its collector URL in static state from the
 * first Application's init on, so every test class has to point the setting at the same one.
 * Instrumenting the SDK's core gives these tests a sandbox (and so SDK statics) of their own, and lets
 * its System.currentTimeMillis() follow Robolectric's clock.
 */
@Config(instrumentedPackages = "com.calbedor.ta.core")
public abstract class TaTestBase {
    /**
     * Static so it outlives a test class. With the null check, there is one collector per JVM.
     */
    protected static TaCollector collector;

    @BeforeClass
    public static void startCollector() throws Exception {
        if (collector == null) {
            // Port 0 lets the system pick a free port.
            collector = new TaCollector(0);
            // Set before the first test of the first class, ahead of the SDK's first init, which
            // keeps the URL from then on.
            System.setProperty("ta_server_url", collector.baseUrl());
        }
    }

    protected static void await(String what, BooleanSupplier condition) {
        // A 15 s deadline in nanoTime, which measures real elapsed time.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the collector holds an event that matches, and returns the matching ones. */
    protected static List<Map<String, Object>> awaitEvents(String what, Predicate<Map<String, Object>> match) {
        await(what, () -> collector.events().stream().anyMatch(match));
        // Reads the events again, so the list can hold matches that arrived after the wait.
        return collector.events().stream().filter(match).collect(Collectors.toList());
    }

    protected static Predicate<Map<String, Object>> field(String key, Object value) {
        // value is compared with equals, so it must not be null and its boxed type must match: 1
        // finds an Integer, not a Long.
        return event -> value.equals(event.get(key));
    }
}
