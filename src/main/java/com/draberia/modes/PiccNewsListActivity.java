/*
 * Lists the news-flash items stored in GlobalParameter under KEY_NEWS_FLASH and opens
 * PiccNewsDetailActivity for the item the user taps. The same ArrayList backs NewsInfoAdapter and
 * onItemClick, so a list position maps straight to its Message. Each row is a news_list_item view
 * showing the title and creation date, and ViewWrapper caches its text views in the row's tag.
 */
package com.draberia.modes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.Message;
import com.draberia.services.response.ResponseNewsFlash;

import java.util.ArrayList;

public class PiccNewsListActivity   extends BaseAcivityWithTitle implements AdapterView.OnItemClickListener{
	/**
	 * Holds com.draberia.services.pojo.Message objects; both the adapter and the click handler
	 * cast items to that type.
	 */
	ArrayList newsList;
    NewsInfoAdapter newsInfoAdapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.news_list_view);
		super.onCreate(savedInstanceState);			
        super.setTileName("人保快讯");
        super.setRightBtnGone();

 
        // When no response is stored, an empty list is used and an alert tells the user there are
        // no items.
        ResponseNewsFlash respNews = (ResponseNewsFlash)GlobalParameter.get("KEY_NEWS_FLASH");
        if(respNews!=null)
        	newsList = respNews.messageList.message; 
        else{
        	newsList =new ArrayList();
        }
        
        
        
        if(newsInfoAdapter==null)
		 newsInfoAdapter = new NewsInfoAdapter(this, newsList);    
         ListView listview =
         (ListView) findViewById(R.id.listview_newslist); 
         listview.setOnItemClickListener(this);
         listview.setAdapter(newsInfoAdapter);

         if(newsList.size() ==0){
         	showAlert("快讯条目为空！");		
         }
         
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
	
		com.draberia.services.pojo.Message curmessage = 
				(com.draberia.services.pojo.Message)newsList.get(position);
		// The detail screen receives title, date and content as bundle strings under those keys.
		Intent intent = new Intent(this, PiccNewsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", curmessage.msgTitle);
		bundle.putString("date", curmessage.crtDate);
		bundle.putString("content", curmessage.msgContent);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public class NewsInfoAdapter extends ArrayAdapter<Object>{
		Activity context;
		
		public NewsInfoAdapter(Activity context, ArrayList<Object> list) {
			super(context, R.layout.news_list_item, list);
			this.context = context;
		}
		
		@Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		    // Recycled rows already carry a ViewWrapper in their tag, so only new rows are
		    // inflated and wrapped.
		    View row = convertView;
		    ViewWrapper wrapper;
		
		    if (convertView == null) {
				row = getLayoutInflater().inflate(R.layout.news_list_item, null);
                wrapper = new ViewWrapper(row);
		      row.setTag(wrapper);
		    } else {
		      wrapper = (ViewWrapper) row.getTag();
		    }
		    
		     Object info = getItem(position);
		     com.draberia.services.pojo.Message curmessage = 
		    		 	(com.draberia.services.pojo.Message)info ;
		           
             wrapper.getmNewsTitle().setText(curmessage.msgTitle);
		       wrapper.getmNewsDate().setText(curmessage.crtDate);
		       
		      return row;
		
		  }


	}
	


	/**
	 * Holds a row view and looks up each TextView only on first use, so reused rows skip
	 * findViewById.
	 */
	public class ViewWrapper {
		private View mView;
		private TextView mNewsTitle;
		private TextView mNewsDate;
		
		public ViewWrapper(View view) {
		    this.mView = view;
		  }
		
		public TextView getmNewsTitle() {
			if(mNewsTitle == null) mNewsTitle = (TextView) mView.findViewById(R.id.news_item_title);
			return mNewsTitle;
		}
	
		public TextView getmNewsDate() {
			if(mNewsDate == null)
			{
				mNewsDate = (TextView) mView.findViewById(R.id.news_item_date);
			}
			return mNewsDate;
		}
		
	}
	
	
	
	

}
