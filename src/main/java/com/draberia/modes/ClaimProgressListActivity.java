/*
 * Lists claim reports whose fields arrive as parallel string arrays in the intent extras, one row
 * per entry. Each row's detail button opens DetailInsuredActivity with the row index. Its progress
 * button looks up that row's registration number in the global "key_setp_policy" response and
 * queues a network request. When a message tagged "REQ_00016" comes back, handleMessage parses its
 * JSON, stores the result as "key_setp_policy_own" and opens ClaimProgressShowActivity with the
 * progress text of the row recorded in selectedIndex.
 */
package com.draberia.modes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.CustomerRegistInfo;
import com.draberia.services.pojo.CustomerRegistInfoList;
import com.draberia.services.request.RequestClaimRrogress;
import com.draberia.services.response.ResponseClaim;
import com.draberia.services.response.ResponseClaimProgress;
import com.google.gson.Gson;

public class ClaimProgressListActivity extends BaseAcivityWithTitle {
	/**
	 * Refreshed on each progress click; handleMessage reads the mCustomer chosen by the last
	 * click.
	 */
	CustomerRegistInfo[] mCustomers = null;
	CustomerRegistInfo mCustomer = null;
	private CustomerRegistInfoList mCustomerRes = null;
	String ReportorNames[] = null;
	String ReportDates[] = null;
	String ReportTimes[] = null;
	String ClaimProgresss[] = null;
	int layoutItem = R.layout.list_item_simple1;
	/**
	 * Row of the most recent progress click; if two requests overlap, each reply uses the latest
	 * click's row.
	 */
	private int selectedIndex = 0;

	public void onCreate(Bundle bundle) {
		super.initId(R.layout.list_simple1);
		super.onCreate(bundle);
		super.setTileName("理赔进度查询");
		super.setRightBtnGone();
		Bundle b = getIntent().getExtras();
		// The arrays are indexed by the same row position, so each must be at least as long as
		// ReportorNames, which sets the row count.
		ReportorNames = b.getStringArray(ResponseClaim.keys[0]);
		ReportDates = b.getStringArray(ResponseClaim.keys[1]);
		ClaimProgresss =b.getStringArray(ResponseClaim.keys[9]);
		ReportTimes = b.getStringArray(ResponseClaim.keys[2]);
		MyAdapter myAdapter = new MyAdapter(this, ReportorNames, ReportDates,
				ReportTimes);
		ListView listView = (ListView) (ClaimProgressListActivity.this
				.findViewById(R.id.listview_tasklist));
		listView.setAdapter(myAdapter);
	}

	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		// msg.obj must be non-null here; messages with other tags go straight to the base class.
		if (msg.obj.equals("REQ_00016")) {
			String objRet = data.getString("returnBean");
			if (objRet != null) {
				Gson g = new Gson();
				ResponseClaimProgress res = g.fromJson(objRet,
						ResponseClaimProgress.class);
				// Stored globally so ClaimProgressShowActivity can read the parsed progress.
				GlobalParameter.put("key_setp_policy_own", res);
				Intent intent = new Intent(
						ClaimProgressListActivity.this,
						ClaimProgressShowActivity.class);
				intent.putExtra("ClaimProgresss",ClaimProgresss[selectedIndex]);
				// The registration number is added only if a customer was found for the clicked
				// row.
				if(mCustomer != null){
					intent.putExtra(InsuredCallPolicyActivity.CALL_POLICY_NUM, mCustomer.registNo);
				}
				startActivity(intent);
			}
		}

		return super.handleMessage(msg);
	}

	public class MyAdapter extends BaseAdapter {
		Activity context;
		private LayoutInflater mInflater;
		String RegistNos[] = null;
		String ReportDates[] = null;
		String ReportTimes[] = null;

		public MyAdapter(Activity context, String[] users, String[] dates,
				String[] times) {
			this.context = context;
			this.RegistNos = users;
			this.ReportDates = dates;
			this.ReportTimes = times;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count comes from the name array alone.
			return RegistNos.length;
		}

		@Override
		public Object getItem(int position) {
			// Placeholders: getView reads its row data straight from the arrays.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Final copy so the click listeners below keep this row's index.
			final int    m = position;
			ViewHolder holder;
			// A recycled row reuses the holder kept in its tag instead of looking its views up
			// again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(layoutItem, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.tv_title);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.tv_sectitle);
				holder.mBtnDetail =(Button) convertView.findViewById(R.id.detail_btn);
				holder.mBtnProgress=(Button) convertView.findViewById(R.id.progress_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(RegistNos[position]);
			holder.text2.setText(ReportDates[position] + "  " + ReportTimes[position]);
			// Listeners are set on every call so a recycled row's buttons act on its current
			// position, not the one it was first built for.
			holder.mBtnDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mInten = new Intent();
					mInten.setClass(ClaimProgressListActivity.this,
							DetailInsuredActivity.class);
					mInten.putExtra("data_position", m);
					startActivity(mInten);
				}
			});
			holder.mBtnProgress.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					RequestClaimRrogress requestClaimProgress = new RequestClaimRrogress();
					// Recorded before the request so handleMessage picks the matching progress
					// text.
					selectedIndex = m;
					// Customers are indexed by the same row number as the intent arrays, so both
					// must be in the same order.
					ResponseClaim resClaim = (ResponseClaim) GlobalParameter.get("key_setp_policy");
					mCustomerRes = resClaim.getCustomerRegistInfoList();
					if(mCustomerRes !=null){
						mCustomers = mCustomerRes.getCustomerRegistInfo();
					}
					// If no customer list exists, the request is sent with registNo left unset.
					if(mCustomers != null){
						mCustomer = mCustomers[m];
						requestClaimProgress.registNo  = mCustomer.registNo;
					}
					MultiObjeReq mBase = new MultiObjeReq(requestClaimProgress,
	         				ClaimProgressListActivity.this);
					NetTask netTask = new NetTask(mBase);
					// The request is built with this activity, whose handleMessage acts on the
					// "REQ_00016" reply.
					addTask(netTask);
				}
			});
			return convertView;
		}

	}

	private final class ViewHolder {
		public TextView text1;
		public TextView text2;
		public Button mBtnDetail;
		public Button mBtnProgress;
	}

}
