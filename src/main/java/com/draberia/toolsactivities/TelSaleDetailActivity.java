/*
 * Shows the delivery stages of one order from the telephone-sales query result as a list whose
 * rows expand. onCreate reads the shared ResponseTelSaleQuery stored under "TELRESP" and the order
 * index passed in the "POISTION" extra. TelAdapter then binds that order's orderItemList rows.
 * Only the last row shows its address and phone by default, and tapping a row whose stage is not
 * "5" toggles those two lines.
 */
package com.draberia.toolsactivities;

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
import com.draberia.services.pojo.OrderItem;
import com.draberia.services.response.ResponseTelSaleQuery;

public class TelSaleDetailActivity extends BaseAcivityWithTitle {

	/**
	 * Index into resp.orderList.order chosen on the list screen; every adapter method reads
	 * through it.
	 */
	private int pos;
	private ResponseTelSaleQuery resp;
	private ListView lv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.tel_sale_order_list);
		super.onCreate(savedInstanceState);
		super.setRightBtnGone();
		super.setTileName("配送详情");
		
		
		// Both the shared response and a non-negative index are needed, because every adapter
		// lookup goes through them. If either is missing the screen closes, and -1 is the default
		// when the extra is absent.
		resp = (ResponseTelSaleQuery) GlobalParameter.get("TELRESP");
		pos = getIntent().getIntExtra("POISTION", -1);
		if (resp == null || pos < 0) {
			showAlert("数据初始化失败，请重新进入");
			finish();
			return;
		}
		
		((TextView)findViewById(R.id.tel_sale_order_list_tvinfo)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tel_sale_order_list_tvinfo)).setText(resp.orderList.order.get(pos).applno);
		
		
		lv = (ListView) findViewById(R.id.tel_sale_order_list_lv);
		TelAdapter adapter = new TelAdapter();
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView,
					int position, long id) {

				// The tapped row's own child views are changed, so the toggle lasts only until
				// getView binds that row again and resets its visibility.
				View iv = convertView.findViewById(R.id.order_detail_lv_item_iv);
				TextView address = (TextView) convertView.findViewById(R.id.order_detail_item_address);
				TextView phone = (TextView) convertView.findViewById(R.id.order_detail_item_phone);
				
				if ("5".equals(resp.orderList.order.get(pos).orderItemList.get(position).stage)) {
					// 如果是配送完成，没有详情显示，点击无效
					
				}else {
					// Address visibility serves as the row's state: a collapsed row opens and
					// shows the up arrow, and an open row collapses and shows the down arrow.
					if (address.getVisibility() == View.GONE) {
						iv.setBackgroundResource(R.drawable.listviewitem_up);
						address.setVisibility(View.VISIBLE);
						phone.setVisibility(View.VISIBLE);
					}else {
						iv.setBackgroundResource(R.drawable.listviewitem_down);
						address.setVisibility(View.GONE);
						phone.setVisibility(View.GONE);
					}					
				}
				
			}
		});
	}
	
	

	class TelAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return resp.orderList.order.get(pos).orderItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return resp.orderList.order.get(pos).orderItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are reused: child views are cached in a holder on first inflation, then read
			// back from the row's tag.
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.tel_sale_order_detail_lv_item, null);
				vh.iv = convertView.findViewById(R.id.order_detail_lv_item_iv);
				vh.desc =(TextView) convertView.findViewById(R.id.order_detail_item_desc);
				vh.address =(TextView) convertView.findViewById(R.id.order_detail_item_address);
				vh.phone =(TextView) convertView.findViewById(R.id.order_detail_item_phone);
				vh.stagetime =(TextView) convertView.findViewById(R.id.order_detail_item_stagetime1);
				
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder)convertView.getTag();
			}
			
			OrderItem curItem = resp.orderList.order.get(pos).orderItemList.get(position);
			vh.stagetime.setText(curItem.stagetime);
			vh.desc.setText(curItem.desc);
			vh.phone.setText("电话："+ curItem.phone);
			
			// stage must parse as an integer, otherwise Integer.parseInt throws. Stages 1 and 3
			// label the field as an address and 2 and 4 as a courier. Stage 5 hides both detail
			// lines, and other values leave the old text.
			switch (Integer.parseInt(curItem.stage)) {
			case 1:
			case 3:
				vh.address.setText("地址：" + curItem.address);
				break;
			case 2:
			case 4:
				vh.address.setText("配送员：" + curItem.address);
				break;
			case 5:
				vh.address.setVisibility(View.GONE);
				vh.phone.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			
			// Visibility is set on every bind because rows are recycled. With three items,
			// positions 0 and 1 get the down arrow and hidden details. Position 2 gets the up
			// arrow and shown details, unless its stage is 5.
			if (position == getCount() -1) {
				vh.iv.setBackgroundResource(R.drawable.listviewitem_up);
				if ("5".equals(curItem.stage)) {
					vh.address.setVisibility(View.GONE);
					vh.phone.setVisibility(View.GONE);
				}else {
					vh.address.setVisibility(View.VISIBLE);
					vh.phone.setVisibility(View.VISIBLE);					
				}
			}else {
				vh.iv.setBackgroundResource(R.drawable.listviewitem_down);
				vh.address.setVisibility(View.GONE);
				vh.phone.setVisibility(View.GONE);
			}


			return convertView;
		}
		
		class ViewHolder {
			View iv;
			TextView desc;
			TextView address;
			TextView phone;
			TextView stagetime;
		}

	}

}
