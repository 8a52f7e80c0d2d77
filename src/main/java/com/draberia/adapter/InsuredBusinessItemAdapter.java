/*
 * Lists policy items by kind name, one text view per row, and opens ShowDetailBusinessActivity
 * when a row's text is tapped. The row view is recycled through a ViewHolder in its tag. Each bind
 * installs a new click listener that holds the current position, then fills the text from the
 * DmPlcItemPolicy at that position. The detail screen receives only the position index, not the
 * item itself.
 */
package com.draberia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.modes.ShowDetailBusinessActivity;
import com.draberia.services.pojo.DmPlcItemPolicy;

import java.util.List;

public class InsuredBusinessItemAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflate;
	private List<? extends Object> mArrayList;

	public InsuredBusinessItemAdapter(Context context) {
		mContext = context;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(context);
		}
	}

	public InsuredBusinessItemAdapter(Context context, List<? extends Object> arraylist) {
		mContext = context;
		mArrayList = arraylist;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(context);
		}
	}

	public int getCount() {
		return mArrayList.size();
	}

	public Object getItem(int position) {
		if (mArrayList == null || mArrayList.isEmpty()) {
			return null;
		}
		return mArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflate.inflate(
					R.layout.insured_business_info_line_view, null);

			holder.mCopeName = (TextView) convertView
					.findViewById(R.id.pro_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured by the anonymous listener below, so each recycled row carries the position it
		// is bound to now.
		final int typePosition = position;
		holder.mCopeName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,
						ShowDetailBusinessActivity.class);
				// Tapping row 3 sends "type_position" = 3, the index into this adapter's list.
				mIntent.putExtra("type_position", typePosition);
				mContext.startActivity(mIntent);
			}
		});
		DmPlcItemPolicy mPoint = (DmPlcItemPolicy) getItem(position);
		// The listener above is set before this check, so a row is tappable even when its item is
		// null.
		if (mPoint != null) {

			holder.mCopeName.setText(mPoint.kindName);
		}

		return convertView;
	}

	class ViewHolder {

		TextView mCopeName;
	}

}
