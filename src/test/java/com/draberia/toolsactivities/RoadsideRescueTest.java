/*
 * Robolectric tests for two roadside rescue screens. Each test first goes through located, which
 * sets a GPS location, builds the screen and waits for the address text. The second rescue
 * screen's call button is checked through the intent that the shadow activity records. A tap on
 * its service grid is checked through the texts of the info screen that the tap opens.
 */
package com.draberia.toolsactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.modes.AKeyRescueServiceInfoActivity;
import com.draberia.modes.NearbySearchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Roadside rescue locates the user, shows the address, dials 95518 and describes a service. */
@RunWith(AppTestRunner.class)
public class RoadsideRescueTest {
	@Test
	public void locatesDialsAndDescribesAService() {
		AKeyRescueActivity2 rescue = located(AKeyRescueActivity2.class);

		// The shadow activity records the started intent instead of launching it, so
		// getNextStartedActivity can return it.
		rescue.findViewById(R.id.bt_call).performClick();
		Intent call = shadowOf(rescue).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95518", call.getDataString());

		GridView services = (GridView) rescue.findViewById(R.id.gridView);
		// performItemClick needs a row view, so the adapter builds the view for position 2; the
		// same 2 serves as both position and id.
		services.performItemClick(services.getAdapter().getView(2, null, services), 2, 2);
		AKeyRescueServiceInfoActivity info = Screens.next(rescue, AKeyRescueServiceInfoActivity.class);
		String shown = Screens.texts(info);
		assertTrue(shown, shown.contains("轮胎服务") && shown.contains("更换轮胎、轮胎充气")
				&& shown.contains("        若您的车辆由于轮胎故障无法正常行驶"));
	}

	@Test
	public void theFirstRescueScreenShowsTheAddressOnceLocated() {
		AKeyRescueActivity rescue = located(AKeyRescueActivity.class);
		// Once the address text is filled in, the progress bar beside it is invisible.
		assertEquals(View.INVISIBLE, rescue.findViewById(R.id.pb_addr).getVisibility());
	}

	/** Opens a rescue screen at 39.91, 116.40 and checks the address it shows once located. */
	private static <T extends Activity> T located(Class<T> screen) {
		// The location is set before the screen is built, so it is there when the screen starts.
		NearbySearchTest.locate(LocationManager.GPS_PROVIDER, 39.91, 116.40);
		T rescue = Robolectric.buildActivity(screen, new Intent()).setup().get();
		TextView address = (TextView) rescue.findViewById(R.id.tv_addr);
		// Screens.until waits until the address is non-empty; the coordinates print with six
		// decimals, so 39.91 shows as 39.910000.
		Screens.until(() -> address.getText().length() > 0);
		assertEquals("您当前的位置为：纬度 39.910000, 经度 116.400000", address.getText().toString());
		return rescue;
	}
}
