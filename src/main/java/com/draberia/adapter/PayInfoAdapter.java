/*
 * Shows payment rows for a claim: each row holds two claim-wide times plus the payment's time,
 * method, amount, payee, computation number and case number. The two times come not from the list
 * but from a ResponseClaimProgress stored in GlobalParameter under "key_setp_policy_own", so every
 * row repeats the same begin and end times. That entry must hold a ResponseClaimProgress before
 * the list asks for any view, because getView casts it and calls getClaimNodeTimes on it. Row
 * views are recycled through a ViewHolder held in the tag.
 */
package com.draberia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.ClaimNodeTimes;
import com.draberia.services.pojo.PayInfo;
import com.draberia.services.response.ResponseClaimProgress;

import java.util.List;

public class PayInfoAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflate;
	private List<? extends Object> mArrayList;

	public PayInfoAdapter(Context context) {
		mContext = context;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(context);
		}
	}

	public PayInfoAdapter(Context context, List<? extends Object> arraylist) {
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
					R.layout.report_get_paid, null);

			holder.txtPaidBeginTime = (TextView) convertView
					.findViewById(R.id.getpaid_begin_time);
			holder.txtPaidEndTime = (TextView) convertView
					.findViewById(R.id.getpaid_end_time);
			holder.txtPaidTime = (TextView) convertView
					.findViewById(R.id.getpaid_time);
			holder.txtPaidType = (TextView) convertView.findViewById(R.id.getpaid_type);
			holder.txtPaidAccount = (TextView) convertView.findViewById(R.id.getpaid_acount);
			holder.txtPaidObj = (TextView) convertView.findViewById(R.id.getpaid_to_one);
			holder.txtPaidAcculateNum = (TextView) convertView
					.findViewById(R.id.getpaid_caculate_num);
			holder.txtPaidNum = (TextView) convertView.findViewById(R.id.getpaid_paidnum);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 获取时间进度实体信息 ***/
		ResponseClaimProgress mClaimProgress = (ResponseClaimProgress)GlobalParameter.get("key_setp_policy_own");
		ClaimNodeTimes aClaim = mClaimProgress.getClaimNodeTimes();
		// Without node times, the two time views keep the text of the recycled view.
		if (aClaim != null) {
			// undwrtEndtime fills the begin-time view and claimdate fills the end-time view.
			holder.txtPaidBeginTime.setText(aClaim.undwrtEndtime);
			holder.txtPaidEndTime.setText(aClaim.claimdate);
		}
		
		// Only the per-payment fields come from the list item, which must be a PayInfo.
		PayInfo aPayInfo = (PayInfo) getItem(position);
		if (aPayInfo != null) {

			holder.txtPaidTime.setText(aPayInfo.payTime);
			holder.txtPaidType.setText(aPayInfo.payWay);
			holder.txtPaidAccount.setText(aPayInfo.payMoney);
			holder.txtPaidObj.setText(aPayInfo.payObject);
			
			// computerSignal is shown in the view found by getpaid_caculate_num.
			holder.txtPaidAcculateNum.setText(aPayInfo.computerSignal);
			holder.txtPaidNum.setText(aPayInfo.caseNo);
		}

		return convertView;
	}

	class ViewHolder {

		TextView txtPaidBeginTime;
		TextView txtPaidEndTime;
		TextView txtPaidTime;
		TextView txtPaidType;
		TextView txtPaidAccount;
		TextView txtPaidObj;
		TextView txtPaidAcculateNum;
		TextView txtPaidNum;
		
	}
	
}
