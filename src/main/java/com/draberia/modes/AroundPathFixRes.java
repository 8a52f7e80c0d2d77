/*
 * Shows the result of a single search. onCreate reads "search_id" from the intent extras, builds a
 * RequestPath with that id, empty coordinates and type "1", and queues it. handleMessage shows the
 * "rspDesc" text of a REQ_00029 reply in an alert, then passes every message on to the base class.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.request.RequestPath;

/**
 * 路径与维修点搜索结果
 *
 */
public class AroundPathFixRes extends  BaseAcivityWithTitle{
	public static final String mSearchId = "search_id";
	private TextView mPathShow;
	private Button mBtn;
	RequestPath mPath = null;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.initId(R.layout.around_path_res);
		super.onCreate(icicle);
		
		super.setTileName("搜索结果列表");
		
		findViews();
		Intent mIntent = getIntent();
		// "0" stays the id only when the intent has no extras; a bundle without the key yields
		// null.
		String getId = "0";
		if(mIntent!=null){
			Bundle aBundle = mIntent.getExtras();
			if(aBundle!=null){
				getId = aBundle.getString(mSearchId);
			}
			
			// 发起网络请求
			mPath = new RequestPath();
			// Coordinates are left empty; only the id and type "1" identify the search.
			mPath.id = getId; 
			mPath.latitude = "";
			mPath.longitude = "";
			mPath.type = "1";
			MultiObjeReq mAdapter = new MultiObjeReq(mPath,this);
			NetTask task = new NetTask(mAdapter);
			addTask(task);
		}
	}
	private void findViews() {
		mPathShow = (TextView)findViewById(R.id.show_path_fix);
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		Bundle aBundle = msg.getData();
		if(msg.obj.equals("REQ_00029")){
			showAlert(aBundle.getString("rspDesc"));
		}
		return super.handleMessage(msg);
	}
	
}
