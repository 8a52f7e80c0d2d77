/*
 * Shows a multiple-choice list of city names read from the "weizhang_cityList" entry of
 * FunctionDatas and returns the numbers of the checked cities. onCreate copies the names into
 * chooseLists in the same order as city_list, so one list position indexes both. The confirm
 * button joins the checked cityNo values into the "cityids" extra with RESULT_OK, while the left
 * button closes without setting a result. Any exception during setup is printed and the activity
 * closes.
 */
package com.draberia.webservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.draberia.R;
import com.draberia.base.BaseActivity;

import java.util.ArrayList;

public class WeiZhangCitySelectActivity extends BaseActivity implements OnItemClickListener{
	
	ChooseAdapter mChooseAdapter;
	/**
	 * Names in city_list order; the adapter shows these, and the confirm handler maps a checked
	 * position back to city_list.
	 */
	ArrayList<Object> chooseLists = new ArrayList<Object>();
	ArrayList city_list = null;
	ListView listView = null;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_list_view);
		try{
			city_list = (ArrayList)FunctionDatas.get("weizhang_cityList");
			for(int i = 0; i < city_list.size(); i++){
				chooseLists.add(((ReturningWeiZhangInit.City)city_list.get(i)).cityName);
			}
			mChooseAdapter = new ChooseAdapter(this,chooseLists);
			
			
			listView = (ListView)findViewById(R.id.listview_tasklist);
			listView.setAdapter(mChooseAdapter);
			listView.setOnItemClickListener(this);
			listView.setItemsCanFocus(false);
			// Multiple-choice mode makes the ListView record checked positions, which the confirm
			// handler reads.
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
			
			
			Button leftBtn = (Button) findViewById(R.id.btn_left);
			leftBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
				
			});
			
			Button rightBtn = (Button) findViewById(R.id.btn_right);
			rightBtn.setText("确定");
			rightBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					StringBuffer city_ids_buffer = new StringBuffer();
					SparseBooleanArray array = listView.getCheckedItemPositions();
					for(int i = 0; i < array.size(); i++){
						// skip positions that were checked and then unchecked again
						if(!array.valueAt(i)){
							continue;
						}
						int index = array.keyAt(i);
						ReturningWeiZhangInit.City city  = (ReturningWeiZhangInit.City)city_list.get(index);
						// Each number gets a trailing comma: checking cities numbered "11" and
						// "13" yields "11,13,".
						city_ids_buffer.append(city.cityNo+",");
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("cityids", city_ids_buffer.toString());
					intent.putExtras(bundle);
					// RESULT_OK with the extra; closing through the left button leaves the default
					// cancelled result.
					WeiZhangCitySelectActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
				
			});
		}catch(Exception e){
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View curView=view;
        if(curView instanceof CheckedTextView){
            CheckedTextView texview = (CheckedTextView)curView;
            // Copies the list's checked state for this position onto the row's check mark.
            texview.setChecked(listView.isItemChecked(position));
        }
	}
	
	
	
	
	/**
	 * Stored as the row's tag so a recycled row reuses its CheckedTextView without casting the
	 * view again.
	 */
	public class ViewWrapper{
		private CheckedTextView mView;
		public ViewWrapper(View view){
			mView = (CheckedTextView)view;
		}
		public CheckedTextView getTextView(){
			return mView;
		}
		public void setChecked(boolean checked){
			mView.setChecked(checked);
		}
	}
	public class ChooseAdapter extends ArrayAdapter<Object>{
		Activity context;
		public ChooseAdapter(Activity context,ArrayList<Object> list){
			super(context,android.R.layout.simple_list_item_multiple_choice,list);
			this.context = context;
		}
		/**
		 * Reuses convertView when given and otherwise inflates the platform multiple-choice row;
		 * the item is cast to String, which holds because onCreate fills the list with city names.
		 */
		public View getView(int position,View convertView,ViewGroup parent){
			View row = convertView;
			ViewWrapper wrapper = null;
			if(row == null){
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(android.R.layout.simple_list_item_multiple_choice,null);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			}
			else{
				wrapper = (ViewWrapper)row.getTag();
			}
			Object info = getItem(position);
			wrapper.getTextView().setText((String)info);
			return row;
		}
	}
	
}
