/*
 * Menu of twelve nearby-search categories, each row showing an icon and a label. Rows 0 and 1 open
 * AroundPaidSale with picc_type "3" or "4", and row 2 opens AroundFixS. Every other row opens
 * MapOtherActivity with the row's label as "local_name".
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边搜索
 */
public class AroundSearchActivity extends BaseAcivityWithTitle {
	private ListView mListShowView;
	private String[] mItemNames = new String[] {
			"人保营业网点",
			"人保理赔网点",
			"人保合作4S店和协作修理厂",
			"加油站",
			"停车场",
			"餐厅",
			"咖啡厅",
			"银行",
			"ATM",
			"宾馆",
			"邮局",
			"超市"
	};
	
	/**
	 * Icons parallel to mItemNames. getData reads cell_icons[i] for each name, so both arrays need
	 * the same length and order.
	 */
	Object[] cell_icons = new Object[]{
			R.drawable.bg_picc,
			R.drawable.bg_picc,
			R.drawable.bg_picc,
			R.drawable.oil_img,
			R.drawable.park,
			R.drawable.lunch_room,
			R.drawable.cafe_img,
			R.drawable.bank_img,
			R.drawable.atm_img_around,
			R.drawable.hotel_img_around,
			R.drawable.post_around_office,
			R.drawable.supermarket_img
	};
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.around_search);
        super.onCreate(savedInstanceState);
        
        super.setTileName("周边搜索");
        super.setRightBtnGone();
        init();
    }
	private void init() {
		mListShowView = (ListView)findViewById(R.id.around_search_list);
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.around_search_adapter, 
				new String[]{"PIC","TITLE"}, new int[]{R.id.show_bg_img,R.id.insured_num_basic});
		mListShowView.setAdapter(adapter);
		mListShowView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// A single Intent is reused for every tap, so extras put by earlier taps stay on it.
			Intent mIntent = new Intent(); 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				if(position == 0){
					mIntent.setClass(AroundSearchActivity.this, AroundPaidSale.class);
					mIntent.putExtra("picc_type", AroundPaidSale.PICC_TYPE_BUSINESS);
					startActivity(mIntent);
				}else if(position == 2){
					mIntent.setClass(AroundSearchActivity.this, AroundFixS.class);
					startActivity(mIntent);
				}else if(position ==1){
					mIntent.setClass(AroundSearchActivity.this, AroundPaidSale.class);
					mIntent.putExtra("picc_type", AroundPaidSale.PICC_TYPE_SEARCH);
					startActivity(mIntent);
				}else{
					mIntent.setClass(AroundSearchActivity.this, MapOtherActivity.class);
					// Row positions match mItemNames indexes because getData builds the rows in
					// array order; for example, row 3 sends "加油站".
					mIntent.putExtra("local_name", mItemNames[position]); 
					startActivity(mIntent);
				}
				
			}
		});
	}
	/**
	 * Each row is a map with the icon under "PIC" and the label under "TITLE", which the
	 * SimpleAdapter binds to show_bg_img and insured_num_basic.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for(int i = 0; i < mItemNames.length; ++i) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("PIC", cell_icons[i]);
			map.put("TITLE", mItemNames[i]);
			data.add(map);
		}
		return data;
	}
}
