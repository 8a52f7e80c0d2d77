/*
 * Shows one of seven read-only policy screens, picked by the "type_info" string extra that the
 * search menu sends. Each branch sets its own layout, adds a shared custom title bar whose back
 * image finishes the activity, and then reads objects stored in GlobalParameter under fixed keys.
 * The basic-info and subject-matter screens fill text views from the first policy record, and the
 * compulsory-insurance screen fills them from the last item-policy record. The four list screens
 * copy an array into an ArrayList and hand it to an adapter. The payment, channel and endorsement
 * screens show a message panel instead when that array is empty.
 */
package com.draberia.modes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.adapter.InsuredBusinessItemAdapter;
import com.draberia.adapter.InsuredChangeAdapter;
import com.draberia.adapter.InsuredChannelAdapter;
import com.draberia.adapter.InsuredPaidAdapter;
import com.draberia.base.BaseActivity;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.DmPlcChannel;
import com.draberia.services.pojo.DmPlcChannelList;
import com.draberia.services.pojo.DmPlcEndorse;
import com.draberia.services.pojo.DmPlcItemPolicy;
import com.draberia.services.pojo.DmPlcItemPolicyList;
import com.draberia.services.pojo.DmPlcPolicy;
import com.draberia.services.pojo.DmPlcPolicyList;
import com.draberia.services.pojo.DmPlceNDorSeList;
import com.draberia.services.pojo.IappKhzzccFee;
import com.draberia.services.pojo.IappKhzzccFeeList;

import java.util.ArrayList;

public class InsuredShowListActivity extends BaseActivity {
	/**
	 * Holds the intent that launched this screen and is read once in onCreate to get the selector.
	 */
	private Intent mIntent;
	private ListView mListView;
	/**
	 * Extra key that callers use to pass one of the seven TYPE_ values below, each of which
	 * selects one branch of onCreate.
	 */
	public static final String TYPE_TRANSFER = "type_info";
	/**
	 * Selector read from the launching intent; it is compared by string value, so callers must
	 * pass these exact constants.
	 */
	String type_info = "";
	public static final String TYPE_BASIC_INFO = "1";// 保单基本信息
	public static final String TYPE_STARDARD = "2";
	public static final String TYPE_BUSSINESS = "3";
	public static final String TYPE_TRAFFIC = "4";
	public static final String TYPE_PAIDHIS = "5";
	public static final String TYPE_CHANEL = "6";
	public static final String TYPE_CHANGE = "7";

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Android requires window features to be requested before any content is added, so this
		// call must stay ahead of every setContentView below.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		mIntent = getIntent();
		type_info = mIntent.getStringExtra(TYPE_TRANSFER);
		
