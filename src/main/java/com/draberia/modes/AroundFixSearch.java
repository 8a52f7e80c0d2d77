/*
 * Lists the repair shops found by the search screen. The list is read from GlobalParameter under
 * "around_paid_around_four_factory", the key AroundFixS fills just before starting this activity.
 * It is handed to AroundScopeAdapter, which backs the ListView.
 */
package com.draberia.modes;

import android.os.Bundle;
import android.widget.ListView;

import com.draberia.R;
import com.draberia.adapter.AroundScopeAdapter;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.PrplflintErestPoint;

import java.util.ArrayList;

public class AroundFixSearch extends BaseAcivityWithTitle {
	private ListView mListHasBind; 
	private AroundScopeAdapter mAdapterScope;
    public static final String SHOW_TYPE = "show_type";
    public static final String SHOW_TYPE_Around_COPE = "show_type_cope";
    public static final String SHOW_TYPE_Around_FIX = "show_type_fix";
    
	
	@Override
  	public void onCreate(Bundle savedInstanceState) {
      	super.initId(R.layout.show_around_detail);
      	super.onCreate(savedInstanceState);
      	super.setTileName("搜索结果列表");
      	super.setRightBtnGone();
      	
      	mListHasBind = (ListView) findViewById(R.id.life_omn_list_listview);
      	
      	ArrayList<PrplflintErestPoint> aArrayList = new ArrayList();
      	// Nothing is fetched here, so the list must already be in GlobalParameter when this screen
      	// opens.
      	aArrayList = (ArrayList) GlobalParameter.get("around_paid_around_four_factory");
      	mAdapterScope = new AroundScopeAdapter(this, aArrayList);  			
      	mListHasBind.setAdapter(mAdapterScope);
	}}
