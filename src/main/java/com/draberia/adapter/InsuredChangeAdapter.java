/*
 * Shows each endorsement's number in a row and opens InsuredChangeActivity with that row's
 * position when the number is tapped. Views are recycled through a ViewHolder in the tag. Click
 * handling lives in the inner myOnClickListener, which stores the position given at bind time. The
 * context passed in must be an InsuredShowListActivity, because the listener casts it to that type
 * before starting the activity; any other context type throws a ClassCastException on the first
 * tap.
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
import com.draberia.modes.InsuredChangeActivity;
import com.draberia.modes.InsuredShowListActivity;
import com.draberia.services.pojo.DmPlcEndorse;

import java.util.List;

public class InsuredChangeAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflate;
	private List<? extends Object> mArrayList;

	public InsuredChangeAdapter(Context context) {
		mContext = context;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(context);
		}
	}

	public InsuredChangeAdapter(Context context, List<? extends Object> arraylist) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflate.inflate(
					R.layout.insured_business_info_line_view, null);
			holder.aChangeNum = (TextView) convertView
					.findViewById(R.id.pro_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DmPlcEndorse aEndorse = (DmPlcEndorse) getItem(position);
		if (aEndorse != null) {

			holder.aChangeNum.setText(aEndorse.endorseNo);
			// Attached only when the item exists; a new listener on each bind keeps the position
			// matched to the row currently shown.
			holder.aChangeNum.setOnClickListener(new myOnClickListener(
					position));
		}

		return convertView;
	}


	class ViewHolder {
		TextView aChangeNum;
	}

	class myOnClickListener implements View.OnClickListener {
		/**
		 * Fixed at construction; the listener built for row 2 always sends 2.
		 */
		int position = 0;

		public myOnClickListener(int atemp) {
			position = atemp;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent((InsuredShowListActivity) mContext,
					InsuredChangeActivity.class);
			// The row index travels as an int extra named "change_state".
			intent.putExtra("change_state", position);
			((InsuredShowListActivity) mContext).startActivity(intent);

		}

	}
}
