/*
 * Fills one row per channel record with its business nature, agent name, permit number, pay mode
 * and paying agent name. getView inflates a row only when the list offers no recycled view and
 * caches the five text views in a ViewHolder set as the view's tag. It then rebinds the text from
 * the DmPlcChannel at that position. Items are fetched through getItem and cast, so the list must
 * hold only DmPlcChannel objects.
 */
package com.draberia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.services.pojo.DmPlcChannel;

import java.util.List;

public class InsuredChannelAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflate;
	/**
	 * Kept by reference, so later changes to the caller's list are shown only after
	 * notifyDataSetChanged.
	 */
	private List<? extends Object> mArrayList;

	public InsuredChannelAdapter(Context context) {
		mContext = context;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(context);
		}
	}

	public InsuredChannelAdapter(Context context, List<? extends Object> arraylist) {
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

	/**
	 * The id is simply the position, so ids shift when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflate.inflate(
					R.layout.insured_chaneel_info, null);

			holder.aChannelType = (TextView) convertView.findViewById(R.id.channel_type);
			holder.aChaneelAgentName = (TextView) convertView.findViewById(R.id.channel_agent_name);
			// The view found by channel_certicificate receives permitNo.
			holder.aChaneelAgentCode = (TextView) convertView.findViewById(R.id.channel_certicificate);
			holder.aChaneelPayWay = (TextView) convertView.findViewById(R.id.channel_payway);
			holder.aChaneelObj = (TextView) convertView.findViewById(R.id.channel_pai_obj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DmPlcChannel aChannel = (DmPlcChannel) getItem(position);
		// With a null item from an empty list, the holder keeps whatever text the recycled view
		// last showed.
		if (aChannel != null) {

			holder.aChannelType.setText(aChannel.busiessNature);
			holder.aChaneelAgentName.setText(aChannel.agentName);
			holder.aChaneelAgentCode.setText(aChannel.permitNo);
			holder.aChaneelPayWay.setText(aChannel.payMode);
			holder.aChaneelObj.setText(aChannel.payAgentName);
		}

		return convertView;
	}

	class ViewHolder {

		TextView aChannelType;
		TextView aChaneelAgentName;
		TextView aChaneelAgentCode;
		TextView aChaneelPayWay;
		TextView aChaneelObj;
	}
	
}
