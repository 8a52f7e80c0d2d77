/*
 * Renders one row per fee record showing payable sum, paid sum, pay mode, desk date and total
 * premium. Row views are recycled through a ViewHolder in the tag, and each bind reads the
 * IappKhzzccFee at that position. The three money fields fall back to "0.00" when the record holds
 * an empty string. Pay mode and date are shown as received.
 */
package com.draberia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.services.pojo.IappKhzzccFee;

import java.util.List;

public class InsuredPaidAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflate;
	/**
	 * Elements must be IappKhzzccFee, since getView casts every item to that type.
	 */
	private List<? extends Object> mArrayList;

	public InsuredPaidAdapter(Context context) {
		mContext = context;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(context);
		}
	}

	public InsuredPaidAdapter(Context context, List<? extends Object> arraylist) {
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
		// Returns null for a missing or empty list; an index past the end throws from List.get.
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
					R.layout.insured_paid_info, null);

			holder.aPaidInfoMoney = (TextView) convertView.findViewById(R.id.paid_info_money);
			holder.aPaidInfoHaveMoney = (TextView) convertView.findViewById(R.id.paid_have_money);
			holder.apaidinfotype = (TextView) convertView.findViewById(R.id.paidinfo_type);
			holder.paidinfotypedate = (TextView) convertView.findViewById(R.id.paidinfo_type_date);
			holder.paidinfoOwn = (TextView) convertView.findViewById(R.id.paid_info_own);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IappKhzzccFee aPaid = (IappKhzzccFee) getItem(position);
		if (aPaid != null) {

			// equals is called on the field itself, so payableSum, paidSum and sumPremium must be
			// non-null; "" shows as "0.00" and "120.50" shows unchanged.
			holder.aPaidInfoMoney.setText((aPaid.payableSum.equals("") ? "0.00":aPaid.payableSum));
			holder.aPaidInfoHaveMoney.setText((aPaid.paidSum.equals("") ? "0.00":aPaid.paidSum));
			holder.apaidinfotype.setText(aPaid.payMode);
			holder.paidinfotypedate.setText(aPaid.deskDate);
			// The total premium goes to the view found by paid_info_own.
			holder.paidinfoOwn.setText((aPaid.sumPremium.equals("") ? "0.00":aPaid.sumPremium));
		}

		return convertView;
	}

	class ViewHolder {

		TextView aPaidInfoMoney;
		TextView aPaidInfoHaveMoney;
		TextView apaidinfotype;
		TextView paidinfotypedate;
		TextView paidinfoOwn;
	}
	
}
