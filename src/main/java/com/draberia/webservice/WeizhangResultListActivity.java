/*
 * Lists the violation records of the ReturningWeiZhangSearch stored in FunctionDatas under
 * "ReturningWeiZhangSearch", each row showing the address and the action number. onCreate copies
 * the stored records into mWeizhangInfoList, and both the adapter and onItemClick index that list
 * by position. Tapping a row opens WeizhangDetailActivity with all five fields of that record. If
 * nothing is stored under the key, the activity finishes at once, and any exception during setup
 * is printed before finishing.
 */
package com.draberia.webservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseActivity;

import java.util.ArrayList;

public class WeizhangResultListActivity  extends  BaseActivity implements OnItemClickListener{
	ReturningWeiZhangSearch mReturningWeizhangList;
	ArrayList<ReturningWeiZhangSearch.WeiZhangInfo> mWeizhangInfoList;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weizhang_list_view);
		try{
			// A fresh list, so the adapter holds its own copy and later changes to the stored list
			// do not reach it.
			mWeizhangInfoList = new ArrayList<ReturningWeiZhangSearch.WeiZhangInfo>();
			// Checks for null before casting, so an absent entry leaves the field null and leads
			// to the finish below.
			if(FunctionDatas.get("ReturningWeiZhangSearch")!=null){
				mReturningWeizhangList = (ReturningWeiZhangSearch) FunctionDatas.get("ReturningWeiZhangSearch");
			}
			if(mReturningWeizhangList==null){
				finish();
				// Returning stops setup, so no views are bound for a screen that is closing.
				return;
			}
			if(mReturningWeizhangList.weiZhangInfoList!=null){
				ArrayList<ReturningWeiZhangSearch.WeiZhangInfo> TaskInfoList = mReturningWeizhangList.weiZhangInfoList;
				for(int i=0;i<TaskInfoList.size();i++){
					mWeizhangInfoList.add(TaskInfoList.get(i));
				}
			}
			
			WeizhangInfoAdapter mTaskInfoAdapter = new WeizhangInfoAdapter(this,mWeizhangInfoList);
			ListView listView = (ListView)findViewById(R.id.listview_weizhanglist);
			listView.setAdapter(mTaskInfoAdapter);
			listView.setOnItemClickListener(this);
			
			Button leftBtn = (Button) findViewById(R.id.btn_left);
			leftBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			Button rightBtn = (Button) findViewById(R.id.btn_right);
			rightBtn.setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
			finish();
		}
	}


	/**
	 * Fills each row from one record, reusing convertView and its ViewWrapper tag when a row is
	 * recycled; for an address "X" the first line reads the label, three spaces, then "X", and the
	 * second line uses the number label with two spaces.
	 */
	public class WeizhangInfoAdapter extends ArrayAdapter<ReturningWeiZhangSearch.WeiZhangInfo>{
		Activity context;
		public WeizhangInfoAdapter(Activity context,ArrayList<ReturningWeiZhangSearch.WeiZhangInfo> list){
			super(context,R.layout.list_item,list);
			this.context = context;
		}
		public View getView(int position,View convertView,ViewGroup parent){
			View row = convertView;
			ViewWrapper wrapper = null;
			if(row == null){
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.list_item,null);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			}
			else{
				wrapper = (ViewWrapper)row.getTag();
			}
			
			ReturningWeiZhangSearch.WeiZhangInfo info = getItem(position);
			wrapper.getLicenseNo().setText("地点" + "   " + info.address);
			wrapper.getReportNo().setText("单号" + "  " + info.actionNo);
			return row;
		}
	}
	/**
	 * Looks up each TextView on first request and keeps it, so a recycled row skips repeated
	 * findViewById calls.
	 */
	public class ViewWrapper{
		private TextView mTextLicenseNo = null;
		private TextView mTextReportNo  = null;
		private TextView mTextState  = null;
		private ImageView mImageLine1 = null;
		private View mView = null;
		
		public ViewWrapper(View view){
			mView = view;
		}
		public TextView getLicenseNo(){
			if(mTextLicenseNo == null){
				mTextLicenseNo = (TextView)mView.findViewById(R.id.tv_licenseno);
			}
			return mTextLicenseNo;
		}
		public TextView getReportNo(){
			if(mTextReportNo == null){
				mTextReportNo = (TextView)mView.findViewById(R.id.tv_report);
			}
			return mTextReportNo;
		}
		public TextView getState(){
			if(mTextState == null){
				mTextState = (TextView)mView.findViewById(R.id.tv_taskstate);
			}
			return mTextState;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mWeizhangInfoList, the same list the adapter shows, so the tapped
		// row and the record passed on always match.
		ReturningWeiZhangSearch.WeiZhangInfo info = mWeizhangInfoList.get(position);
		Intent intent = new Intent(this,WeizhangDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", info.action);
		bundle.putString("actionNo", info.actionNo);
		bundle.putString("address", info.address);
		bundle.putString("time", info.time);
		bundle.putString("dealCondition", info.dealCondition);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
