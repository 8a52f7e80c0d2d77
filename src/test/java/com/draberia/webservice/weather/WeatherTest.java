/*
 * Tests the weather tool against the weather part of the shared StubServer, which records each
 * SOAP request as a map of fields. The forecast screen is read only after Screens.until sees both
 * the date and the air-quality block. The city picker is driven through pick, which waits for a
 * row, taps it, then waits for the next step's title. The picker's result is handed back to the
 * forecast screen through receiveResult. In one test a city without data is first written to
 * shared preferences, and then the screen is built.
 */
package com.draberia.webservice.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The weather tool: the forecast and air quality of the saved city, the city picker and the air-quality details. */
@RunWith(AppTestRunner.class)
public class WeatherTest {

	@Test
	public void forecastAirQualityAndCity() {
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// The wait needs both the date text and the visible air-quality block before any value is
		// read.
		Screens.until(() -> text(weather, R.id.date_today).length() > 0
				&& weather.findViewById(R.id.pm1).getVisibility() == View.VISIBLE);
		assertEquals("北京|5月10日|15℃/26℃|82", text(weather, R.id.city_weather) + "|" + text(weather, R.id.date_today)
				+ "|" + text(weather, R.id.temperature) + "|" + text(weather, R.id.pmaqi));
		assertNotNull(((ImageView) weather.findViewById(R.id.weather_icon)).getDrawable());
		ViewGroup days = (ViewGroup) weather.findViewById(R.id.a_week_items_parent);
		// Six day rows, the last of which, at index 5, is 5月16日.
		assertEquals(6, days.getChildCount());
		assertEquals("5月16日\n17℃/29℃\n", Screens.texts(days.getChildAt(5)));
		for (int i = 0; i < 6; i++) {
			assertNotNull(((ImageView) days.getChildAt(i).findViewById(R.id.a_week_icon)).getDrawable());
		}

		weather.findViewById(R.id.aqi_click).performClick();
		AqiActivity aqi = Screens.next(weather, AqiActivity.class);
		String shown = Screens.texts(aqi);
		// The details screen shows the index, its level, the area, the publish time and the
		// advice, in that order.
		assertTrue(shown, shown.contains("82\n良\n北京全城平均\n14:00:00发布\n健康建议\n空气质量可接受"));
		assertTrue(((LinearLayout) aqi.findViewById(R.id.bar_chart)).getChildAt(0) instanceof ChartView);

		weather.findViewById(R.id.city_weather).performClick();
		WeatherCitySelectActivity picker = Screens.next(weather, WeatherCitySelectActivity.class);
		// The steps go country, province, city; the city tap finishes the picker.
		pick(picker, "中国", "选择省份");
		pick(picker, "广东", "选择城市");
		pick(picker, "东莞", null);
		ShadowActivity shadowPicker = shadowOf(picker);
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver the picker's result by itself, so its result code and
		// intent are passed on by hand.
		shadowOf(weather).receiveResult(new Intent(weather, WeatherCitySelectActivity.class),
				shadowPicker.getResultCode(), shadowPicker.getResultIntent());
		Screens.until(() -> text(weather, R.id.temperature).equals("23℃/29℃")
				&& weather.findViewById(R.id.pm1).getVisibility() == View.VISIBLE);
		assertEquals("东莞|47", text(weather, R.id.city_weather) + "|" + text(weather, R.id.pmaqi));
		// The new forecast was requested with the picked city's id.
		assertEquals("3002", last(StubServer.shared().weather.soapRequests).get("cityId"));
	}

	/** A failed request leaves the picker on its step: the next tap still reads that step's list. */
	@Test
	public void pickerAfterFailedRequest() {
		WeatherCitySelectActivity picker = Robolectric.buildActivity(WeatherCitySelectActivity.class).setup().get();
		// The stub fails the request sent for 日本, so the title stays at the country step.
		pick(picker, "日本", null);
		// Waits for the request's dialog to close before the step is checked.
		Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// describe joins the request's method with one field, here the country id.
		assertEquals("REQGetProvince 2", describe(last(StubServer.shared().weather.soapRequests), "countryId"));
		assertEquals("选择国家", picker.getTitle().toString());
		pick(picker, "中国", "选择省份");
		assertEquals("北京\n广东\n", Screens.texts(picker.findViewById(R.id.listview_tasklist)));
		pick(picker, "北京", null);
		// The result carries the city id and the name under WeatherActivity's keys.
		assertEquals("792 北京", shadowOf(picker).getResultIntent().getStringExtra(WeatherActivity.CITY_ID) + " "
				+ shadowOf(picker).getResultIntent().getStringExtra(WeatherActivity.CITY_NAME));
	}

	/** A saved city that the service has no forecast for (it answers a Fault) and no air-quality data. */
	@Test
	public void cityWithoutForecastOrAirQuality() {
		// commit writes at once, so the screen finds this city when it is built.
		RuntimeEnvironment.getApplication().getSharedPreferences(WeatherActivity.WEATHER_CITY_SELECTED,
				Context.MODE_PRIVATE).edit().putString(WeatherActivity.CITY_ID, "3003")
				.putString(WeatherActivity.CITY_NAME, "深圳").putString(WeatherActivity.CITY_Aqi, "shenzhen").commit();
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// Two dialogs are expected: the first closes once loading ends, and the second is the
		// alert, still showing.
		Screens.until(() -> ShadowDialog.getShownDialogs().size() == 2
				&& !ShadowDialog.getShownDialogs().get(0).isShowing());
		Dialog alert = ShadowDialog.getShownDialogs().get(1);
		assertTrue(alert.isShowing());
		assertEquals("提示\n暂无该城市的空气质量数据\n确定\n", Screens.texts(alert));
		// The forecast was requested for 3003; after the stub's Fault, the date and temperature
		// stay empty.
		assertEquals("REQWeather 3003", describe(last(StubServer.shared().weather.soapRequests), "cityId"));
		assertEquals("深圳||", text(weather, R.id.city_weather) + "|" + text(weather, R.id.date_today) + "|"
				+ text(weather, R.id.temperature));
		// The six day rows are still present.
		assertEquals(6, ((ViewGroup) weather.findViewById(R.id.a_week_items_parent)).getChildCount());
		assertEquals(View.INVISIBLE, weather.findViewById(R.id.pm1).getVisibility());
		weather.findViewById(R.id.aqi_click).performClick();
		// With no air-quality data, tapping the block opens nothing.
		assertNull(shadowOf(weather).getNextStartedActivity());
	}

	/** Taps the row named name once the list is loaded; then waits for the step titled next, when given. */
	private static void pick(WeatherCitySelectActivity picker, String name, String next) {
		ListView list = (ListView) picker.findViewById(R.id.listview_tasklist);
		// The list may fill only after a request, so the row is looked up once it appears.
		Screens.until(() -> position(list, name) >= 0);
		int at = position(list, name);
		// at serves as both position and id.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		if (next != null) {
			// The count check keeps the next pick from searching a list that is not yet loaded.
			Screens.until(() -> next.equals(picker.getTitle().toString()) && list.getAdapter().getCount() > 0);
		}
	}

	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getItem must return the row name as a String for this equals to match.
			if (name.equals(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		// -1 means not yet found, which keeps Screens.until waiting.
		return -1;
	}

	private static String describe(Map<String, String> request, String field) {
		return request.get("method") + " " + request.get(field);
	}

	private static <T> T last(List<T> list) {
		// Throws when the list is empty.
		return list.get(list.size() - 1);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
