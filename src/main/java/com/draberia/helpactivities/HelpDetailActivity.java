/*
 * Detail screen for one help entry. It reads the section "type" and the entry "title" index sent
 * by HelpListActivity, puts HelpUtil's section name in the title bar, and fills the heading and
 * body text views from HelpUtil.
 */
package com.draberia.helpactivities;

import android.os.Bundle;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

public class HelpDetailActivity extends BaseAcivityWithTitle {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int type_index = getIntent().getIntExtra("type", 0);
		int title_index = getIntent().getIntExtra("title", 0);
		HelpUtil hUtil = new HelpUtil(type_index);
		super.initId(R.layout.help_detail_info);
		super.onCreate(savedInstanceState);
		super.setTileName(hUtil.getTyle());
		super.setRightBtnGone();
		TextView detail_title = (TextView) findViewById(R.id.detail_news_title);
		TextView help_title = (TextView) findViewById(R.id.detail_news_content);

		// title_index must be a valid index into HelpUtil's title array; a missing extra gives 0,
		// which selects the first entry.
		detail_title.setText(hUtil.getTitle()[title_index]);
		help_title.setText(hUtil.getInfo(title_index));
	}
}
