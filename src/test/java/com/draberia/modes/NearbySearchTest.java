/*
 * Drives the nearby search from its entry list into three branches: outlets sorted by distance
 * that open a map detail and then a route plan, partner shops of a chosen city with a path dialog,
 * and places of one kind centred on the user. Tests that need a position first call locate, so the
 * screen can read a last known location from the shadowed LocationManager. around builds the entry
 * screen and pick taps one of its rows. Screens.next follows each tap to the screen it started,
 * and Screens.until waits for asynchronous results before anything is asserted.
 */
package com.draberia.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The nearby search of the tools grid: outlets on the map with the route, partner shops, places. */
@RunWith(AppTestRunner.class)
public class NearbySearchTest {
	/** The user's position. */
	static final double LAT = 39.91, LNG = 116.40;

	/** Sets the position Android knows, which the location stand-in reports. */
	public static void locate(String provider, double lat, double lng) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled and given a fix stamped with the current time, so the screen
		// finds a fresh last known location for exactly the provider the test names: GPS in one
		// test, network in another.
		shadowOf(manager).setProviderEnabled(provider, true);
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(provider, location);
	}

	static AroundSearchActivity around() {
		return Robolectric.buildActivity(AroundSearchActivity.class, new Intent()).setup().get();
	}

	static void pick(ListView list, int position) {
		// The row view is built fresh from the adapter, and the position is passed as both
		// position and id. The click reaches the list's item listener as if that row had been
		// tapped, without the list having laid out any children.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void outletsByDistanceOnTheMapWithTheRoute() {
		locate(LocationManager.GPS_PROVIDER, LAT, LNG);
		AroundSearchActivity search = around();
		pick((ListView) search.findViewById(R.id.around_search_list), 0);
		AroundPaidSale outlets = Screens.next(search, AroundPaidSale.class);
		ListView list = (ListView) outlets.findViewById(R.id.list_data_view);
		// The outlet list fills asynchronously, so the test waits until the adapter exists and
		// holds rows. texts ends each text line with a newline, which gives the two outlets in
		// rising distance: 178 metres, then 418 metres.
		Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("东单营业厅\n距离178米以内\n王府井营业部\n距离418米以内\n", Screens.texts(list));

		// Row 1 is the second, farther outlet. Its name, address, phone and opening hours must all
		// appear on the map screen it opens.
		pick(list, 1);
		BaiDuMapActivity map = Screens.next(outlets, BaiDuMapActivity.class);
		String shown = Screens.texts(map);
		assertTrue(shown, shown.contains("王府井营业部") && shown.contains("北京市东城区王府井大街88号")
				&& shown.contains("010-65120002") && shown.contains("周一至周五 9:00-17:00"));

		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// A down and an up at the same point (10,10) and the same instant form a tap on the map
		// view, which must open the route plan to the outlet shown.
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		RoutePlan route = Screens.next(map, RoutePlan.class);
		assertEquals("北京市东城区王府井大街88号", ((TextView) route.findViewById(R.id.to_location)).getText().toString());
		MapView routeMap = (MapView) route.findViewById(R.id.bmapView);
		// The route overlay arrives only after the route search, so the test waits until the map
		// holds an overlay. The spans are in millionths of a degree: 0 in latitude and 4900 in
		// longitude, a route of about 0.0049 degrees running due east-west.
		Screens.until(() -> !routeMap.getOverlays().isEmpty());
		RouteOverlay line = (RouteOverlay) routeMap.getOverlays().get(0);
		assertEquals(0, line.getLatSpanE6());
		assertEquals(4900, line.getLonSpanE6());
	}

	@Test
	public void partnerShopsOfACityAndThePathToOne() {
		AroundSearchActivity search = around();
		pick((ListView) search.findViewById(R.id.around_search_list), 2);
		AroundFixS find = Screens.next(search, AroundFixS.class);
		((Spinner) find.findViewById(R.id.around_city)).setSelection(2);
		find.findViewById(R.id.around_search).performClick();
		AroundFixSearch shops = Screens.awaitNext(find, AroundFixSearch.class);
		ListView list = (ListView) shops.findViewById(R.id.life_omn_list_listview);
		String shown = Screens.texts(list);
		assertTrue(shown, shown.contains("朝阳汽车维修中心") && shown.contains("朝阳丰田4S店")
				&& shown.contains("北京市朝阳区北四环东路108号") && shown.contains("丰田品牌授权销售与维修"));
		assertFalse(shown, shown.contains("海淀本田4S店"));

		list.getAdapter().getView(1, null, list).findViewById(R.id.con_tel_path).performClick();
		Screens.next(shops, AroundPathFixRes.class);
		String path = Screens.texts(Screens.awaitDialog());
		assertTrue(path, path.contains("朝阳丰田4S店：沿北四环东路向东行驶至望和桥"));
	}

	@Test
	public void placesOfAKindAroundThePosition() throws Exception {
		// The network provider is used here, so the places screen must accept a network fix as
		// well as a GPS one.
		locate(LocationManager.NETWORK_PROVIDER, LAT, LNG);
		AroundSearchActivity search = around();
		pick((ListView) search.findViewById(R.id.around_search_list), 3);
		MapOtherActivity places = Screens.next(search, MapOtherActivity.class);
		// The condition is already met, which gives Screens.until a single pass before the
		// screen's texts are read.
		Screens.until(() -> true);
		assertTrue(Screens.texts(places).contains("加油站"));
		MapView mapView = (MapView) places.findViewById(R.id.bmapView);
		// the stand-in's map keeps its centre in a field it does not show
		Field center = MapController.class.getDeclaredField("center");
		center.setAccessible(true);
		// The controller's centre is read by reflection. The expected E6 values are the test
		// position times a million: 39.91 gives 39910000 and 116.40 gives 116400000, so the map
		// must be centred on the user.
		GeoPoint at = (GeoPoint) center.get(mapView.getController());
		assertEquals(39910000, at.getLatitudeE6());
		assertEquals(116400000, at.getLongitudeE6());
	}
}
