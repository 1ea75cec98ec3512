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

	private static K newK() {
		S s = new S();
		s.a_5 = new View(RuntimeEnvironment.getApplication());
		s.a_5.layout(0, 0, S.c(), S.d());
		P p = new P();
		p.a_8 = s;
		K k = new K(s, p);
		k.a_5();
		return k;
	}

	private static q geoAt(K k, PointF pt) {
		return k.a(pt, k.a_6, k.a_7, k.a_5[k.c_5], k.a_8);
	}

	private static void assertGeo(q expected, q actual) {
		assertEquals(expected.a, actual.a, 20);
		assertEquals(expected.b, actual.b, 20);
	}

	@Test
	public void convertsBetweenGeographicMercatorAndScreen() {
		q tiananmen = new q(39.91669, 116.39716, true);
		q merc = K.a(tiananmen);
		assertEquals(12957272, merc.a(), 2);
		assertEquals(4853843, merc.b(), 2);
		assertGeo(tiananmen, K.b(merc));

		K k = newK();
		PointF centre = k.a(tiananmen, k.a_6, k.a_7, k.a_5[k.c_5]);
		assertEquals(k.a_7.x, centre.x, 0.01);
		assertEquals(k.a_7.y, centre.y, 0.01);
		assertGeo(tiananmen, geoAt(k, centre));

		q northEast = new q(39.95, 116.45, true);
		PointF pt = k.a(northEast, k.a_6, k.a_7, k.a_5[k.c_5]);
		assertTrue(pt.x > centre.x + 10 && pt.y < centre.y - 10);
		assertGeo(northEast, geoAt(k, pt));
	}

	@Test
	public void listsTheVisibleTilesFromTheCentreOutwards() {
		K k = newK();
		int w = S.c(), h = S.d();
		for (int size : new int[] {256, 64}) {
			ArrayList<?> tiles = k.a(k.a_6, k.c_5, w, h, 1, size);
			e_2 first = (e_2) tiles.get(0);
			double span = size * k.a_5[k.c_5];
			assertEquals((int) ((k.a_6.a() + 20037508.34) / span), first.a);
			assertEquals((int) ((20037508.34 - k.a_6.b()) / span), first.b);
			assertTrue(first.a_5.x <= k.a_7.x && k.a_7.x < first.a_5.x + size);
			assertTrue(first.a_5.y <= k.a_7.y && k.a_7.y < first.a_5.y + size);
			Set<String> seen = new HashSet<>();
			for (Object o : tiles) {
				e_2 t = (e_2) o;
				assertEquals(k.c_5, t.c);
				assertTrue(seen.add(t.a + "," + t.b));
				assertEquals(first.a_5.x + size * (t.a - first.a), t.a_5.x, 0.01);
				assertEquals(first.a_5.y + size * (t.b - first.b), t.a_5.y, 0.01);
				assertTrue(t.a_5.x + size > 0 && t.a_5.x < w && t.a_5.y + size > 0 && t.a_5.y < h);
			}
			assertEquals(cover(first.a_5.x, w, size) * cover(first.a_5.y, h, size), tiles.size());
		}
	}

	// 与屏幕 [0, length) 相交的瓦片列(行)数
	private static int cover(float start, int length, int size) {
		int n = 0;
		for (int i = -100; i <= 100; i++) {
			if (start + i * size < length && start + (i + 1) * size > 0) n++;
		}
		return n;
	}

	@Test
	public void zoomKeepsTheFocusPoint() {
		K k = newK();
		PointF focus = new PointF(k.a_7.x / 2f, k.a_7.y / 3f);
		for (double factor : new double[] {2, 3, 0.5}) {
			int level = k.c_5;
			double resolution = k.a_5[k.c_5] / k.b_6;
			q before = geoAt(k, focus);
			k.b(factor, focus);
			assertNotEquals(level, k.c_5);
			assertEquals(resolution / factor, k.a_5[k.c_5] / k.b_6, 1e-9);
			assertGeo(before, geoAt(k, focus));
		}
	}

	@Test
	public void panWrapsAroundTheWorldsBounds() {
		K k = newK();
		double world = k.a_8.b - k.a_8.a, res = k.a_5[k.c_5];
		PointF from = new PointF(k.a_7.x, k.a_7.y);
		PointF east = new PointF(from.x + 100, from.y), north = new PointF(from.x, from.y - 100);

		k.a_6.b_5 = k.a_8.b - 50 * res;
		double y = k.a_6.b();
		k.a(from, east, k.c_5);
		assertEquals(k.a_8.b - 50 * res + 100 * res - world, k.a_6.a(), 1);
		assertEquals(y, k.a_6.b(), 1);
		k.a(east, from, k.c_5);
		assertEquals(k.a_8.b - 50 * res, k.a_6.a(), 1);

		k.a_6.a_5 = k.a_8.c - 50 * res;
		k.a(from, north, k.c_5);
		assertEquals(k.a_8.d + 50 * res, k.a_6.b(), 1);
		k.a(north, from, k.c_5);
		assertEquals(k.a_8.c - 50 * res, k.a_6.b(), 1);
	}
}
