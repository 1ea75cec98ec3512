/*
 * Robolectric tests that pin down how K maps between geographic points (q), Web Mercator metres
 * and screen pixels, and how it lists tiles, zooms and pans. Each test builds a fresh K with newK,
 * then reads K's public fields (center, screenCenter, resolutions, currentZoomLevel, currentZoom,
 * bounds) to compute the values it expects. The screen-to-geographic checks all go through geoAt,
 * so they use the current level's resolution.
 */
package com.tencent.mapsdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.View;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KTest {

	/**
	 * Lays the view out to S.c() by S.d() pixels before K is built, and calls init before
	 * returning. The tests read center, screenCenter and resolutions only after init.
	 */
	private static K newK() {
		S s = new S();
		s.view = new View(RuntimeEnvironment.getApplication());
		s.view.layout(0, 0, S.c(), S.d());
		P p = new P();
		p.mapView = s;
		K k = new K(s, p);
		k.init();
		return k;
	}

	private static q geoAt(K k, PointF pt) {
		return k.a(pt, k.center, k.screenCenter, k.resolutions[k.currentZoomLevel], k.bounds);
	}

	/**
	 * Each of the two fields may differ by up to 20. That is loose enough to absorb rounding on a
	 * round trip through pixels.
	 */
	private static void assertGeo(q expected, q actual) {
		assertEquals(expected.a, actual.a, 20);
		assertEquals(expected.b, actual.b, 20);
	}

	@Test
	public void convertsBetweenGeographicMercatorAndScreen() {
		q tiananmen = new q(39.91669, 116.39716, true);
		q merc = K.a(tiananmen);
		// 116.39716 degrees times about 111319.49 metres per degree gives about 12957272, the Web
		// Mercator x.
		assertEquals(12957272, merc.a(), 2);
		assertEquals(4853843, merc.b(), 2);
		assertGeo(tiananmen, K.b(merc));

		K k = newK();
		// These assertions hold only if the centre left by init is this same point.
		PointF centre = k.a(tiananmen, k.center, k.screenCenter, k.resolutions[k.currentZoomLevel]);
		assertEquals(k.screenCenter.x, centre.x, 0.01);
		assertEquals(k.screenCenter.y, centre.y, 0.01);
		assertGeo(tiananmen, geoAt(k, centre));

		q northEast = new q(39.95, 116.45, true);
		PointF pt = k.a(northEast, k.center, k.screenCenter, k.resolutions[k.currentZoomLevel]);
		// Screen y grows downward, so a point further north must land above the centre.
		assertTrue(pt.x > centre.x + 10 && pt.y < centre.y - 10);
		assertGeo(northEast, geoAt(k, pt));
	}

	@Test
	public void listsTheVisibleTilesFromTheCentreOutwards() {
		K k = newK();
		int w = S.c(), h = S.d();
		for (int size : new int[] {256, 64}) {
			ArrayList<?> tiles = k.a(k.center, k.currentZoomLevel, w, h, 1, size);
			e_2 first = (e_2) tiles.get(0);
			double span = size * k.resolutions[k.currentZoomLevel];
			// Adding 20037508.34 counts x from the world's west edge. Dividing by the tile's span
			// in metres then gives the column that holds the centre.
			assertEquals((int) ((k.center.a() + 20037508.34) / span), first.a);
			// Rows count down from the north edge, so y is subtracted from the same offset.
			assertEquals((int) ((20037508.34 - k.center.b()) / span), first.b);
			assertTrue(first.topLeft.x <= k.screenCenter.x && k.screenCenter.x < first.topLeft.x + size);
			assertTrue(first.topLeft.y <= k.screenCenter.y && k.screenCenter.y < first.topLeft.y + size);
			Set<String> seen = new HashSet<>();
			for (Object o : tiles) {
				e_2 t = (e_2) o;
				assertEquals(k.currentZoomLevel, t.c);
				assertTrue(seen.add(t.a + "," + t.b));
				// Every tile must sit a whole number of tile sizes away from the first tile, by
				// its column and row difference.
				assertEquals(first.topLeft.x + size * (t.a - first.a), t.topLeft.x, 0.01);
				assertEquals(first.topLeft.y + size * (t.b - first.b), t.topLeft.y, 0.01);
				assertTrue(t.topLeft.x + size > 0 && t.topLeft.x < w && t.topLeft.y + size > 0 && t.topLeft.y < h);
			}
			// The count must equal the columns times the rows that touch the screen, so no visible
			// tile is left out.
			assertEquals(cover(first.topLeft.x, w, size) * cover(first.topLeft.y, h, size), tiles.size());
		}
	}

	// 与屏幕 [0, length) 相交的瓦片列(行)数
	private static int cover(float start, int length, int size) {
		// The tried offsets run from -100 to 100 tiles. For example, start -100, length 300 and
		// size 256 gives [-100,156) and [156,412), which is 2, while [-356,-100) ends at -100 and
		// is not counted.
		int n = 0;
		for (int i = -100; i <= 100; i++) {
			if (start + i * size < length && start + (i + 1) * size > 0) n++;
		}
		return n;
	}

	@Test
	public void zoomKeepsTheFocusPoint() {
		K k = newK();
		PointF focus = new PointF(k.screenCenter.x / 2f, k.screenCenter.y / 3f);
		for (double factor : new double[] {2, 3, 0.5}) {
			int level = k.currentZoomLevel;
			// The effective metres per pixel is the level's resolution divided by the fractional
			// zoom.
			double resolution = k.resolutions[k.currentZoomLevel] / k.currentZoom;
			q before = geoAt(k, focus);
			k.b(factor, focus);
			assertNotEquals(level, k.currentZoomLevel);
			// A zoom by factor f must divide the effective resolution by f, so a factor of 2
			// halves the metres per pixel.
			assertEquals(resolution / factor, k.resolutions[k.currentZoomLevel] / k.currentZoom, 1e-9);
			assertGeo(before, geoAt(k, focus));
		}
	}

	@Test
	public void panWrapsAroundTheWorldsBounds() {
		K k = newK();
		double world = k.bounds.b - k.bounds.a, res = k.resolutions[k.currentZoomLevel];
		PointF from = new PointF(k.screenCenter.x, k.screenCenter.y);
		PointF east = new PointF(from.x + 100, from.y), north = new PointF(from.x, from.y - 100);

		// Puts the centre 50 pixels' worth of metres west of the east bound.
		k.center.x = k.bounds.b - 50 * res;
		double y = k.center.b();
		k.a(from, east, k.currentZoomLevel);
		// 100 pixels east of the start is 50 pixels past bounds.b, so the test expects the centre
		// to come back in one world width further west.
		assertEquals(k.bounds.b - 50 * res + 100 * res - world, k.center.a(), 1);
		assertEquals(y, k.center.b(), 1);
		k.a(east, from, k.currentZoomLevel);
		assertEquals(k.bounds.b - 50 * res, k.center.a(), 1);

		k.center.y = k.bounds.c - 50 * res;
		k.a(from, north, k.currentZoomLevel);
		// After the drag north the centre is expected 50 pixels past bounds.d. Dragging back must
		// restore the value set before.
		assertEquals(k.bounds.d + 50 * res, k.center.b(), 1);
		k.a(north, from, k.currentZoomLevel);
		assertEquals(k.bounds.c - 50 * res, k.center.b(), 1);
	}
}