		// An empty selector returns here before any layout is set, so the window shows no content.
		if("".equals(type_info)){
			return;
		}
		if(type_info.equals(TYPE_BASIC_INFO)){
			
			setContentView(R.layout.insured_basic_info);
			// The title bar layout is installed only after setContentView, and the title text and
			// back image looked up next live in that title bar, so these lookups must follow this
			// call.
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE,
					R.layout.life_default_titlebar);
			TextView mText = (TextView) findViewById(R.id.life_default_title);
			mText.setText("保单基本信息");
			ImageView mReturnImg = (ImageView) findViewById(R.id.return_back_img);
			mReturnImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InsuredShowListActivity.this.finish();
				}
			});
			// Runs after the layout is inflated because it looks up the detail text views by id.
			initBasicInfo();
			
		}else if(type_info.equals(TYPE_STARDARD)){
			setContentView(R.layout.insured_biao_info);
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE,
					R.layout.life_default_titlebar);
			TextView mText = (TextView) findViewById(R.id.life_default_title);
			mText.setText("标的信息");
			ImageView mReturnImg = (ImageView) findViewById(R.id.return_back_img);
			mReturnImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InsuredShowListActivity.this.finish();
				}
			});
			initBaoInfo();
		
		}else if(type_info.equals(TYPE_BUSSINESS)){
			setContentView(R.layout.insured_search_list);
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE,
					R.layout.life_default_titlebar);
			TextView mText = (TextView) findViewById(R.id.life_default_title);
			mText.setText("商业险种信息");
			ImageView mReturnImg = (ImageView) findViewById(R.id.return_back_img);
			mReturnImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InsuredShowListActivity.this.finish();
				}
			});
			// Local variable that shadows the mListView field, so the field is not set by this
			// branch.
			ListView mListView = (ListView)findViewById(R.id.mysearch_res_list);
			// If nothing is stored under this key, the branch shows the layout with an empty list
			// and no message.
			DmPlcItemPolicyList dmPlcItemPolicyList = (DmPlcItemPolicyList) GlobalParameter.get("key_dmplcitempolicy");
			if(dmPlcItemPolicyList!=null){
				DmPlcItemPolicy[] aPlcItems = dmPlcItemPolicyList.getDmPlcItemPolicy();
				if(aPlcItems!=null){
					// Copies the array into a list because rows are removed below, and an array
					// cannot shrink.
					ArrayList<DmPlcItemPolicy> mDmPlcList = new ArrayList<DmPlcItemPolicy>();
					for(int i=0;i<aPlcItems.length;i++){
						mDmPlcList.add(aPlcItems[i]);
						// Debug log of each row's kindCode, index and kindName under the "test"
						// tag.
						Log.d("test", "aPlcItems[i]"+aPlcItems[i].kindCode+i+aPlcItems[i].kindName);
						
					}
					if(mDmPlcList!=null){
						// 去除险别代码为050100的记录
						for(int i=0;i<mDmPlcList.size();i++){
							DmPlcItemPolicy  mPoint = mDmPlcList.get(i);
							// Each row needs a non-null kindCode, because equals is called on it.
							if(mPoint.kindCode.equals("050100")){
								// After a removal the next element shifts into slot i, so i is
								// stepped back to test that slot again. With [A, X, X, B], where X
								// has code "050100", index 1 is removed, i returns to 1, the
								// second X is removed as well, and then B is checked. Without i--
								// the second X would be skipped.
								mDmPlcList.remove(i--);
							}
						}
						InsuredBusinessItemAdapter mItemAdapter = new InsuredBusinessItemAdapter(this, mDmPlcList);
						mListView.setAdapter(mItemAdapter);
					}
				}
				
			}
			
		}else if(type_info.equals(TYPE_TRAFFIC)){
			setContentView(R.layout.insured_traffic_info);
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE,
					R.layout.life_default_titlebar);
			TextView mText = (TextView) findViewById(R.id.life_default_title);
			mText.setText("交强险信息");
			ImageView mReturnImg = (ImageView) findViewById(R.id.return_back_img);
			mReturnImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InsuredShowListActivity.this.finish();
				}
			});
			initTrafficInfo();
		
			
		}else if(type_info.equals(TYPE_PAIDHIS)){
			// Payment history reuses the channel list layout, so it shares the list id and message
			// panel ids with the channel branch.
			setContentView(R.layout.insured_channel_list);
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE,
					R.layout.life_default_titlebar);
			TextView mText = (TextView) findViewById(R.id.life_default_title);
			mText.setText("缴费信息");
			ImageView mReturnImg = (ImageView) findViewById(R.id.return_back_img);
			mReturnImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InsuredShowListActivity.this.finish();
				}
			});
			ListView ListView1 = (ListView)findViewById(R.id.mysearch_paid_list);
			IappKhzzccFeeList iappKhzzccList = (IappKhzzccFeeList) GlobalParameter.get("key_iappkhzzccfee");
			if(iappKhzzccList!=null){
				IappKhzzccFee[] iappKhzzccs = iappKhzzccList.getIappKhzzccFee();
				if(iappKhzzccs!=null){
					ArrayList<IappKhzzccFee>  iappKhArry = new ArrayList<IappKhzzccFee>();
					for(int i=0;i<iappKhzzccs.length;i++){
						iappKhArry.add(iappKhzzccs[i]);
					}
					// An empty fee array shows the message panel instead of a list. A missing list
					// object or a null array shows neither.
					if(iappKhArry!=null&&iappKhArry.size()>0){
						InsuredPaidAdapter mItemAdapter = new InsuredPaidAdapter(this, iappKhArry);
						ListView1.setAdapter(mItemAdapter);
					}else{
						LinearLayout mLayout = (LinearLayout)findViewById(R.id.show_message_toast);
						mLayout.setVisibility(View.VISIBLE);
						TextView aShowContent = (TextView) findViewById(R.id.toast_messge);
						aShowContent.setText("当前保单没有缴费信息记录");
					}
				}
			}
		}else if(type_info.equals(TYPE_CHANEL)){
			setContentView(R.layout.insured_channel_list);
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE,
					R.layout.life_default_titlebar);
			TextView mText = (TextView) findViewById(R.id.life_default_title);
			mText.setText("渠道信息");
			ImageView mReturnImg = (ImageView) findViewById(R.id.return_back_img);
			mReturnImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InsuredShowListActivity.this.finish();
				}
			});
			ListView ListView1 = (ListView)findViewById(R.id.mysearch_paid_list);
			DmPlcChannelList dmplcchannelList = (DmPlcChannelList) GlobalParameter.get("key_dmplcchannel");
			if(dmplcchannelList!=null){
				DmPlcChannel[] iappkhzzccs = dmplcchannelList.getDmPlcChannel();
				if(iappkhzzccs!=null){
					ArrayList<DmPlcChannel>  dmplcchannelArry = new ArrayList<DmPlcChannel>();
					for(int i=0;i<iappkhzzccs.length;i++){
						dmplcchannelArry.add(iappkhzzccs[i]);
					}
					// Same pattern as the payment branch: it uses the adapter when there are rows
					// and shows the message panel when the array is empty.
					if(dmplcchannelArry!=null&&dmplcchannelArry.size()>0){
						InsuredChannelAdapter mItemAdapter = new InsuredChannelAdapter(this, dmplcchannelArry);
						ListView1.setAdapter(mItemAdapter);
					}else{
						LinearLayout mLayout = (LinearLayout)findViewById(R.id.show_message_toast);
						mLayout.setVisibility(View.VISIBLE);
						TextView aShowContent = (TextView) findViewById(R.id.toast_messge);
						aShowContent.setText("当前保单没有渠道信息记录");
					}
				}
			}
		}else if(type_info.equals(TYPE_CHANGE)){
			// The endorsement screen uses its own layout but looks up the same list and
			// message-panel ids as the two branches above.
			setContentView(R.layout.insured_paidinfo_list);
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE,
					R.layout.life_default_titlebar);
			TextView mText = (TextView) findViewById(R.id.life_default_title);
			mText.setText("批改信息");
			ImageView mReturnImg = (ImageView) findViewById(R.id.return_back_img);
			mReturnImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InsuredShowListActivity.this.finish();
				}
			});
			ListView ListView1 = (ListView)findViewById(R.id.mysearch_paid_list);
			DmPlceNDorSeList dmplcendorseList = (DmPlceNDorSeList) GlobalParameter.get("key_dmplcendorse");
			if(dmplcendorseList!=null){
				DmPlcEndorse[] dmplcendorses = dmplcendorseList.getDmPlcEndorse();
				if(dmplcendorses!=null){
					ArrayList<DmPlcEndorse>  dmplcchannelArry = new ArrayList<DmPlcEndorse>();
					for(int i=0;i<dmplcendorses.length;i++){
						dmplcchannelArry.add(dmplcendorses[i]);
					}
					if(dmplcchannelArry!=null&&dmplcchannelArry.size()>0){
						InsuredChangeAdapter mItemAdapter = new InsuredChangeAdapter(this, dmplcchannelArry);
						ListView1.setAdapter(mItemAdapter);
					}else{
						LinearLayout mLayout = (LinearLayout)findViewById(R.id.show_message_toast);
						mLayout.setVisibility(View.VISIBLE);
						TextView aShowContent = (TextView) findViewById(R.id.toast_messge);
						aShowContent.setText("当前保单没有批改信息记录");
					}
				}
			}
			
			
		}
	}
	/**
	 * 基本信息
	 */
	private void initBasicInfo() {
		
		// Reads the policy list stored under "key_dmplcpolicy", which is the same key initBaoInfo
		// reads.
		DmPlcPolicyList mDmPlcPloyList = (DmPlcPolicyList)GlobalParameter.get("key_dmplcpolicy");
		if(mDmPlcPloyList!=null){
			DmPlcPolicy[] mDmPlcPloys = mDmPlcPloyList.getDmPlcPolicy();
			if(mDmPlcPloys!=null){
				// Only index 0 is shown, so the array must hold at least one element; an empty
				// array makes this index out of bounds.
				DmPlcPolicy mDmPlcPloy = mDmPlcPloys[0];//目前只获取第一行基本信息列表
				TextView aInsuredNum = (TextView) findViewById(R.id.insured_num_basic);
				TextView aInsuredName = (TextView) findViewById(R.id.insured_name_basic);
				TextView aInsuredDuring = (TextView) findViewById(R.id.insured_during_basic);
				TextView aInsuredBegin = (TextView) findViewById(R.id.insured_begin_basic);
				TextView aInsuredState = (TextView) findViewById(R.id.insured_state_basic);
				TextView aInsuredByName = (TextView) findViewById(R.id.insure_name_base);
				TextView aInsuredId = (TextView) findViewById(R.id.insured_id_basic);
				TextView aInsurededName = (TextView) findViewById(R.id.insured_insuredname_basic);
				// A null first record leaves all eight text views at their layout defaults.
				if (mDmPlcPloy!=null) {
					aInsuredNum.setText(mDmPlcPloy.policyNo);
					aInsuredName.setText(mDmPlcPloy.policyName);
					aInsuredDuring.setText(mDmPlcPloy.endDate);
					aInsuredBegin.setText(mDmPlcPloy.startDate);
					aInsuredState.setText(mDmPlcPloy.policyState);
					aInsuredByName.setText(mDmPlcPloy.appliName);
					aInsuredState.setText(mDmPlcPloy.policyState);
					aInsurededName.setText(mDmPlcPloy.insuredName);
					aInsuredId.setText(mDmPlcPloy.identifyNumber);
				}
			}
		}
	
	}
	/**
	 * 标的信息
	 */
	private void initBaoInfo() {
		// The text views are looked up before the null checks, so they exist even when no policy
		// data is stored.
		DmPlcPolicyList mDmPlcPloyList = (DmPlcPolicyList)GlobalParameter.get("key_dmplcpolicy");
		TextView aBiaoCardNum = (TextView) findViewById(R.id.biao_card_num);
		TextView aInsuredRound = (TextView) findViewById(R.id.biao_round_num);
		TextView aInsuredEngine = (TextView) findViewById(R.id.biao_engine_card);
		TextView aInsuredLoad = (TextView) findViewById(R.id.biao_car_load);
		TextView aInsuredCount = (TextView) findViewById(R.id.biao_card_count);
		TextView aInsuredCarType = (TextView) findViewById(R.id.biao_car_type);
		TextView aInsuredCaruse = (TextView) findViewById(R.id.car_type_use);
		if(mDmPlcPloyList!=null){
			DmPlcPolicy[] mDmPlcPloys = mDmPlcPloyList.getDmPlcPolicy();
			if(mDmPlcPloys!=null){
				// Like initBasicInfo, this reads only the first policy record and needs a
				// non-empty array.
				DmPlcPolicy mDmPlcPloy = mDmPlcPloys[0];
				if(mDmPlcPloy!=null){
					aBiaoCardNum.setText(mDmPlcPloy.licenseNo);
					aInsuredRound.setText(mDmPlcPloy.frameNo);
					aInsuredEngine.setText(mDmPlcPloy.engineNo);
					aInsuredLoad.setText(mDmPlcPloy.seatCount);
					aInsuredCount.setText(mDmPlcPloy.tonCount);
					aInsuredCarType.setText(mDmPlcPloy.carType);
					aInsuredCaruse.setText(mDmPlcPloy.userNature);
				}
			}
		}
	}
	/**
	 * 交强险信息
	 */
	private void initTrafficInfo() {
		// Reads the same item-policy list as the commercial-coverage branch, but it shows a single
		// row instead of a list.
		DmPlcItemPolicyList dmPlcItemPolicyList = (DmPlcItemPolicyList) GlobalParameter
				.get("key_dmplcitempolicy");
		if (dmPlcItemPolicyList != null) {
			DmPlcItemPolicy[] dmPlcItemPolicy = dmPlcItemPolicyList
					.getDmPlcItemPolicy();
			if (dmPlcItemPolicy != null) {
				// Takes the last element rather than the first. An array of length 3 gives index
				// 2, and an empty array gives index -1, which is out of bounds.
				DmPlcItemPolicy mPlcItem = dmPlcItemPolicy[dmPlcItemPolicy.length - 1];
				TextView aTrafficPro = (TextView) findViewById(R.id.traffic_insured_pro);
				TextView aTrafficInfo = (TextView) findViewById(R.id.traffic_converage);
				TextView aTranfficStandard = (TextView) findViewById(R.id.traffic_standard);
				TextView aTrafficRealFee = (TextView) findViewById(R.id.traffic_gived_free);
				TextView aTrafficFloatRate = (TextView) findViewById(R.id.trffic_float_fee);
				TextView aFloatTrafficWhy = (TextView) findViewById(R.id.traffic_float_why);
				if (mPlcItem != null) {
					aTrafficPro.setText(mPlcItem.kindName);
					aTrafficInfo.setText(mPlcItem.amount);
					aTranfficStandard.setText(mPlcItem.benchMarkPremium);
					aTrafficFloatRate.setText(mPlcItem.adjustRate);
					aTrafficRealFee.setText(mPlcItem.preMium);
					aFloatTrafficWhy.setText(mPlcItem.rate);
				}

			}
		}
	}
}
