/*
 * Shows one news item read-only: onCreate fills the three detail text views once from the
 * launching intent, turning any missing value into an empty string through valueOf.
 */
package com.draberia.modes;

import android.os.Bundle;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

/**
 * One news-flash item: the title, date and content passed by PiccNewsListActivity in the extras
 * "title", "date" and "content".
 */
public class PiccNewsDetailActivity extends BaseAcivityWithTitle {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.news_detail_view);
		super.onCreate(savedInstanceState);
		super.setTileName("快讯详情");
		super.setRightBtnGone();

		Bundle extras = getIntent().getExtras();
		String title = "";
		String date = "";
		String content = "";
		// Without extras, or with a key absent, the views show empty text instead of null.
		if (extras != null) {
			title = valueOf(extras.getString("title"));
			date = valueOf(extras.getString("date"));
			content = valueOf(extras.getString("content"));
		}
		((TextView) findViewById(R.id.detail_news_title)).setText(title);
		((TextView) findViewById(R.id.position_dd)).setText(date);
		((TextView) findViewById(R.id.detail_news_content)).setText(content);
	}

	/**
	 * Only null is replaced; any other string, empty included, is returned unchanged.
	 */
	private static String valueOf(String s) {
		return s == null ? "" : s;
	}
}
