/*
 * Lists claim cases for the logged-in licence number and lets the user open a follow-up screen for
 * cases in state 0 or 5. The flag from CourierActivity picks the case type sent to the server and,
 * on click, whether the evidence-upload or the account-entry path is taken. In real mode requests
 * go through addTask, and their replies come back in handleMessage, which tells them apart by
 * msg.obj and opens the next screen for request code 998. In simulate mode data comes from asset
 * files, the next screen starts without a result, and changes are picked up in onResume through
 * GlobalParameter values.
 */
package com.draberia.agentcliaim;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.TaskInfo;
import com.draberia.services.request.RequestAgentClaim;
import com.draberia.services.request.RequstAccount;
import com.draberia.services.request.ReuqestSimple;
import com.draberia.services.response.ResponseAgentClaim;
import com.draberia.services.response.ResponseSetAccount;
import com.draberia.services.response.ResponseSimple;
import com.draberia.utils.ResourceManager;
import com.google.gson.Gson;

import java.util.ArrayList;

//案件列表
public class CourierTaskListActivity extends BaseAcivityWithTitle implements
		AdapterView.OnItemClickListener {

	public static final String CARD_NUM_DATA = "card_num_data";
	public static final String CARD_REGISTNO = "card_reg_data";
	private ListView mListView;
	private TaskAdapter tadapter;
	private ArrayList<TaskInfo> tasks;
	private RequestAgentClaim mRequestAgentObj;
	private ResponseAgentClaim mResAgentClaim;
	private String mRegsterNo = "";

	private RequstAccount mRequestAccount;
	private ReuqestSimple mRequestSimple;

	private ResponseSetAccount mResSetAccount;
	private ResponseSimple mResponseSimple;

	/**
	 * Stays -1 when the intent carries no flag; then no caseType is set and clicks start nothing.
	 */
	private int flag = -1;// 存储当前的按钮请求是哪个模块 电子速递员 or 赔付账号

	/**
	 * Read once in onCreate from DataSharedPre; it decides between asset and server loading for
	 * the whole life of the screen.
	 */
	private boolean isSimulate = false;
	/**
	 * Index of the case clicked in real mode; onActivityResult marks this row as under review.
	 */
	int mChangeColorPosition = 0;
	private int i = 0;
	/**
	 * Index of the case clicked in simulate mode; changeData updates this row.
	 */
	int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initId(R.layout.getting_matiral_list);
		super.onCreate(savedInstanceState);
		super.setTileName("案件列表");
		mRight.setText("刷新");
		mListView = (ListView) findViewById(R.id.matiral_list);
		tadapter = new TaskAdapter();
		mListView.setOnItemClickListener(this);
		isSimulate = DataSharedPre.getInstance().getIsSimulate(this);
		flag = getIntent().getIntExtra(CourierActivity.COURIER_FLAG, -1);

		if (isSimulate) {
			mTextTile.setText(R.string.simulate_sdy);
			loadDataFromLocal();
		} else {
			getDataFromServer();
		}
		mRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isSimulate){
					loadDataFromLocal();
					// In simulate mode a refresh reloads the asset list, which drops earlier local
					// state changes, and clears simulate_not_success so onResume does not reapply
					// save_type to the reloaded rows.
					GlobalParameter.putboolean(
							"simulate_not_success", false);
				}else{
					getDataFromServer();
				}
			}
		});
	}

	private void getDataFromServer() {
		mRequestAgentObj = new RequestAgentClaim();
		mRequestAgentObj.licenseNo = DataSharedPre.getInstance().getLogingCard(
				this);
		// EVIDNECE asks for case type 2 and ACCOUNT for type 3; any other flag leaves caseType
		// unset.
		switch (flag) {
		case CourierActivity.EVIDNECE:
			mRequestAgentObj.caseType = "2";
			break;
		case CourierActivity.ACCOUNT:
			mRequestAgentObj.caseType = "3";
			break;
		default:
			break;
		}
		MultiObjeReq mObj = new MultiObjeReq(mRequestAgentObj, this);
		NetTask aNet = new NetTask(mObj);
		// The request runs asynchronously, and its reply is handled in handleMessage under this
		// request's reqCode.
		addTask(aNet);
		GlobalParameter.putboolean("simple_is_success", false);

	}

	private void loadDataFromLocal() {
		Gson gson = new Gson();
		String localdata = ResourceManager.getDataFromAsset(this,
				"RESPONSE_0008.txt");
		mResAgentClaim = gson.fromJson(localdata, ResponseAgentClaim.class);
		if (mResAgentClaim != null) {
			tasks = mResAgentClaim.taskInfoList.taskInfo;
			// The adapter is attached only after parsing, so the list stays empty until the asset
			// is read; a null parse result leaves the previous tasks in place.
			tadapter.notifyDataSetChanged();
			mListView.setAdapter(tadapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 998 is the request code used by both follow-up screens in real mode; on RESULT_OK the
		// clicked case becomes state 3 with the under-review text, which turns its row black,
		// hides the icon and makes onItemClick ignore it.
		if (requestCode == 998
				&& resultCode == RESULT_OK) {
			tasks.get(mChangeColorPosition).taskText = "正在审核";
			tasks.get(mChangeColorPosition).taskState = 3;
			tadapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean handleMessage(Message msg) {
		String objRet = msg.getData().getString("returnBean");
		Gson g = new Gson();
		// Every reply arrives here: msg.obj holds the request code, arg1 equal to 0 marks success,
		// and returnBean carries the JSON body.
		if (msg.obj.equals(mRequestAgentObj.reqCode)) {
			if (msg.arg1 == 0) {
				mResAgentClaim = g.fromJson(objRet, ResponseAgentClaim.class);
				if (mResAgentClaim != null) {
					tasks = mResAgentClaim.taskInfoList.taskInfo;
					// An empty list still replaces the old one, so the screen clears and an alert
					// says the policy has no cases.
					if (tasks.size() == 0) {

						showAlert("当前保单号没有案件");
					}
					mListView.setAdapter(tadapter);
					tadapter.notifyDataSetChanged();
				}
			}
		} else if (msg.obj.equals("REQ_00012")) {
			// The parsed account reply is handed to SetAccountActivity through GlobalParameter
			// under KEY_SAVE_ACCOUNT; only the registration number travels as an intent extra.
			if (msg.arg1 == 0) {
				mResSetAccount = g.fromJson(objRet, ResponseSetAccount.class);
				if (mResSetAccount != null) {
					GlobalParameter.put("KEY_SAVE_ACCOUNT",
							mResSetAccount);
					Intent mIntent = new Intent(this, SetAccountActivity.class);
					mIntent.putExtra(CARD_REGISTNO, mRegsterNo);
					startActivityForResult(mIntent, 998);
				}
			}
		} else if (msg.obj.equals("MINI_00010")) {
			// Same hand-off for the evidence reply, stored under KEY_SIMPLE_UPLOAD for
			// UpLoadSimpleActivity3.
			if (msg.arg1 == 0) {
				mResponseSimple = g.fromJson(objRet, ResponseSimple.class);
				if (mResponseSimple != null) {
					GlobalParameter.put("KEY_SIMPLE_UPLOAD",
							mResponseSimple);
					Intent mIntent = new Intent(this,
							UpLoadSimpleActivity3.class);
					mIntent.putExtra(CARD_REGISTNO, mRegsterNo);
					startActivityForResult(mIntent, 998);
				}
			}
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, long id) {
		// Only cases in state 0 or 5, the ones drawn in blue with an icon, react to a click; any
		// other state does nothing.
		if (tasks.get(position).taskState == 0
				|| tasks.get(position).taskState == 5) {
			if (isSimulate) {
				switch (flag) {
				case CourierActivity.EVIDNECE:
					toLoadSimple(position);
					break;
				case CourierActivity.ACCOUNT:
					toLoadData(position);
					break;
				default:
					break;
				}

			} else {
				switch (flag) {
				case CourierActivity.EVIDNECE:
					// 证据上传
					mRequestSimple = new ReuqestSimple();
					mRequestSimple.registNo = tasks.get(position).registNo;
					mRegsterNo = tasks.get(position).registNo;
					// The registration number and position are saved before the request, because
					// the reply in handleMessage passes that number on and onActivityResult
					// updates that row.
					mChangeColorPosition = position;
					MultiObjeReq mObj1 = new MultiObjeReq(mRequestSimple, this);
					NetTask aNet1 = new NetTask(mObj1);
					addTask(aNet1);
					break;
				case CourierActivity.ACCOUNT:
					mRequestAccount = new RequstAccount();
					mRequestAccount.registNo = tasks.get(position).registNo;
					mRegsterNo = tasks.get(position).registNo;
					mChangeColorPosition = position;
					MultiObjeReq mObj = new MultiObjeReq(mRequestAccount, this);
					NetTask aNet = new NetTask(mObj);
					addTask(aNet);
					break;
				default:
					break;
				}

			}

		}

	}

	/**
	 * 模拟的简单案件
	 * 
	 * @param position
	 *            点击的item下标
	 */
	private void toLoadSimple(int position) {
		mRegsterNo = tasks.get(position).registNo;
		mPosition = position;
		Gson gson = new Gson();
		String localdata = ResourceManager.getDataFromAsset(this,
				"SIMPLE_CLAIM.txt");
		mResponseSimple = gson.fromJson(localdata, ResponseSimple.class);
		GlobalParameter.put("KEY_SIMPLE_UPLOAD", mResponseSimple);
		Intent mIntent = new Intent(this, UpLoadSimpleActivity.class);// 区别于真实环境的实例化对象,从本地加载
		mIntent.putExtra(CARD_REGISTNO, mRegsterNo);
		// Started without a result, so the row update arrives through onResume and changeData
		// instead of onActivityResult.
		startActivity(mIntent);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	public void setI(final int i) {
		this.i = i;
	}
	@Override
	protected void onResume() {
		if(isSimulate){
			// When the simulate_not_success flag is true, the row at mPosition is refreshed from
			// save_type before the screen shows again.
			if (GlobalParameter.getBoolean("simulate_not_success")) {
				changeData();
			}
		}
		super.onResume();
	}

	/**
	 * 模拟的赔付款帐号录入
	 * 
	 * @param postion
	 *            点击的item下标
	 */
	private void toLoadData(int postion) {
		mRegsterNo = tasks.get(postion).registNo;
		mPosition = postion;
		Gson gson = new Gson();

		String localdata = ResourceManager.getDataFromAsset(this,
				"SET_ACCOUNT_00012.txt");
		mResSetAccount = gson.fromJson(localdata, ResponseSetAccount.class);
		GlobalParameter.put("KEY_SAVE_ACCOUNT", mResSetAccount);
		Intent mIntent = new Intent(this, SetAccountActivity.class);
		mIntent.putExtra(CARD_REGISTNO, mRegsterNo);
		startActivity(mIntent);
	}

	public void changeData() {
		// With no save_type stored it only seeds the not-uploaded label and leaves the list
		// unchanged; once a value exists, the row at mPosition takes that text and state 3.
		if (GlobalParameter.getString("save_type") == null) {
			GlobalParameter.putString("save_type", "未上传");
		} else {
			tasks.get(mPosition).taskText = GlobalParameter
					.getString("save_type");
			tasks.get(mPosition).taskState = 3;
			tadapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the flag so a later instance of this screen does not apply a stale change in
		// onResume.
		GlobalParameter.putboolean("simulate_not_success", false);
		super.onDestroy();
	}

	/**
	 * Reads the activity's tasks field directly, so replacing tasks and calling
	 * notifyDataSetChanged is enough to redraw the list.
	 */
	public class TaskAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = getLayoutInflater().inflate(
						R.layout.iphone_list_item, null);
				holder.mIcon = (ImageView) convertView
						.findViewById(R.id.imageLabel);
				holder.mTextCarNo = (TextView) convertView
						.findViewById(R.id.tv_carNo);
				holder.mTextReportNo = (TextView) convertView
						.findViewById(R.id.tv_reportNo);
				holder.mTextTime = (TextView) convertView
						.findViewById(R.id.tv_taskTime);
				holder.mIsNext = (TextView) convertView
						.findViewById(R.id.tv_taskthough);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			TaskInfo taskInfo = (TaskInfo) getItem(position);
			if (taskInfo != null) {
				holder.mTextReportNo.setText(taskInfo.registNo);
				// The car number view is always hidden here; only the registration number, date
				// and task text are shown.
				holder.mTextCarNo.setVisibility(View.GONE);
				holder.mTextTime.setText(taskInfo.registDate);
				holder.mIsNext.setText(taskInfo.taskText);

				// States 0 and 5 match the clickable cases in onItemClick: blue text and a visible
				// icon. Other states get black text and no icon, and both branches set every view
				// because rows are recycled.
				if (taskInfo.taskState == 0 || taskInfo.taskState == 5) {
					// 字体蓝色
					holder.mTextReportNo.setTextColor(getResources().getColor(
							R.color.Color_Comm_Blue));
					holder.mTextCarNo.setTextColor(getResources().getColor(
							R.color.Color_Comm_Blue));
					holder.mTextTime.setTextColor(getResources().getColor(
							R.color.Color_Comm_Blue));
					holder.mIcon.setVisibility(View.VISIBLE);
				} else {
					holder.mTextReportNo.setTextColor(getResources().getColor(
							R.color.Color_Comm_Black));
					holder.mTextCarNo.setTextColor(getResources().getColor(
							R.color.Color_Comm_Black));
					holder.mTextTime.setTextColor(getResources().getColor(
							R.color.Color_Comm_Black));
					holder.mIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return tasks != null ? tasks.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return tasks != null ? tasks.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Keeps a row's views in its tag so recycled rows skip findViewById.
	 */
	class Holder {

		public TextView mTextTime;
		public ImageView mIcon;
		public TextView mTextReportNo;
		public TextView mTextCarNo;
		public TextView mIsNext;
	}
}
