/*
 * Feeds a list widget with one row per nearby point, showing the point's name and its distance
 * phrased as a range in meters. getView inflates a row layout only when no recycled view is
 * offered. It caches the two text views in a ViewHolder stored as the view's tag, and on later
 * calls pulls that holder back, so each bind only resets the text. Items are read through getItem
 * and cast to PrplflintErestPoint.
 */
package com.draberia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.services.pojo.PrplflintErestPoint;

import java.util.List;

public class AroundFixAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflate;
	/**
	 * Held as given; every element must be a PrplflintErestPoint because getView casts each item
	 * to that type.
	 */
	private List<? extends Object> mArrayList;

	public AroundFixAdapter(Context context) {
		mContext = context;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(context);
		}
	}

	public AroundFixAdapter(Context context, List<? extends Object> arraylist) {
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
					R.layout.around_fix_company, null);

			holder.mCopeName = (TextView) convertView
					.findViewById(R.id.acompany_name);
			holder.mAddress = (TextView) convertView
					.findViewById(R.id.distanc_around);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null item from an empty list leaves the recycled row's earlier text in place.
		PrplflintErestPoint mPoint = (PrplflintErestPoint) getItem(position);
		if (mPoint != null) {

			holder.mCopeName.setText(mPoint.name);
			// The distance is wrapped in fixed text before and after it; a distance of "500" shows
			// as 距离500米以内.
			holder.mAddress.setText("距离" + mPoint.distance + "米以内");

		}

		return convertView;
	}

	class ViewHolder {

		TextView mCopeName;
		TextView mAddress;
	}

}
