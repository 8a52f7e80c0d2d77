/*
 * Lists the orders from the shared telephone-sales query response, showing each order's appldate
 * and applno, and opens the detail screen for a tapped order. The response must already be stored
 * under "TELRESP". The tapped position is passed as the POISTION extra, and TelSaleDetailActivity
 * uses it as an index into the same order list.
 */
package com.draberia.toolsactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.response.ResponseTelSaleQuery;

public class TelSaleOrderListActivity extends BaseAcivityWithTitle {
	
	/**
	 * Extra key for the tapped order's index; TelSaleDetailActivity reads the same literal.
	 */
	public static final String POISTION = "POISTION";
	
	private ListView lv;
	private ResponseTelSaleQuery resp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.tel_sale_order_list);
		super.onCreate(savedInstanceState);
		super.setRightBtnGone();
		super.setTileName("订单列表");
		
		
		resp = (ResponseTelSaleQuery) GlobalParameter.get("TELRESP");
		// Without a stored response, such as when no query ran first, the screen closes before any
		// adapter call could dereference it.
		if (resp == null) {
			showAlert("数据初始化失败，请重新进入");
			finish();
			return;
		}
		
		lv = (ListView) findViewById(R.id.tel_sale_order_list_lv);
		TelAdapter adapter = new TelAdapter();
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(TelSaleOrderListActivity.this,
						TelSaleDetailActivity.class);
				// The list position equals the index into resp.orderList.order, because the
				// adapter maps rows to orders one to one.
				intent.putExtra(POISTION, position);
				startActivity(intent);

			}
		});
	}
	
	

	class TelAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return resp.orderList.order.size();
		}

		@Override
		public Object getItem(int position) {
			return resp.orderList.order.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh = null;
			// The two text views are inflated and cached once; recycled rows reuse the holder kept
			// in their tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.tel_sale_order_list_lv_item, null);
				vh.tvAppdate = (TextView) convertView.findViewById(R.id.order_list_item_appdate);
				vh.tvAppinfo = (TextView) convertView.findViewById(R.id.order_list_item_appinfo);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder)convertView.getTag();
			}
			
			vh.tvAppdate.setText(resp.orderList.order.get(position).appldate);
			vh.tvAppinfo.setText(resp.orderList.order.get(position).applno);
			
			return convertView;
		}
		
		class ViewHolder {
			TextView tvAppdate;
			TextView tvAppinfo;
		}

	}

}
