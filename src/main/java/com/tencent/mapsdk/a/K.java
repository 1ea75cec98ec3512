/*
 * Keeps the map's view state (a center in Mercator meters, an integer zoom level with a fractional
 * scale on top, and a screen center) and uses it to convert between degree values, Mercator meters
 * and screen pixels. init must run before the other instance methods, since it fills the per-level
 * resolution table and sets center, screenCenter and bounds, which they all read. Zoom requests go
 * through c, which steps the integer level by powers of two, keeps the leftover scale in
 * currentZoom and recenters so the touched screen point keeps its map position. Panning and
 * screen-to-map conversion wrap results into bounds, and the tile search walks square rings
 * outward from the center tile.
 */
package com.tencent.mapsdk.a;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public final class K {

	// 默认中心经纬度、0级分辨率及墨卡托坐标的横向边界
	private double centerLon = 116.397160;
	private double centerLat = 39.916690;
	private double baseResolution = 156543.0339;
	private double mercatorMin = -20037508.34;
	private double mercatorMax = 20037508.34;

	// 地图当前允许的缩放等级边界
	protected int a = l.d;
	/**
	 * c never raises currentZoomLevel above b or lowers it below a; init sizes resolutions to b +
	 * 2 entries, so indexes up to b + 1 exist.
	 */
	protected int b = l.c;

	// 当前缩放等级
	protected int currentZoomLevel = 10;
	// 各缩放等级对应的分辨率（米/像素）
	protected double[] resolutions = null;
	// 地图中心点, 米
	protected q center = null;
	// 初始中心点的副本
	protected q initialCenter = null;
	// 地图中心点对应的屏幕坐标
	protected Point screenCenter = null;
	// 墨卡托坐标的环绕边界
	protected L bounds = null;
	// 所属mapview
	private S mapView = null;

	// 角度转弧度
	public double degToRad = 0.01745329251994329;
	/**
	 * Screen offsets are multiplied by this and resolutions divided by it; c leaves it between 1
	 * and 2 inclusive.
	 */
	double currentZoom = 1;

	/**
	 * c overwrites these two with the pre-zoom scale and level so it can work out how the focus
	 * point moved.
	 */
	private double lastZoom = 1;
	private int lastZoomLevel = 10;
	// 图层
	private P layer;
	
	public K(S mapview, P bottomLayer) {
		// 所属mapview
		this.mapView = mapview;
		// 图层
		this.layer = bottomLayer;
		// 满足条件时初始缩放比例取1.3
		if (l.e == 2 && l.a > 1.0f) {
			// lastZoom is set along with currentZoom so the first call to c starts from matching
			// values.
			currentZoom = 1.3;
			lastZoom = 1.3;
		}
	}
	
	// 计算瓦片在屏幕上的位置，不可见时返回null
	private static PointF a(int tileX, int tileY, int centerTileX, int centerTileY, PointF centerPoint, int width, int height, int tileSize) {
		PointF point = new PointF();
		// Offsets are whole tiles from the center tile, so tile (i+2, j) sits two tile widths
		// right of centerPoint.
		point.x = centerPoint.x + tileSize * (tileX - centerTileX);
		point.y = centerPoint.y + tileSize * (tileY - centerTileY);

		// A tile counts as visible if any part overlaps the view: with tileSize 256 and width 800,
		// x = -256 is hidden, but x = -255 and x = 799 are kept.
		if (point.x + tileSize <= 0 || point.x >= width) {
			return null;
		}
		if (point.y + tileSize <= 0 || point.y >= height) {
			return null;
		}
		return point;
	}

	protected static q a(q c) {
		// 经纬度转墨卡托
		if (null == c) {
			return null;
		}
		double x, y;
		// The fields are truncated to int and divided by 1e6, so they are read as integer
		// millionths of a degree; 39916690 becomes 39.91669.
		x = (int) c.a;
		y = (int) c.b;
		return new q(20037508.34 * (Math.log(Math.tan((90 + x / 1000000) * Math.PI / 360)) / 0.017453292519943295) / 180, 20037508.34 * (y / 1000000) / 180, false);
	}

	// 将墨卡托坐标转换为屏幕坐标
	private static PointF b(q tl, q center, Point c, double resolution) {
		PointF pt = new PointF();
		final double x1 = tl.a();
		final double y1 = tl.b();
		final double x2 = center.a();
		final double y2 = center.b();

		// Y is subtracted because screen y grows downward while Mercator y grows upward.
		pt.x = (float) (c.x + (x1 - x2) / resolution);
		pt.y = (float) (c.y - (y1 - y2) / resolution);
		return pt;
	}

	// 将屏幕坐标转换为墨卡托坐标
	private q b(PointF pt, q center, Point c, double resolution, L bound) {
		PointF pt_map = new PointF();
		final int width = mapView.view.getWidth();
		final int height = mapView.view.getHeight();
		final float x = pt.x;
		final float y = pt.y;
		int cx = width >> 1;
		int cy = height >> 1;

		// 转换为以屏幕中心为原点的极坐标
		final double a = Math.atan2(y - cy, x - cx);
		double r = Math.sqrt(Math.pow(x - cx, 2) + Math.pow(y - cy, 2));

		// 按地图旋转角度（此处为0）旋转后转回笛卡尔坐标
		double rotatedAngle = a + 0;
		double r1 = r * Math.cos(rotatedAngle);
		double r2 = r * Math.sin(rotatedAngle);
		pt_map.x = (float) (r1 + cx);
		pt_map.y = (float) (r2 + cy);

		double dx = pt_map.x - c.x;
		double dy = pt_map.y - c.y;
		// Dividing by currentZoom undoes the scaling that the forward projection applies around
		// screenCenter.
		double mercatorX = center.a() + dx * resolution / currentZoom;

		double mercatorY = center.b() - dy * resolution / currentZoom;
		// 超出边界时环绕
		while (mercatorX < bound.a) mercatorX += (bound.b - bound.a);
		while (mercatorX > bound.b) mercatorX -= (bound.b - bound.a);
		while (mercatorY < bound.d) mercatorY += (bound.c - bound.d);
		while (mercatorY > bound.c) mercatorY -= (bound.c - bound.d);
		return new q(mercatorY, mercatorX, false);
	}

	// 墨卡托转经纬度
	protected static q b(q c){
		final float x = (float)(c.a() * 180/20037508.34);
		float y = (float)(c.b() * 180/20037508.34);
		y= (float)(180 / Math.PI * (2 * Math.atan(Math.exp(y * Math.PI/180)) - Math.PI/2));
		// Results are multiplied by 1e6 and truncated, matching the integer input of the static
		// a(q).
		return  new q((int)(y*1E6), (int)(x*1E6));
	}
	
	// 缩放当前显示
	private void c(double newZoom, PointF center) {
		lastZoom = currentZoom;
		lastZoomLevel = currentZoomLevel;
		double newScale = 1.0;

		// Zooming in halves the scale once per level: 5 becomes 2.5 and then 1.25, giving two
		// levels up and currentZoom 1.25. At level b the scale is fixed at 2.
		if (newZoom > 1.5) {
			// 放大至下一缩放等级
			for (newScale = newZoom; newScale >= 2; newScale /= 2) {
				if (currentZoomLevel >= b) {
					newScale = 2;
					break;
				}
				currentZoomLevel++;
			}
		} else {
			// 缩小至上一缩放等级
			while (newZoom <= 1) {
				if (currentZoomLevel <= a) {
					break;
				}
				currentZoomLevel--;
				newZoom *= 2;
			}
			if (!(newZoom <= 1)) {
				newScale = newZoom;
			}
		}

		// newScale 在1与2之间
		currentZoom = newScale;

		// 重新将屏幕坐标对应到地理坐标
		double width = layer.mapView.c() / 2;
		double height = layer.mapView.d() / 2;
		// Each axis moves by (focus − half size) × (old resolution − new resolution), so the map
		// point under the focus stays on screen; a focus at the exact midpoint leaves the center
		// unchanged.
		double x = this.center.a() + ((center.x - width) * resolutions[lastZoomLevel] / lastZoom + (width - center.x) * resolutions[currentZoomLevel] / currentZoom);
		double y = this.center.b() - ((center.y - height) * resolutions[lastZoomLevel] / lastZoom + (height - center.y) * resolutions[currentZoomLevel] / currentZoom);

		A.a("center1:" + this.center.a() + ":" + this.center.b() + "center:" + x + ":" + y);
		A.a("iLastZoomLevel:" + lastZoomLevel + "iCurZoomLevel:" + currentZoomLevel + "lastZoom:" + lastZoom + "currentZoom:" + currentZoom);
		this.center.x = x;
		this.center.y = y;
		this.screenCenter.x = (int) width;
		this.screenCenter.y = (int) height;

		layer.mapView.a(false);
	}

	// 获取当前分辨率
	final double a() {
		double offset = 1.0;
		// 7级及以上按中心点纵坐标修正
		if (currentZoomLevel >= 7)
			offset = 1 - Math.abs(center.b() / mercatorMax);
		if (offset < 0.1)
			offset = 0.1;
		return resolutions[currentZoomLevel] / currentZoom * offset;
	}

	public final double a(double lat) {
		// Scales by the cosine of the latitude in degrees, so 60° returns half of the level
		// resolution over currentZoom.
		return resolutions[currentZoomLevel] / currentZoom * Math.cos(lat*0.017453292519943295);
	}

	// 获取指定经纬度点当前比例尺/分辨率的对应屏幕点.
	protected final PointF a(q pt, q center,
                                         Point centerPoint, double resolution) {
		PointF pt_pixcel = b(a(pt), center,
				centerPoint, resolution);
		// The plain projection is stretched around screenCenter by currentZoom: 10 pixels off
		// center at scale 1.5 becomes 15.
		pt_pixcel.x = (float) (screenCenter.x + (pt_pixcel.x - screenCenter.x)
				* currentZoom);
		pt_pixcel.y = (float) (screenCenter.y + (pt_pixcel.y - screenCenter.y)
				* currentZoom);
		return pt_pixcel;
	}

	protected final q a(PointF pt, q center, Point centerPoint, double resolution, L bound) {
		// Unlike its static helper, this uses the view size and currentZoom, so it needs mapView
		// and the state set by init.
		return b(b(pt, center, centerPoint,resolution, bound));
	}

	// 计算当前屏幕可见的瓦片
	protected final ArrayList a(q paramCenter, int zoom, int width,
											  int height, int count, int tileSize) {

		// zoom + count − 1 must not go past b + 1, the last index of resolutions.
		double resolution = this.resolutions[zoom + count - 1];
		// 中心瓦片所在列
		int i = (int) ((paramCenter.a() - mercatorMin) / (tileSize * resolution));
		// 中心瓦片所在行
		int j = (int) ((mercatorMax - paramCenter.b()) / (tileSize * resolution));

		// 中心瓦片左上角的屏幕坐标
		PointF centerPoint = b(new q(mercatorMax - (j * tileSize) * resolution, mercatorMin + (i * tileSize) * resolution, false), paramCenter, screenCenter, resolution);

		// 中心瓦片
		e_2 t = new e_2(i, j, zoom);
		t.topLeft = centerPoint;

		// 由内向外逐圈查找可见瓦片
		ArrayList lstTiles = new ArrayList();
		// The center tile is added without a visibility check, so the list is never empty.
		lstTiles.add(t);
		int step = 1;

		while (true) {
			boolean bVisible = false;
			int current_i = i - step;
			// Each ring first takes its full top and bottom rows, from i − step to i + step.
			for (; current_i <= i + step; current_i++) {
				PointF point;
				e_2 tile;

				// up / down (上下)
				point = a(current_i, j + step, i, j, centerPoint,
                        width, height, tileSize);
				if (point != null) {
					if (!bVisible) {
						bVisible = true;
					}
					tile = new e_2(current_i, j + step, zoom);
					tile.topLeft = point;
					lstTiles.add(tile);
				}

				point = a(current_i, j - step, i, j, centerPoint,
                        width, height, tileSize);
				if (point != null) {
					if (!bVisible) {
						bVisible = true;
					}
					tile = new e_2(current_i, j - step, zoom);
					tile.topLeft = point;
					lstTiles.add(tile);
				}
			}
			// left / right (左右)
			int current_j = (j + step) - 1;
			for (; current_j > j - step; current_j--) {
				PointF point;
				e_2 tile;
				point = a(i + step, current_j, i, j, centerPoint,
                        width, height, tileSize);
				if (point != null) {
					if (!bVisible) {
						bVisible = true;
					}
					tile = new e_2(i + step, current_j, zoom);
					tile.topLeft = point;
					lstTiles.add(tile);
				}

				point = a(i - step, current_j, i, j, centerPoint,
                        width, height, tileSize);
				if (point != null) {
					if (!bVisible) {
						bVisible = true;
					}
					tile = new e_2(i - step, current_j, zoom);
					tile.topLeft = point;
					lstTiles.add(tile);
				}
			}
			// The search stops at the first ring that has no visible tile, so each tile on screen
			// is found by the ring after the last visible one.
			if (!bVisible) {
				return lstTiles;
			}
			step++;
		}
	}

	protected final void init() {
		// Entry i is baseResolution / 2^i; entry 3 is about 19567.88.
		this.resolutions = new double[this.b + 2];
		for (int i = 0; i < this.b + 2; ++i) {
			double v = this.baseResolution;
			int zoom = 1;
			for (int j = 0; j < i; ++j) {
				zoom <<= 1;
			}
			v /= zoom;
			this.resolutions[i] = v;
		}
		// 北京天安门
		this.center = a(new q(this.centerLat,
				this.centerLon, true));
		// The copy is taken here because panning and zooming write to center's fields in place.
		this.initialCenter = this.center.copy();
		this.screenCenter = new Point(S.c() / 2,
				S.d() / 2);

		//
		// 墨卡托坐标系（米）中的全球边界
		//
		this.bounds = new L((byte) 0);
		// bounds is the square ±mercatorMax: a and b are the x limits, d and c the y limits that
		// the wrap loops use.
		bounds.a = (float) mercatorMax * -1;
		bounds.b = (float) mercatorMax;
		bounds.c = (float) mercatorMax;
		bounds.d = (float) mercatorMax * -1;
	}

	final void a(double zoom, PointF center) {
		// Adds to the current scale: at scale 1.2 an input of 0.5 asks c for 1.7.
		c(currentZoom + zoom, center);
	}

	protected final void a(Point screenCenter) {
		// Keeps the caller's Point object itself, and c writes into it on its next call.
		this.screenCenter = screenCenter;
	}

	// 按两个屏幕点之间的位移平移地图中心
	protected final void a(PointF from, PointF to, int level) {
		final double resolution = this.resolutions[level];
		q f = b(from, this.center, this.screenCenter, resolution, this.bounds);
		q t = b(to, this.center, this.screenCenter, resolution, this.bounds);
		// Both screen points are converted at the given level's resolution, and the map distance
		// between them moves the center.
		final double dx = t.a() - f.a();
		final double dy = t.b() - f.b();
		double x = this.center.a() + dx;
		double y = this.center.b() + dy;
		while (x < bounds.a) {
            x += bounds.b - bounds.a;
        }
		while (x > bounds.b) {
            x -= bounds.b - bounds.a;
        }
		while (y < bounds.d) {
            y += bounds.c - bounds.d;
        }
		while (y > bounds.c) {
            y -= bounds.c - bounds.d;
        }
		// center is changed in place, so every holder of this object sees the new position.
		this.center.y = y;
		this.center.x = x;
	}

	final void b(double factor, PointF center) {
		// Multiplies the current scale: at scale 1.5, a factor of 2 asks c for 3, which becomes
		// one level up at scale 1.5.
		c(currentZoom * factor, center);
	}

}
