/*
 * Lists the entry titles of one help section, chosen by the "type" extra through HelpUtil. Each
 * row comes from HelpAdapter, which reuses rows through a ViewWrapper stored as the view tag. A
 * tap opens HelpDetailActivity with the same type and the row position as the title index.
 */
package com.draberia.helpactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

import java.util.ArrayList;

public class HelpListActivity extends BaseAcivityWithTitle implements
		AdapterView.OnItemClickListener {
	String title;
	int type;

	@Override
	public void onCreate(Bundle bundle) {
		// Defaults to 0 when the extra is missing. The value is kept in a field so onItemClick can
		// forward it.
		type = getIntent().getIntExtra("type", 0);
		HelpUtil hUtil = new HelpUtil(type);
		title = hUtil.getTyle();
		super.initId(R.layout.help_list_view);
		super.onCreate(bundle);

		super.setTileName(title);
		super.setRightBtnGone();

		String[] typeArr = hUtil.getTitle();
		// Titles are copied in array order, so a list position equals the index into HelpUtil's
		// title array.
		for (String h : typeArr) {
			helpList.add(h);
		}
		helpAdapter = new HelpAdapter(this, helpList);
		ListView listview = (ListView) findViewById(R.id.listview_helplist);
		listview.setOnItemClickListener(this);
		listview.setAdapter(helpAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Raw list filled in onCreate. The adapter is handed this same list, and getView casts its
	 * items back to String.
	 */
	ArrayList helpList = new ArrayList();
	HelpAdapter helpAdapter;

	public class HelpAdapter extends ArrayAdapter<Object> {

		Activity context;

		public HelpAdapter(Activity context, ArrayList<Object> list) {
			super(context, R.layout.help_list_item, list);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewWrapper wrapper;
			// A new row is inflated and tagged with its wrapper only when there is no recycled
			// view. Otherwise the wrapper is taken from the recycled row's tag, so its cached
			// TextViews are reused.
			if (convertView == null) {
				row = getLayoutInflater().inflate(R.layout.help_list_item, null);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) row.getTag();
			}

			Object info = getItem(position);
			String curmessage = (String) info;
			wrapper.getmNewsTitle().setText(curmessage);
			return row;
		}
	}

	public class ViewWrapper {
		private View mView = null;

		private TextView mNewsTitle = null;
		private TextView mNewsDate = null;

		public ViewWrapper(View view) {
			mView = view;
		}

		/**
		 * Looks the TextView up once and caches it, so recycled rows skip repeated findViewById
		 * calls.
		 */
		public TextView getmNewsTitle() {
			if (mNewsTitle == null) {
				mNewsTitle = (TextView) mView.findViewById(R.id.help_item_title);
			}
			return mNewsTitle;
		}

		public TextView getmNewsDate() {
			// The date view is hidden the first time it is looked up.
			if (mNewsDate == null) {
				mNewsDate = (TextView) mView.findViewById(R.id.help_item_date);
				mNewsDate.setVisibility(View.GONE);
			}
			return mNewsDate;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position,
			long arg3) {

		Intent intent = new Intent();
		intent.setClass(this, HelpDetailActivity.class);
		intent.putExtra("type", type);
		// The position is sent as the "title" index, which HelpDetailActivity uses to index
		// HelpUtil's titles for the same type.
		intent.putExtra("title", position);
		startActivity(intent);
	}
}
