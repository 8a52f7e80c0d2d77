/*
 * Opens the nearby screens straight from Robolectric and steers them through the shadowed location
 * and connectivity services. An enabled GPS provider with no fix keeps the locating dialog up
 * until NearbySearchTest.locate supplies one. With no active network, some screens raise an alert
 * and finish, while the rescue screen shows an error address instead. Further tests cover a search
 * radius or filter that finds nothing, and a position sent without rounding.
 */
package com.draberia.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.toolsactivities.AKeyRescueActivity2;
import com.draberia.toolsactivities.SpeedLimitAlertActivity;
import com.draberia.toolsactivities.TrafficMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The branches the nearby jobs rest on: no position yet, no network, a search that finds nothing. */
@RunWith(AppTestRunner.class)
public class NearbyBranchesTest {
	static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	static <T extends Activity> T open(Class<T> screen, String piccType) {
		// The type goes in as a String extra even when it is null, as the rescue, repair-shop and
		// speed-limit screens receive it here.
		return Robolectric.buildActivity(screen, new Intent().putExtra("picc_type", piccType)).setup().get();
	}

	@Test
	public void withoutAPositionTheScreensWaitAndGoOnOnceOneIsKnown() {
		// The provider is on but has no fix yet, so the screens have no position to work with.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		AroundPaidSale outlets = open(AroundPaidSale.class, "3");
		AKeyRescueActivity2 rescue = open(AKeyRescueActivity2.class, null);
		ListView list = (ListView) outlets.findViewById(R.id.list_data_view);
		TextView address = (TextView) rescue.findViewById(R.id.tv_addr);
		// Thirty seconds of main-looper time pass without a fix. The first dialog shown, the
		// outlets' locating dialog, must still be up, the list must have no adapter, and the
		// rescue address must show its generic error.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(ShadowDialog.getShownDialogs().get(0).isShowing());
		assertEquals("正在进行定位，请稍后...\n取消\n", Screens.texts(ShadowDialog.getShownDialogs().get(0)));
		assertNull(list.getAdapter());
		assertEquals(AKeyRescueActivity2.addr_error_other, address.getText().toString());

		// Once a GPS fix is set, the outlets list goes on by itself, while the rescue screen needs
		// its refresh tap.
		NearbySearchTest.locate(LocationManager.GPS_PROVIDER, NearbySearchTest.LAT, NearbySearchTest.LNG);
		rescue.findViewById(R.id.btnrefresh).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Screens.until(() -> list.getAdapter() != null);
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		assertEquals("东单营业厅\n距离178米以内\n王府井营业部\n距离418米以内\n", Screens.texts(list));
		// The fix is printed with six decimals, so NearbySearchTest.LAT and LNG show as 39.910000
		// and 116.400000.
		assertEquals("您当前的位置为：纬度 39.910000, 经度 116.400000", address.getText().toString());
	}

	@Test
	public void aPositionOffTheHundredthsIsSentAsItIs() {
		// rounded to 39.90~116.45, the centre would lie 789 m from 国贸营业部
		NearbySearchTest.locate(LocationManager.GPS_PROVIDER, 39.9049, 116.4549);
		// The expected distance of 205 m holds only if the unrounded fix 39.9049, 116.4549 is
		// sent.
		AroundPaidSale outlets = open(AroundPaidSale.class, "3");
		ListView list = (ListView) outlets.findViewById(R.id.list_data_view);
		Screens.until(() -> list.getAdapter() != null);
		assertEquals("国贸营业部\n距离205米以内\n", Screens.texts(list));
	}

	@Test
	public void withoutNetworkTheScreensSaySoAndClose() {
		NearbySearchTest.locate(LocationManager.GPS_PROVIDER, NearbySearchTest.LAT, NearbySearchTest.LNG);
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what these screens treat as having no network.
		shadowOf(net).setActiveNetworkInfo(null);
		// Each of these three screens must show the same alert and finish after 确定 is tapped.
		for (Class<? extends Activity> screen : Arrays.asList(AroundPaidSale.class,
				SpeedLimitAlertActivity.class, TrafficMapActivity.class)) {
			Activity activity = open(screen, "3");
			Dialog alert = Screens.awaitDialog();
			// The screen's simple name is the failure message, so a mismatch names which screen
			// failed.
			assertEquals(screen.getSimpleName(), "提示\n当前网络有问题，无法定位\n确定\n", Screens.texts(alert));
			((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Screens.until(() -> activity.isFinishing());
		}
		AKeyRescueActivity2 rescue = open(AKeyRescueActivity2.class, null);
		// Without a network, the rescue screen shows no dialog; its address line shows its network
		// error constant instead.
		assertEquals(AKeyRescueActivity2.addr_error_network,
				((TextView) rescue.findViewById(R.id.tv_addr)).getText().toString());

		AroundFixS shops = open(AroundFixS.class, null);
		// The repair-shop screen checks the network only when the search is tapped.
		shops.findViewById(R.id.around_search).performClick();
		assertEquals("提示\n网络异常，请检查网络设置\n确定\n", Screens.texts(Screens.awaitDialog()));

		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		open(SpeedLimitAlertActivity.class, null);
		// The network is still absent here, yet the alert expected is the one asking for GPS.
		assertEquals("提示\n您所在的位置无法定位，请打开GPS定位设置\n确定\n", Screens.texts(Screens.awaitDialog()));
	}

	@Test
	public void aSearchThatFindsNothing() {
		NearbySearchTest.locate(LocationManager.GPS_PROVIDER, NearbySearchTest.LAT, NearbySearchTest.LNG);
		AroundPaidSale claims = open(AroundPaidSale.class, "4");
		ListView list = (ListView) claims.findViewById(R.id.list_data_view);
		Screens.until(() -> list.getAdapter() != null);
		// Type "4" lists claim centres. At the first radius the adapter is set but holds no rows.
		assertEquals(0, list.getAdapter().getCount());
		((Spinner) claims.findViewById(R.id.show_around_distance)).setSelection(1);
		// Choosing spinner entry 1 reruns the search at the next radius, which finds one centre
		// 701 m away.
		Screens.until(() -> list.getAdapter().getCount() > 0);
		assertEquals("崇文门理赔服务中心\n距离701米以内\n", Screens.texts(list));

		AroundFixS shops = open(AroundFixS.class, null);
		((Spinner) shops.findViewById(R.id.around_city)).setSelection(3);
		((EditText) shops.findViewById(R.id.around_car)).setText("大众");
		shops.findViewById(R.id.around_search).performClick();
		// City entry 3 with brand 大众 matches no shop, so an alert shows and no screen is started.
		assertEquals("提示\n没有找到符合条件的4S店或修理厂\n确定\n", Screens.texts(Screens.awaitDialog()));
		assertNull(shadowOf(shops).getNextStartedActivity());
	}
}
