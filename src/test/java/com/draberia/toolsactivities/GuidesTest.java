/*
 * Opens every page of the claim guide, the traffic-law list and the two knowledge lists, and
 * checks that each shows its own content. Guide and law pages start RuleAndKnowladgeActivity with
 * an html_name extra and are checked by showsPage. Knowledge items start
 * InsureKnowladgeDetailActivity, whose title and answer are read directly. The bodies set lives in
 * the test instance, so a text repeated anywhere across guides, laws and answers fails the single
 * test. title is also used by AssistFixTest.
 */
package com.draberia.toolsactivities;

import static com.draberia.Screens.asset;
import static com.draberia.Screens.body;
import static com.draberia.toolsactivities.AssistFixTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.AppTestRunner;
import com.draberia.R;
import com.draberia.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** The claim guide's three pages, the seven traffic laws, the encyclopedia and the questions, each with its own text. */
@RunWith(AppTestRunner.class)
public class GuidesTest {

	/** The text of a screen's title bar. */
	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_titleIntitleBar)).getText().toString();
	}

	/** The texts under the headings of the pages and answers opened so far: each is its own. */
	private final Set<String> bodies = new HashSet<>();

	/** Opens a page screen, checks its title and the asset it shows, whose heading is heading and whose text is its own. */
	private void showsPage(Intent opened, String title, String heading) throws IOException {
		assertEquals(RuleAndKnowladgeActivity.class.getName(), opened.getComponent().getClassName());
		RuleAndKnowladgeActivity page = Robolectric.buildActivity(RuleAndKnowladgeActivity.class, opened).setup().get();
		assertEquals(title, title(page));
		// The page's file comes from the intent's html_name extra, and the WebView must load
		// exactly that file from the assets folder.
		String name = opened.getStringExtra("html_name");
		assertEquals("file:///android_asset/" + name,
				shadowOf((WebView) page.findViewById(R.id.default_webview)).getLastLoadedUrl());
		assertTrue(name, asset(page, name).contains("<h1>" + heading + "</h1>"));
		String body = body(page, name);
		assertTrue(name, body.length() > 0 && bodies.add(body));
	}

	@Test
	public void guidesOpenTheirPages() throws IOException {
		ClaimNoticeActivity notice = Robolectric.buildActivity(ClaimNoticeActivity.class).setup().get();
		int[] buttons = { R.id.claim_server, R.id.claim_damage, R.id.claim_injury };
		// On the three guide pages the title bar and the h1 heading are the same text, so
		// titles[i] serves as both.
		String[] titles = { "人保车险理赔服务", "车损险理赔流程", "人伤理赔" };
		for (int i = 0; i < 3; i++) {
			notice.findViewById(buttons[i]).performClick();
			showsPage(shadowOf(notice).getNextStartedActivity(), titles[i], titles[i]);
		}

		TrafficRuleListActivity rules = Robolectric.buildActivity(TrafficRuleListActivity.class).setup().get();
		ListView laws = (ListView) rules.findViewById(R.id.traffic_rule_listview);
		assertEquals(7, laws.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			// The law's name is the adapter item itself. It must be the page's heading, and row i
			// must open traffic_rule_i.html with i counted from 0.
			String law = (String) laws.getAdapter().getItem(i);
			Intent opened = tapRow(rules, R.id.traffic_rule_listview, i);
			assertEquals("traffic_rule_" + i + ".html", opened.getStringExtra("html_name"));
			showsPage(opened, "交通法规", law);
		}

		String[] sections = { "保险小百科", "保险理赔问与答" };
		int[] counts = { 42, 6 };
		for (int type = 0; type < 2; type++) {
			// mType picks the list: 0 shows 42 encyclopedia items and 1 shows 6 questions. Each
			// list's title bar, and each of its detail screens, must show that section's name.
			Intent open = new Intent().putExtra("mType", type);
			InsureKnowladgeActivity knowledge = Robolectric.buildActivity(InsureKnowladgeActivity.class, open)
					.setup().get();
			ListView items = (ListView) knowledge.findViewById(R.id.listview_helplist);
			assertEquals(counts[type], items.getAdapter().getCount());
			assertEquals(sections[type], title(knowledge));
			for (int i = 0; i < counts[type]; i++) {
				String item = Screens.texts(items.getAdapter().getView(i, null, items)).trim();
				Intent opened = tapRow(knowledge, R.id.listview_helplist, i);
				assertEquals(InsureKnowladgeDetailActivity.class.getName(), opened.getComponent().getClassName());
				InsureKnowladgeDetailActivity detail = Robolectric.buildActivity(InsureKnowladgeDetailActivity.class,
						opened).setup().get();
				assertEquals(sections[type], title(detail));
				// The detail title must repeat the tapped row's text, which texts ends with a
				// newline. Each answer joins the shared bodies set, so it may not repeat any page
				// or any other answer.
				assertEquals(item + "\n", Screens.texts(detail.findViewById(R.id.detail_news_title)));
				String answer = Screens.texts(detail.findViewById(R.id.detail_news_content));
				assertTrue(item, answer.length() > 0 && bodies.add(answer));
			}
		}
	}
}
