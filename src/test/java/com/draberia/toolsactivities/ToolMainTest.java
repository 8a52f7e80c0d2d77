/*
 * Tests the tools grid, which holds 16 tiles, by tapping each one and reading the intent the
 * shadow activity records. tap builds the tile's view through the adapter and clicks it. The phone
 * tile is checked separately, because it asks before it dials. The GlobalParameter login flag is
 * set around the loop because tile 13's target depends on it, and it is reset to false at the end.
 */
package com.draberia.toolsactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;
import com.draberia.activities.LoginActivity;
import com.draberia.data.GlobalParameter;
import com.draberia.modes.AroundSearchActivity;
import com.draberia.webservice.weather.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The tools grid opens each tool, the phone tile dials after its confirmation, 关于 shows the version. */
@RunWith(AppTestRunner.class)
public class ToolMainTest {

	private static Intent tap(ToolMainActivity tools, int position) {
		GridView grid = (GridView) tools.findViewById(R.id.tool_main_gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Returns null when the tap starts nothing; the phone tile, for example, only shows its
		// dialog.
		return shadowOf(tools).getNextStartedActivity();
	}

	@Test
	public void eachTileOpensItsScreen() {
		// While logged out, tile 13 opens the login screen.
		GlobalParameter.putboolean("is_login", false);
		ToolMainActivity tools = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
		assertEquals(16, ((GridView) tools.findViewById(R.id.tool_main_gridview)).getAdapter().getCount());

		// 电话投保 asks first; 取消 dials nothing, 确定 calls the sales line
		assertNull(tap(tools, 0));
		AlertDialog ask = (AlertDialog) Screens.awaitDialog();
		assertTrue(Screens.texts(ask).contains("是否拨打400-1234567电话投保？"));
		// The negative button is 取消, which dials nothing.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(tools).getNextStartedActivity());
		// The second tap shows a new dialog, which is read as the latest one.
		tap(tools, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());

		// Index i is the tile position; index 0 is null because the phone tile was checked above,
		// and tiles 10 and 11 open the same screen.
		Class<?>[] screens = { null, TelSaleQueryActivity.class, RuleAndKnowladgeActivity.class,
				AKeyRescueActivity2.class, SpeedLimitAlertActivity.class, AroundSearchActivity.class,
				TrafficMapActivity.class, WeatherActivity.class, TrafficRuleListActivity.class,
				ClaimNoticeActivity.class, InsureKnowladgeActivity.class, InsureKnowladgeActivity.class,
				AssitFixListActivity.class, LoginActivity.class, SetNotifyActivity.class, AboutActivity.class };
		for (int i = 1; i < screens.length; i++) {
			Intent opened = tap(tools, i);
			assertEquals("tile " + i, screens[i].getName(), opened.getComponent().getClassName());
			if (i == 2) {
				assertEquals("http://weibo.example/demo", opened.getStringExtra("twitter_url"));
			} else if (i == 10 || i == 11) {
				// Tile 10 passes mType 0 and tile 11 passes mType 1.
				assertEquals(i - 10, opened.getIntExtra("mType", -1));
			} else if (i == 13) {
				// The login screen learns through type_click which tile opened it.
				assertEquals(ToolMainActivity.REWNAL_CLICK, opened.getStringExtra("type_click"));
			} else if (i == 15) {
				// The About screen is built from the intent the tile started, to read the version
				// it shows.
				AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
				String shown = Screens.texts(about);
				assertTrue(shown, shown.contains("关于"));
				assertTrue(shown, shown.contains("1.0.1 android版"));
			}
		}
		// 续保注册 goes straight to the registration once logged in
		GlobalParameter.putboolean("is_login", true);
		assertEquals(RenewalRegActivity.class.getName(), tap(tools, 13).getComponent().getClassName());
		// Resets the shared login flag.
		GlobalParameter.putboolean("is_login", false);
	}
}
