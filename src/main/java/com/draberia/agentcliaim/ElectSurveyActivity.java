/*
 * Shows a list of claim tasks and opens the screen that handles each task that is still open. When
 * the simulate flag in shared preferences is set, every response is read from a bundled asset JSON
 * file and screens open at once. Otherwise requests are queued with addTask, and their replies
 * arrive in handleMessage, keyed by the service code in msg.obj. Parsed responses reach the next
 * screen through GlobalParameter under string keys, and the registration number and plate go as
 * intent extras. When a child screen returns RESULT_OK, onActivityResult rewrites the taskState of
 * the row saved in mChangeColorPosition and redraws the list.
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
import com.draberia.services.request.RequestDetailPic;
import com.draberia.services.request.RequestLossAssessmentDetail;
import com.draberia.services.request.RequstAccount;
import com.draberia.services.request.ReuqestSimple;
import com.draberia.services.response.ResponseAgentClaim;
import com.draberia.services.response.ResponseDetailPic;
import com.draberia.services.response.ResponseLossAssessmentDetail;
import com.draberia.services.response.ResponseSetAccount;
import com.draberia.services.response.ResponseSimple;
import com.draberia.utils.ResourceManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ElectSurveyActivity extends BaseAcivityWithTitle implements
		AdapterView.OnItemClickListener {

	/**
	 * onActivityResult uses these codes to tell which child screen returned: CLIAM and CONFIRM set
	 * the row's state to 6, while SIMPLE and ACCOUNT set it to 1.
	 */
	private final int CLIAM_REQUEST_CODE = 998;
	private final int SIMPLE_REQUEST_CODE = 999;
	private final int ACCOUNT_REQUEST_CODE = 1000;
	private final int CONFIRM_REQUEST_CODE = 1001;

	private ListView mListView;

	private ResponseAgentClaim mResAgentClaim;
	private TaskAdapter tadapter;
	private RequestAgentClaim mRequestAgentObj;
	private ResponseSimple mResponseSimple;
	private RequestDetailPic mRequestItemObj;
	private ResponseDetailPic mResponseItemObj;
	private ReuqestSimple mRequestSimple;
	private RequstAccount mRequestAccount;
	private RequestLossAssessmentDetail mRequestAsset;
	private ResponseSetAccount mResSetAccount;

	/**
	 * Rows shown by TaskAdapter; it stays null until the first load finishes, and the adapter
	 * counts null as an empty list.
	 */
	private ArrayList<TaskInfo> tasks;
	/**
	 * Registration number of the last tapped task, saved before a request is sent, because the
	 * reply in handleMessage carries no row position and still needs it for the intent extra.
	 */
	private String mRegsterNo = "";
	private String mCarNum = "";
	private boolean isSimulate = false;
	/**
	 * Index of the last row tapped on an open task; only one slot exists, so each new tap
	 * overwrites which row a returning screen will update.
	 */
	int mChangeColorPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is handed to the base class before its onCreate runs.
		super.initId(R.layout.elec_list);
		super.onCreate(savedInstanceState);
		mRight.setText("刷新");

		// The flag is read only here, so a change to the preference takes effect only when the
		// activity is created again.
		isSimulate = DataSharedPre.getInstance().getIsSimulate(this);

		mRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});

		mListView = (ListView) findViewById(R.id.matiral_list);

		// The adapter must exist before getData, because both load paths attach it to the list.
		tadapter = new TaskAdapter();

		// In server mode the list stays empty until the ZSRB_00008 reply is handled.
		getData();
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 获取数据源
	 */
	private void getData() {
		if (isSimulate) {
			getDataFromLoacal();
		} else {
			getDataFromServer();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Parses the bundled task list synchronously; an empty list shows an alert, but the adapter is
	 * still attached so the list redraws as empty.
	 */
	private void getDataFromLoacal() {
		Gson gson = new Gson();
		String localdata = ResourceManager.getDataFromAsset(this,
				"lpy_loacal.txt");
		mResAgentClaim = gson.fromJson(localdata, ResponseAgentClaim.class);
		if (mResAgentClaim != null) {
			tasks = mResAgentClaim.taskInfoList.taskInfo;
			if (tasks.size() == 0) {
				showAlert("当前保单号没有数据");
			}
			mListView.setAdapter(tadapter);
			tadapter.notifyDataSetChanged();
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void getDataFromServer() {
		// The request carries the stored login licence number and a fixed caseType; handleMessage
		// parses its reply as ResponseAgentClaim in the ZSRB_00008 branch.
		mRequestAgentObj = new RequestAgentClaim();
		mRequestAgentObj.licenseNo = DataSharedPre.getInstance().getLogingCard(
				this); // 登录证号码
		mRequestAgentObj.caseType = "4";

		MultiObjeReq mObj = new MultiObjeReq(mRequestAgentObj, this);
		NetTask aNet = new NetTask(mObj);
		addTask(aNet);

	}

	/**
	 * Queues the loss-assessment detail request; the detail screen opens only when the ZSRB_00011
	 * branch of handleMessage gets a successful reply.
	 */
	private void sendRequestRegister(RequestLossAssessmentDetail lossAss) {
		MultiObjeReq mAdapter = new MultiObjeReq(lossAss, this);
		NetTask nt = new NetTask(mAdapter);
		addTask(nt);
	}

	/**
	 * Open tasks are states 0 and 5, which mStrName shows as "未提交" and "审核不通过"; a tap on, say,
	 * state 1 ("正在审核") does nothing. The state text picks one of four screens, and any other text
	 * only records the position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 只有未提交或审核不通过的任务可以处理
		if (tasks.get(position).taskState == 0
				|| tasks.get(position).taskState == 5) {
			// Recorded before dispatch, so that the result of whichever screen opens is written to
			// this row.
			mChangeColorPosition = position;
			if (tasks.get(position).state.equals("事故查勘")) {
				goToClaim(position);
			} else if (tasks.get(position).state.equals("索赔单证")) {
				gotoSimple(position);
			} else if (tasks.get(position).state.equals("赔款账户")) {
				gotoAccount(position);
			} else if (tasks.get(position).state.equals("确认定损")) {
				goToConfirm(position);
			}
		}

	}

	/**
	 * Example: the confirm screen returns RESULT_OK, and the row's taskState becomes 6. The row
	 * then reads "审核通过", is drawn black without the icon, and ignores further taps. Any result
	 * other than RESULT_OK leaves the state unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CLIAM_REQUEST_CODE && resultCode == RESULT_OK) {
			tasks.get(mChangeColorPosition).taskState = 6;
			tadapter.notifyDataSetChanged();
		} else if (requestCode == CONFIRM_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			tasks.get(mChangeColorPosition).taskState = 6;
			tadapter.notifyDataSetChanged();
		} else if (requestCode == ACCOUNT_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			tasks.get(mChangeColorPosition).taskState = 1;
			tadapter.notifyDataSetChanged();
		} else if (requestCode == SIMPLE_REQUEST_CODE && resultCode == RESULT_OK) {
			tasks.get(mChangeColorPosition).taskState = 1;
			tadapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// msg.obj holds the service code and arg1 == 0 marks success. The reply JSON is under
		// "returnBean". Only ZSRB_00011 shows rspDesc when a request fails; the other branches
		// stay silent.
		Bundle data = msg.getData();
		String objRet = data.getString("returnBean");
		Gson g = new Gson();

		// Same handling as the local load: replaces tasks and rebinds the adapter.
		if (msg.obj.equals("ZSRB_00008")) {
			if (msg.arg1 == 0) {
				mResAgentClaim = g.fromJson(objRet, ResponseAgentClaim.class);
				if (mResAgentClaim != null) {
					tasks = mResAgentClaim.taskInfoList.taskInfo;
					if (tasks.size() == 0) {
						showAlert("当前保单号没有数据");
					}
					mListView.setAdapter(tadapter);
					tadapter.notifyDataSetChanged();
				}
			}
		} else if (msg.obj.equals("ZSRB_00011")) {
			if (msg.arg1 == 0) {
				ResponseLossAssessmentDetail res = new Gson().fromJson(objRet,
						ResponseLossAssessmentDetail.class);
				// Stored under the key that the detail screen reads, before that screen starts.
				GlobalParameter.put("KEY_RespLossAssessmentDetail", res);
				Intent mIntent = new Intent(this,
						ShowLossAssessmentDetail.class);
				startActivityForResult(mIntent, CONFIRM_REQUEST_CODE);
			} else {
				showAlert(data.getString("rspDesc"));
			}
		} else if (msg.obj.equals("MINI_00007")) {
			if (msg.arg1 == 0) {
				mResponseItemObj = g.fromJson(objRet, ResponseDetailPic.class);
				// 数据传递
				GlobalParameter.put("key_take_pic_state", mResponseItemObj);
				if (mResponseItemObj.photoInfoList != null
						&& mResponseItemObj.photoInfoList.photoInfo != null) {
					Intent it = new Intent(this, TakeSurveyPhotoActivity3.class);
					it.putExtra("card_num_survey_task", mCarNum);
					it.putExtra("card_num_reg", mRegsterNo);
					startActivityForResult(it, CLIAM_REQUEST_CODE);
				}
			}
		} else if (msg.obj.equals("MINI_00010")) {
			// 索赔单证
			if (msg.arg1 == 0) {
				mResponseSimple = g.fromJson(objRet, ResponseSimple.class);
				if (mResponseSimple != null) {
					// 数据传递
					GlobalParameter.put("KEY_SIMPLE_UPLOAD", mResponseSimple);
					Intent mIntent = new Intent(this,
							UpLoadSimpleActivity3.class);
					mIntent.putExtra("card_reg_data", mRegsterNo);
					startActivityForResult(mIntent, SIMPLE_REQUEST_CODE);
				}
			}
		} else if (msg.obj.equals("REQ_00012")) {
			// 索赔账户
			if (msg.arg1 == 0) {
				mResSetAccount = g
						.fromJson(objRet, ResponseSetAccount.class);
				if (mResSetAccount != null) {
					// 数据传递
					GlobalParameter.put("KEY_SAVE_ACCOUNT", mResSetAccount);
					Intent mIntent = new Intent(this,
							SetAccountActivity.class);
					mIntent.putExtra("card_reg_data", mRegsterNo);
					startActivityForResult(mIntent, ACCOUNT_REQUEST_CODE);
				}
			}
		}
		// Every message, handled or not, is passed on to the base class.
		return super.handleMessage(msg);
	}

	/**
	 * In simulate mode the detail screen opens at once from DETAI_CLIAM.txt; otherwise only the
	 * task's registNo is sent, and the screen waits for the reply.
	 */
	private void goToConfirm(int aPosition) {

		if (isSimulate) {
			Gson gson = new Gson();
			String localdata = ResourceManager.getDataFromAsset(this,
					"DETAI_CLIAM.txt");
			ResponseLossAssessmentDetail res = gson.fromJson(localdata,
					ResponseLossAssessmentDetail.class);
			GlobalParameter.put("KEY_RespLossAssessmentDetail", res);
			Intent aIntent = new Intent(this, ShowLossAssessmentDetail.class);
			startActivityForResult(aIntent, CONFIRM_REQUEST_CODE);
		} else {
			mRequestAsset = new RequestLossAssessmentDetail();
			mRequestAsset.registNo = tasks.get(aPosition).registNo;

			// 定损详情页在请求返回后打开
			sendRequestRegister(mRequestAsset);
		}
	}

	private void goToClaim(int aposition) {

		/**
		 * 跳转到拍照界面
		 */
		if (isSimulate) {
			Gson gson = new Gson();
			String localdata = ResourceManager.getDataFromAsset(this,
					"CLAIM_0008.txt");
			mResponseItemObj = gson.fromJson(localdata,
					ResponseDetailPic.class);
			// 数据传递
			GlobalParameter.put("key_take_pic_state", mResponseItemObj);
			// With no photo info, nothing opens and mChangeColorPosition keeps the tapped row. The
			// simulated path then passes a fixed plate and an empty registration number.
			if (mResponseItemObj.photoInfoList == null
					|| mResponseItemObj.photoInfoList.photoInfo == null) {
				return;
			}
			Intent it = new Intent(this, TakeSurveyPhotoActivity.class);
			it.putExtra("card_num_survey_task", "苏K56454");
			it.putExtra("card_num_reg", "");
			startActivityForResult(it, CLIAM_REQUEST_CODE);

		} else {
			// tasks is assigned from this same taskInfo list on every load, so the same index
			// gives the same task; its plate is kept for the photo screen's extra.
			TaskInfo infoTask = mResAgentClaim.taskInfoList.taskInfo
					.get(aposition);
			if (infoTask != null) {
				mCarNum = infoTask.licenseNo;
			}
			mRequestItemObj = new RequestDetailPic();
			mRequestItemObj.registNo = tasks.get(aposition).registNo;
			mRegsterNo = tasks.get(aposition).registNo;
			MultiObjeReq netAdapter = new MultiObjeReq(mRequestItemObj, this);
			NetTask nt = new NetTask(netAdapter);
			addTask(nt);
		}
	}

	/**
	 * Same pattern as gotoAccount: simulate loads SIMPLE_CLAIM.txt and opens the upload screen,
	 * while server mode sends registNo and the MINI_00010 reply opens it.
	 */
	private void gotoSimple(final int aPosiont) {

		/**
		 * 跳转到索赔单证
		 */
		if (isSimulate) {
			mRegsterNo = tasks.get(aPosiont).registNo;
			Gson gson = new Gson();
			String localdata = ResourceManager.getDataFromAsset(this,
					"SIMPLE_CLAIM.txt");
			mResponseSimple = gson.fromJson(localdata, ResponseSimple.class);
			// 数据传递
			GlobalParameter.put("KEY_SIMPLE_UPLOAD", mResponseSimple);
			Intent mIntent = new Intent(this, UpLoadSimpleActivity.class);
			mIntent.putExtra("card_reg_data", mRegsterNo);

			startActivityForResult(mIntent, SIMPLE_REQUEST_CODE);

		} else {
			mRequestSimple = new ReuqestSimple();
			mRequestSimple.registNo = tasks.get(aPosiont).registNo;
			mRegsterNo = tasks.get(aPosiont).registNo;
			MultiObjeReq mObj1 = new MultiObjeReq(mRequestSimple, this);
			NetTask aNet1 = new NetTask(mObj1);
			addTask(aNet1);
		}
	}

	/**
	 * Simulate loads SET_ACCOUNT_00012.txt and opens the account screen directly; server mode
	 * sends registNo, and the REQ_00012 reply opens the screen.
	 */
	private void gotoAccount(int aPosition) {
		/**
		 * 跳转到赔款账户
		 */
		if (isSimulate) {
			mRegsterNo = tasks.get(aPosition).registNo;
			Gson gson = new Gson();
			String localdata = ResourceManager.getDataFromAsset(this,
					"SET_ACCOUNT_00012.txt");
			mResSetAccount = gson
					.fromJson(localdata, ResponseSetAccount.class);
			// 数据传递
			GlobalParameter.put("KEY_SAVE_ACCOUNT", mResSetAccount);
			Intent mIntent = new Intent(this, SetAccountActivity.class);
			mIntent.putExtra("card_reg_data", mRegsterNo);
			startActivityForResult(mIntent, ACCOUNT_REQUEST_CODE);

		} else {
			mRequestAccount = new RequstAccount();
			mRequestAccount.registNo = tasks.get(aPosition).registNo;
			mRegsterNo = tasks.get(aPosition).registNo;
			MultiObjeReq mObj = new MultiObjeReq(mRequestAccount, this);
			NetTask aNet = new NetTask(mObj);
			addTask(aNet);
		}
	}

	/**
	 * Holds the row's views once they are found, stored as the recycled view's tag, so getView
	 * skips findViewById on reuse.
	 */
	class Holder {
		public ImageView mIcon;
		public TextView mTextCarNo; // 车牌
		public TextView mTextReportNo; // 报案号
		public TextView mTextTime; // 任务时间
		public TextView mIsNext; // 任务环节
		public TextView mIsHaveNext; // 任务状态
	}

	public class TaskAdapter extends BaseAdapter {

		String[] mStr = { "事故查勘", "索赔单证", "赔款账户", "确认定损" };
		// 状态文字，按 taskState 取下标
		String[] mStrName = { "未提交", "正在审核", "结案", "注销", "", "审核不通过", "审核通过" };

		@Override
		public int getCount() {
			// A null task list shows as zero rows, so the list can be attached before data
			// arrives.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = getLayoutInflater().inflate(
						R.layout.iphone_survey_item, null);

				holder.mIcon = (ImageView) convertView
						.findViewById(R.id.imageLabel);
				holder.mTextCarNo = (TextView) convertView
						.findViewById(R.id.tv_carNo);
				holder.mTextReportNo = (TextView) convertView
						.findViewById(R.id.tv_reportNo); // 报案号
				holder.mTextTime = (TextView) convertView
						.findViewById(R.id.tv_taskTime); // 任务时间
				holder.mIsNext = (TextView) convertView
						.findViewById(R.id.tv_taskthough);
				holder.mIsHaveNext = (TextView) convertView
						.findViewById(R.id.is_has_next);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			TaskInfo taskInfo = (TaskInfo) getItem(position);
			if (taskInfo != null) {
				holder.mTextReportNo.setText(taskInfo.registNo); // 拿到报案号
				holder.mTextCarNo.setText(taskInfo.licenseNo);
				// The plate is filled in but always hidden in this list.
				holder.mTextCarNo.setVisibility(View.GONE);
				holder.mTextTime.setText(taskInfo.registDate);
				holder.mIsNext.setText(taskInfo.state);
				holder.mIsHaveNext.setText(mStrName[taskInfo.taskState]);
				// Uses the same open-state test as onItemClick, so blue text and the icon mark
				// exactly the rows that can be tapped. Both branches set every color and the
				// icon's visibility, because recycled views keep the last row's settings.
				if (taskInfo.taskState == 0 || taskInfo.taskState == 5) {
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

	}

}
