/*
 * Binds nearby points to list rows showing name, address, phone, introduction and distance. Each
 * row also has an underlined path link that opens AroundPathFixRes for that row's point. Rows
 * reuse recycled views through a ViewHolder kept in the view's tag, so findViewById and the
 * underline flag run once per inflated view. On each bind the point id is written to a hidden text
 * view, read back, and captured by a new click listener, so a recycled row always launches with
 * the id of the item now shown.
 */
package com.draberia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.modes.AroundPathFixRes;
import com.draberia.services.pojo.PrplflintErestPoint;

import java.util.List;

public class AroundScopeAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflate;
	private List<? extends Object> mArrayList;

	public AroundScopeAdapter(Context context) {
		mContext = context;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(context);
		}
	}

	public AroundScopeAdapter(Context context, List<? extends Object> arraylist) {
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
					R.layout.around_scope_adapter, null);

			holder.mCopeName = (TextView) convertView
					.findViewById(R.id.name_scope);
			holder.mAddress = (TextView) convertView
					.findViewById(R.id.address_scope);
			holder.mTel = (TextView) convertView.findViewById(R.id.con_tel_scope);
			holder.mPath = (TextView) convertView.findViewById(R.id.con_tel_path);
			// Done only at inflate time because the paint flag stays with the view when it is
			// reused.
			holder.mPath.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.mID=(TextView) convertView.findViewById(R.id.around_hide_id);
			holder.mIntrduce = (TextView) convertView.findViewById(R.id.address_intrduce);
			holder.mBandName = (TextView) convertView.findViewById(R.id.car_band);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PrplflintErestPoint mPoint = (PrplflintErestPoint) getItem(position);
		// A null item writes an empty id, so the link then sends an empty "search_id".
		holder.mID.setText(mPoint == null ? "" : mPoint.id);
		final String atempStr = holder.mID.getText().toString().trim();
		// Replaced on every bind; keeping the listener from the view's earlier row would open that
		// earlier point.
		holder.mPath.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						AroundPathFixRes.class);
				Bundle aBundle = new Bundle();
				// The target activity receives the point id under the key "search_id".
				aBundle.putString("search_id", atempStr);
				intent.putExtras(aBundle);
				mContext.startActivity(intent);
			}
		});

		if (mPoint != null) {

			holder.mCopeName.setText(mPoint.name);
			holder.mAddress.setText(mPoint.address);
			holder.mTel.setText(mPoint.linkerTele);
			holder.mIntrduce.setText(mPoint.introduction);
			// The distance value is shown in the view found by car_band.
			holder.mBandName.setText(mPoint.distance);
		}

		return convertView;
	}

	class ViewHolder {

		TextView mCopeName;
		TextView mAddress;
		TextView mTel;
		TextView mPath;
		TextView mIntrduce;
		TextView mID;
		TextView mBandName;
	}

}
