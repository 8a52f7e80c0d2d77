/*
 * Lets the user drill down from countries to provinces to cities, fetching each list from the
 * weather web service, and returns the chosen id and name to the caller. clickCount holds the
 * current level (0 country, 1 province, 2 city). It selects the title, which stored list fills the
 * shared chooseLists behind the adapter, and what a tap does. Replies arrive in handleMessage,
 * which stores the list, sets the level and redraws; the back button steps up one level or closes
 * the screen.
 */
package com.draberia.webservice.weather;

import com.draberia.data.ServerSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.draberia.R;
import com.draberia.base.BaseActivity;
import com.draberia.webservice.ExtendsFunctionService;
import com.draberia.webservice.ExtendsFunctionServiceImpl;
import com.draberia.webservice.GlobalData;
import com.draberia.webservice.RequestWeatherCityParam;
import com.draberia.webservice.RequestWeatherProvinceParam;
import com.draberia.webservice.ReturningBean;
import com.draberia.webservice.ReturningWeatherCity;
import com.draberia.webservice.ReturningWeatherCountry;
import com.draberia.webservice.ReturningWeatherProvince;

import java.util.ArrayList;

public class WeatherCitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	ChooseAdapter mChooseAdapter;
	ArrayList<Object> chooseLists = new ArrayList<Object>();
	ArrayList countryList		= new ArrayList();
	ArrayList provinceList	= new ArrayList();
	ArrayList cityList		= new ArrayList();
	ListView listView = null;
	String[] titles = new String[]{"选择国家","选择省份","选择城市"};
	/**
	 * Current level and index into titles. Only handleMessage raises it, when a reply arrives, and
	 * only the back button lowers it.
	 */
	int clickCount = 0;
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.task_list_view);
		setTitle(titles[clickCount]);
		try {
			chooseLists = new ArrayList<Object>();
			// The adapter keeps chooseLists as its backing list. progressClickAndBackListener must
			// therefore clear and refill this same list, not replace it, before calling
			// notifyDataSetChanged.
			mChooseAdapter = new ChooseAdapter(this, chooseLists);
			listView = (ListView)this.findViewById(R.id.listview_tasklist);
			listView.setAdapter(mChooseAdapter);
			listView.setOnItemClickListener(this);
			listView.setItemsCanFocus(false);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			Button leftBtn = (Button) findViewById(R.id.btn_left);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Going back redraws the upper level's list that is already stored, without a
					// new request.
					if( clickCount != 0 )
					{
						clickCount--;
						progressClickAndBackListener();
					}
					else
					  finish();
				}
			});
			Button rightBtn = (Button) findViewById(R.id.btn_right);
			rightBtn.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		// The country list arrives later as message 60001; until then the list view is empty.
		startGetCountry();
	}
	/*前后切换国家，省份，城市逻辑*/
	private void progressClickAndBackListener()
	{
		setTitle(titles[clickCount]);
		chooseLists.clear();
		switch( clickCount )
		{
			//下载国家列表处理
			case 0:
			{
				for( int j=0; j < countryList.size(); j++)
			        chooseLists.add(((ReturningWeatherCountry.Country)countryList.get(j)).countryName);		
				break;
			}
			//下载省份列表处理
			case 1:
			{
				chooseLists.clear();
				for( int j=0; j < provinceList.size(); j++)
			        chooseLists.add(((ReturningWeatherProvince.Province)provinceList.get(j)).provinceName);
				break;
			}
			//下载城市列表处理
			case 2:
			{
				chooseLists.clear();
				for( int i=0; i < cityList.size(); i++)	
					 chooseLists.add(((ReturningWeatherCity.City)cityList.get(i)).cityName);
				break;
			}
			default:
			{
				for( int j=0; j < countryList.size(); j++)
			        chooseLists.add(((ReturningWeatherCountry.Country)countryList.get(j)).countryName);		
				break;
			}
		}		    
		
		mChooseAdapter.notifyDataSetChanged();
		listView.clearChoices();
	}
    //下载国家列表请求
	private void startGetCountry()
	{
		// 设置服务器地址
		GlobalData.setServerUrl(ServerSetting.url("http://203.0.113.10:8080/cpwebxmlweather/services/CPWEATHERWSServerInterface"));
		// 获取对某一显示组件刷新的服务接口实例
		ExtendsFunctionService service = new ExtendsFunctionServiceImpl(this);
		// 调用国家相关实例的方法
		service.requestWeatherCounty();
	}
	//下载省列表请求
	private void startGetProvince(String countryId)
	{
		
		RequestWeatherProvinceParam provinceparam = new RequestWeatherProvinceParam();
		provinceparam.countryId = countryId;
		// 设置服务器地址
		GlobalData.setServerUrl(ServerSetting.url("http://203.0.113.10:8080/cpwebxmlweather/services/CPWEATHERWSServerInterface"));
		// 获取对某一显示组件刷新的服务接口实例
		ExtendsFunctionService service = new ExtendsFunctionServiceImpl(this);
		// 调用省份相关实例的方法
		service.requestWeatherProvince(provinceparam);
	}
	//下载城市列表请求
	private void startGetCity(String provinceId)
	{
		// 指定请求参数实例
		RequestWeatherCityParam cityparam = new RequestWeatherCityParam();
		cityparam.provinceId = provinceId;
		// 设置服务器地址
		GlobalData.setServerUrl(ServerSetting.url("http://203.0.113.10:8080/cpwebxmlweather/services/CPWEATHERWSServerInterface"));
		// 获取对某一显示组件刷新的服务接口实例
		ExtendsFunctionService service = new ExtendsFunctionServiceImpl(this);
		// 调用城市相关实例的方法
		service.requestWeatherCity(cityparam);
	}	
	/**
	 * The level advances only when the matching reply arrives, so a slow or failed request leaves
	 * the current list on screen. A null bean returns false and changes nothing.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 国家信息
		if (msg.what == 60001) {
			ReturningBean ret = ((ReturningBean) msg.getData()
					.getParcelable((ReturningBean.RET_RETURNING)));
			if (ret == null)
				return false;
			if (ret instanceof ReturningWeatherCountry) {
				ReturningWeatherCountry weatherCountry = (ReturningWeatherCountry) ret;
				countryList = weatherCountry.countryList;
				progressClickAndBackListener();
			}
		}
		// 省份信息
		else if (msg.what == 60002)
		{
			ReturningBean ret = ((ReturningBean) msg.getData().getParcelable((ReturningBean.RET_RETURNING)));
			if( ret == null ) return false;
		    if( ret instanceof ReturningWeatherProvince )
			{
		    	ReturningWeatherProvince weatherProvince = (ReturningWeatherProvince)ret;
		    	provinceList = weatherProvince.provinceList;
		    	clickCount = 1;
		    	progressClickAndBackListener();		
		    }
 	    }
		// 城市信息
		else if( msg.what == 60003 )
		{
			ReturningBean ret = ((ReturningBean)msg.getData().getParcelable((ReturningBean.RET_RETURNING)));
			if( ret == null ) return false;
		    if( ret instanceof ReturningWeatherCity )
			{
		    	ReturningWeatherCity weatherCity = (ReturningWeatherCity)ret;
		    	cityList = weatherCity.cityList;
		    	clickCount = 2;
		    	progressClickAndBackListener();
		    }
		}
		return true;
	}	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id)
	{
		// position indexes the stored list of the current level, which is valid because
		// chooseLists is built from that list in order.
		if( clickCount == 0)
		{
			ReturningWeatherCountry.Country selColuntry = (ReturningWeatherCountry.Country)countryList.get(position);
			startGetProvince(selColuntry.countryId);
		}
		else if( clickCount == 1 )
		{
			//foreign为"1"时继续下载城市列表，否则直接返回所选省份
			ReturningWeatherProvince.Province selProvince = (ReturningWeatherProvince.Province)provinceList.get(position);
			// The foreign value must be non-null here. For any value other than "1", the province
			// itself is returned, with its provinceId used as the city id.
			if( selProvince.foreign.equals("1"))
			  startGetCity(selProvince.provinceId);
			else
			{
				// The extras use the keys that WeatherActivity.onActivityResult reads; that method
				// derives the AQI query name from the name.
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString(WeatherActivity.CITY_ID, selProvince.provinceId);
				bundle.putString(WeatherActivity.CITY_NAME, selProvince.provinceName);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK,intent);
				finish();
			}			
		}
		else if( clickCount == 2 )
		{
			ReturningWeatherCity.City selCity = (ReturningWeatherCity.City)cityList.get(position);	
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString(WeatherActivity.CITY_ID, selCity.cityId);
			bundle.putString(WeatherActivity.CITY_NAME, selCity.cityName);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}
	/**
	 * 关于列表的Adapter
	 */
	public class ChooseAdapter extends ArrayAdapter<Object>
	{
		Activity context;
		public ChooseAdapter(Activity context,ArrayList<Object> chooseLists) {
			super(context,android.R.layout.simple_list_item_single_choice,chooseLists);
			this.context = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewWrapper wrapper = null;
			
			// A new row is inflated only when no recycled view is given; its ViewWrapper is kept
			// in the tag and reused on later calls.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) row.getTag();
			}
			Object info = getItem(position);
			wrapper.getTextView().setText((String)info);
		    return (row);
		}
	}
	
	/**
	 * The cast in the constructor holds because the root of simple_list_item_single_choice is a
	 * CheckedTextView.
	 */
	public class ViewWrapper {
		private CheckedTextView mView = null;
		public ViewWrapper(View view) {
			mView = (CheckedTextView)view;
		}
		public CheckedTextView getTextView() {
			return mView;
		}
	}
}
