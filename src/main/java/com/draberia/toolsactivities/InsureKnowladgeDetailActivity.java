package com.draberia.toolsactivities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

/**
 * One item of the insurance encyclopedia or the Q&A list. The list passes the section name
 * ("title") and the item's text ("subTitle"); the screen shows the section name in the title bar
 * and the item as the heading.
 */
public class InsureKnowladgeDetailActivity extends BaseAcivityWithTitle {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.help_detail_info);
		super.onCreate(savedInstanceState);
		super.setRightBtnGone();

		Bundle extras = getIntent().getExtras();
		String title = null;
		String subTitle = null;
		if (extras != null) {
			title = extras.getString("title");
			subTitle = extras.getString("subTitle");
		}
		if (title != null) {
			super.setTileName(title);
		}
		((TextView) findViewById(R.id.detail_news_title))
				.setText(subTitle == null ? "" : subTitle);
		// No article text is carried for an item, so the body view stays hidden.
		findViewById(R.id.detail_news_content).setVisibility(View.GONE);
	}
}
