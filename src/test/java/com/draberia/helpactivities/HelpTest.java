/*
 * Drives the help screen in Robolectric. Clicking each of the three section views must start a
 * list screen whose "type" extra is the section's index, and that list, built from the captured
 * intent, must show the section's title and topic count. One topic row per section is then
 * clicked, and the detail screen it opens must repeat the section title and topic, with a body
 * longer than ten characters.
 */
package com.draberia.helpactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The help tab's three sections, each section's topics and a topic's text. */
@RunWith(AppTestRunner.class)
public class HelpTest {

	private static String text(Activity screen, int id) {
		// The cast requires id to name a text view on screen; a missing id gives null and this
		// line throws.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void sectionsTopicsAndTexts() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		int[] sections = { R.id.help_home, R.id.help_tool, R.id.help_notify };
		String[] names = { "首页功能介绍", "实用工具", "提醒" };
		// Topic counts, indexed like sections and names: 7 home, 16 tools, 4 reminders.
		int[] topics = { 7, 16, 4 };
		for (int type = 0; type < 3; type++) {
			help.findViewById(sections[type]).performClick();
			Intent opened = shadowOf(help).getNextStartedActivity();
			// The default of -1 makes a missing extra fail instead of passing as section 0.
			assertEquals(type, opened.getIntExtra("type", -1));
			HelpListActivity list = Robolectric.buildActivity(HelpListActivity.class, opened).setup().get();
			assertEquals(names[type], text(list, R.id.tv_titleIntitleBar));
			ListView rows = (ListView) list.findViewById(R.id.listview_helplist);
			assertEquals(topics[type], rows.getAdapter().getCount());

			// the last topic; in the tools section 电销配送查询, whose text tells of the query
			int pick = type == 1 ? 1 : topics[type] - 1;
			// Building the row with a null convertView lets its text be read before the click. For
			// example, pick is 6 for the home section, 3 for reminders and 1 for tools.
			View row = rows.getAdapter().getView(pick, null, rows);
			String topic = Screens.texts(row).trim();
			// pick is passed as both position and row id.
			rows.performItemClick(row, pick, pick);
			HelpDetailActivity detail = Screens.next(list, HelpDetailActivity.class);
			assertEquals(names[type], text(detail, R.id.tv_titleIntitleBar));
			assertEquals(topic, text(detail, R.id.detail_news_title));
			String about = text(detail, R.id.detail_news_content);
			// Passing about as the message puts the shown text into any failure report.
			assertTrue(about, about.trim().length() > 10);
			if (type == 1) {
				assertEquals("电销配送查询", topic);
				assertTrue(about, about.contains("车牌号、证件类型和证件号码"));
			}
		}
	}
}
