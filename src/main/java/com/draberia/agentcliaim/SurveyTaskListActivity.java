/*
 * Lists pending tasks, loaded either from bundled JSON assets in simulate mode or from a network
 * request, and opens a photo-taking screen for a tapped task. onCreate picks the source from the
 * simulate flag in DataSharedPre. The server path queues a NetTask, and handleMessage dispatches
 * replies on the msg.obj tag, parsing the JSON into the shared tasks list that the adapter reads.
 * Only rows in state 0 or 5 react to a tap; a row is marked done (state 3) either by
 * onActivityResult after the photo screen returns OK, or by changeData from onResume in simulate
 * mode. Other screens are reached through GlobalParameter keys, where key_take_pic_state holds the
 * fetched photo detail.
 */
package com.draberia.agentcliaim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.net.NetWorkManager;
import com.draberia.services.pojo.TaskInfo;
import com.draberia.services.request.RequestAgentClaim;
import com.draberia.services.request.RequestDetailPic;
import com.draberia.services.response.ResponseAgentClaim;
import com.draberia.services.response.ResponseDetailPic;
import com.draberia.utils.ResourceManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 出险立案信息待处理任务列表.
 * 
 */
public class SurveyTaskListActivity extends BaseAcivityWithTitle implements
		AdapterView.OnItemClickListener {
	/**
	 * Intent extra key under which the tapped task's licenseNo value is passed to the photo
	 * screen.
	 */
	public static final String CARD_NUM_SURVEY_TASK = "card_num_survey_task"; // 查
																				// 勘
																				// 拍
																				// 照
																				// 参
																				// 数
																				// ;
	public static final String CARD_NUM_REG_NUM = "card_num_reg";
	private TaskAdapter tadapter = null;
	private ListView mListView = null;
	private LinearLayout layoutLoading = null;
	/**
	 * Null until the first load, when getCount reports zero; each load replaces the whole list
	 * rather than merging into it.
	 */
	private ArrayList<TaskInfo> tasks;
	private boolean getting = false;
	String RegistNo = null;
	private RequestAgentClaim mRequestAgentObj;
	private ResponseAgentClaim mResAgentClaim;
	private RequestDetailPic mRequestItemObj;
	private ResponseDetailPic mResponseItemObj;
	private String mCarNum = "";
	private String mRegistNo = "";
	private boolean isSimulate = false;
	private ProgressDialog mDialog = null;
	private int resumeCount = 0;

	@Override
	public void onCreate(Bundle bundle) {
		super.initId(R.layout.getting_matiral_list);
		super.onCreate(bundle);

		mListView = (ListView) findViewById(R.id.matiral_list);
		// The adapter is created here but only attached once a load finishes, because setAdapter
		// is called in loadDataFromLocal and handleMessage.
		tadapter = new TaskAdapter(this);
		mListView.setOnItemClickListener(this);
		isSimulate = DataSharedPre.getInstance().getIsSimulate(this);
		if (this.isSimulate) {
			mTextTile.setText(R.string.simulate_cky);
			//默认模拟模块未保存成功
			GlobalParameter.putboolean("simulate_not_success", false);
			loadDataFromLocal();
		} else {
			mTextTile.setText(R.string.cky_caselist);
			getDataFromServer();
		}
		mRight.setText("刷新");
		// Refresh reruns whichever load path matches the simulate flag read in onCreate.
		mRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isSimulate) {
					loadDataFromLocal();
				} else {
					getDataFromServer();
				}
			}
		});
	}

	/**
	 * Parses the RESPONSE_0008.txt asset into a ResponseAgentClaim and resets save_type and
	 * simulate_not_success first, so changeData does not apply an earlier status to the reloaded
	 * rows. If parsing yields null, the list is left as it was.
	 */
	private void loadDataFromLocal() {
		Gson gson = new Gson();
		String localdata = ResourceManager.getDataFromAsset(this,
				"RESPONSE_0008.txt");
		GlobalParameter.putString("save_type", "未上传");
		GlobalParameter.putboolean("simulate_not_success", false);
		mResAgentClaim = gson.fromJson(localdata, ResponseAgentClaim.class);
		if (mResAgentClaim != null) {
			// Requires taskInfoList and its taskInfo to be present whenever the response parses;
			// an empty list still binds the adapter after the alert.
			tasks = mResAgentClaim.taskInfoList.taskInfo;
			if (tasks.size() == 0) {
				showAlert("当前保单号没有数据");
			}
			tadapter.notifyDataSetChanged();
			mListView.setAdapter(tadapter);
		}
	}

	private void getDataFromServer() {
		// 开启loading dialog.
		mDialog = new ProgressDialog(SurveyTaskListActivity.this);
		mDialog.setMessage("正在进行网络连接，请稍后...");
		mDialog.setCancelable(false);
		// The button calls cancel, which fires the cancel listener below to drop queued network
		// task 1. It then nulls mDialog, so handleMessage later skips its dismiss.
		mDialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mDialog.cancel();
				mDialog = null;
			}
		});
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				NetWorkManager.getInstance().removeTask(1,
						null, null);
				dialog.dismiss();
			}
		});
		mDialog.setIndeterminate(true);
		mDialog.show();

		mRequestAgentObj = new RequestAgentClaim();
		mRequestAgentObj.licenseNo = DataSharedPre.getInstance()
				.getLogingCard(this);
		mRequestAgentObj.caseType = "1";
		MultiObjeReq mObj = new MultiObjeReq(mRequestAgentObj, this);
		NetTask aNet = new NetTask(mObj);
		addTask(aNet);
		// 将是否上传置为否
		GlobalParameter.putboolean("claim_is_success", false);
	}

	/**
	 * The reply JSON is read from the "returnBean" entry of the message data. When arg1 is
	 * non-zero, a reply is not parsed. Every message is still passed on to the base class.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		String objRet = msg.getData().getString("returnBean");
		Gson g = new Gson();
		if (msg.obj.equals("ZSRB_00008")) {
			// The dialog is dismissed before arg1 is checked, so it closes on both success and
			// failure.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			if (msg.arg1 != 0) {
			} else {
				mResAgentClaim = g
						.fromJson(objRet, ResponseAgentClaim.class);
				if (mResAgentClaim != null) {
					tasks = mResAgentClaim.taskInfoList.taskInfo;
					if(tasks.size() == 0 )
                         showAlert("当前保单号没有数据");
					tadapter.notifyDataSetChanged();
					mListView.setAdapter(tadapter);
				}
			}

		} else if (msg.obj.equals("MINI_00007")) {// 获取相片详情
			if (msg.arg1 != 0) {
			} else {
				mResponseItemObj = g.fromJson(objRet, ResponseDetailPic.class);
				// 本地存储一份item数据，方便拍摄和展示
				GlobalParameter.put("key_take_pic_state", mResponseItemObj);

				// The detail was already stored in GlobalParameter above, even when it has no
				// photos. The negative button closes this screen. The positive one only dismisses
				// the dialog, leaving the list open for another tap.
				if ((mResponseItemObj.photoInfoList == null)
						|| (mResponseItemObj.photoInfoList.photoInfo == null)) {
					new AlertDialog.Builder(this)
							.setTitle("提醒")
							.setMessage("未能查询相关信息，是否重新查询？")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									})
							.setPositiveButton("确定",
									new AlertDialog.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).show();
				} else {
					Intent it = new Intent(SurveyTaskListActivity.this,
							TakeSurveyPhotoActivity3.class);
					it.putExtra(CARD_NUM_SURVEY_TASK, mCarNum);
					it.putExtra(CARD_NUM_REG_NUM, mRegistNo);
					// Request code 1000 is the one onActivityResult matches to mark the row done.
					startActivityForResult(it, 1000);
				}
			}
		}

		return super.handleMessage(msg);
	}

	int mPosition = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Marks the row at mChangeColorPosition, which only non-simulate taps set, as state 3.
		// getView then draws it black without the icon, and onItemClick ignores it. For example,
		// tapping row 2 and returning RESULT_OK sets tasks[2].taskState to 3.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			tasks.get(mChangeColorPosition).taskText = "审核通过";
			tasks.get(mChangeColorPosition).taskState = 3;
			tadapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		resumeCount++;
		// Runs changeData only when simulate_not_success reads true; this class itself only ever
		// writes false to that key.
		if (isSimulate && GlobalParameter.getBoolean("simulate_not_success")) {
			changeData();
		}
		super.onResume();
	}
	
	
	/**
	 * If save_type is unset, it only seeds the default text. Otherwise it copies the saved text
	 * into row mPosition, which only simulate-mode taps set, and marks that row state 3.
	 */
	public void changeData() {

		if (GlobalParameter.getString("save_type") == null) {
			GlobalParameter.putString("save_type", "未上传");
		} else {
			tasks.get(mPosition).taskText = GlobalParameter.getString("save_type");
			tasks.get(mPosition).taskState = 3;
			tadapter.notifyDataSetChanged();
		}
	}

	int mChangeColorPosition = 0;

	/**
	 * The simulate flag is read again on each tap, so it can differ from the one onCreate used to
	 * choose the load path.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获取查勘拍照指令
		if (tasks.get(position).taskState == 0
				|| tasks.get(position).taskState == 5){
			// A tap needs a loaded response. After any load, tasks and
			// mResAgentClaim.taskInfoList.taskInfo are the same list, so the position indexes
			// both.
			if (mResAgentClaim != null && mResAgentClaim.taskInfoList != null) {
				isSimulate = DataSharedPre.getInstance().getIsSimulate(this);
				if (isSimulate) {
					mPosition = position;
					getDataFromLocal();
				} else {
					TaskInfo infoTask = mResAgentClaim.taskInfoList.taskInfo
							.get(position);
					if (infoTask != null) {
						mCarNum = infoTask.licenseNo;
					}

					mRequestItemObj = new RequestDetailPic();
					mRequestItemObj.registNo = tasks.get(position).registNo;
					mRegistNo = tasks.get(position).registNo;
					// 将当前点击行号拿出来
					mChangeColorPosition = position;
					// The detail reply is handled in handleMessage under the MINI_00007 tag.
					MultiObjeReq netAdapter = new MultiObjeReq(mRequestItemObj,
							this);
					NetTask nt = new NetTask(netAdapter);
					addTask(nt);
				}
			}
		}
	}

	/**
	 * Parses the CLAIM_0008.txt asset as the photo detail. It opens TakeSurveyPhotoActivity with
	 * startActivity, so no result comes back, and in simulate mode the row status is updated only
	 * through onResume and changeData. It passes a fixed plate string and mRegistNo, which only
	 * non-simulate taps assign. Without photo info, nothing happens.
	 */
	private void getDataFromLocal() {
		Gson gson = new Gson();
		String localdata = ResourceManager.getDataFromAsset(this,
				"CLAIM_0008.txt");
		mResponseItemObj = gson.fromJson(localdata, ResponseDetailPic.class);
		// 本地存储一份item数据，方便拍摄和展示
		GlobalParameter.put("key_take_pic_state", mResponseItemObj);

		if ((mResponseItemObj.photoInfoList != null)
				&& (mResponseItemObj.photoInfoList.photoInfo != null)) {
			Intent it = new Intent(SurveyTaskListActivity.this,
					TakeSurveyPhotoActivity.class);
			it.putExtra(CARD_NUM_SURVEY_TASK, "苏K56454");
			it.putExtra(CARD_NUM_REG_NUM, mRegistNo);
			startActivity(it);
		}
	}

	/**
	 * Reads the outer tasks field directly, so notifyDataSetChanged after the list is replaced is
	 * enough to redraw it.
	 */
	public class TaskAdapter extends BaseAdapter {
		protected LayoutInflater mLayoutInflate;

		public TaskAdapter(Activity context) {
			mLayoutInflate = context.getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			Holder holder;
			// Recycles row views: a new row gets a Holder stored as its tag, and a reused row gets
			// its Holder back from that tag.
			if (convertView == null) {
				row = getLayoutInflater().inflate(R.layout.iphone_list_item,
						null);
				holder = new Holder(row);
				row.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			TaskInfo taskInfo = (TaskInfo) getItem(position);
			if (taskInfo != null) {
				holder.getReportNo().setText(taskInfo.registNo);
				// The car-number view is always hidden here, even though it is still recoloured
				// below.
				holder.getCarNo().setVisibility(View.GONE);
				holder.getTextTime().setText(taskInfo.registDate);
				holder.getThouth().setText(taskInfo.taskText);
				// 设置颜色
				if (taskInfo.taskState == 0 || taskInfo.taskState == 5) {
					// States 0 and 5 are the same states onItemClick accepts, so blue rows with
					// the icon are exactly the tappable ones.
					holder.getReportNo().setTextColor(
							getResources().getColor(
									R.color.Color_Comm_Blue));
					holder.getCarNo().setTextColor(
							getResources().getColor(
									R.color.Color_Comm_Blue));
					holder.getTextTime().setTextColor(
							getResources().getColor(
									R.color.Color_Comm_Blue));
					holder.getImageIcon().setVisibility(View.VISIBLE);
				} else {
					holder.getReportNo().setTextColor(
							getResources().getColor(R.color.Color_Comm_Black));
					holder.getCarNo().setTextColor(
							getResources().getColor(R.color.Color_Comm_Black));
					holder.getTextTime().setTextColor(
							getResources().getColor(R.color.Color_Comm_Black));
					holder.getImageIcon().setVisibility(View.GONE);
				}
			}
			return row;
		}

		@Override
		public int getCount() {
			return tasks != null ? tasks.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null while tasks is null, but getCount is zero then, so rows are not
			// requested.
			return tasks != null ? tasks.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Looks up each child view on first access and caches it, so findViewById runs once per view
	 * per row.
	 */
	public class Holder {
		private View mLabel;
		private TextView mTextReportNo;
		private TextView mTextCarNo;
		private TextView mTextTime;
		private TextView mTextThough;
		private ImageView mIcon;

		public Holder(View view) {
			mLabel = view;
		}

		public TextView getReportNo() {
			if (mTextReportNo == null) {
				mTextReportNo = (TextView) mLabel
						.findViewById(R.id.tv_reportNo);
			}
			return mTextReportNo;
		}

		public TextView getThouth() {
			if (mTextThough == null) {
				mTextThough = (TextView) mLabel
						.findViewById(R.id.tv_taskthough);
			}
			return mTextThough;
		}

		public ImageView getImageIcon() {
			if (mIcon == null) {
				mIcon = (ImageView) mLabel.findViewById(R.id.imageLabel);
			}
			return mIcon;
		}

		public TextView getCarNo() {
			if (mTextCarNo == null) {
				mTextCarNo = (TextView) mLabel.findViewById(R.id.tv_carNo);
			}
			return mTextCarNo;
		}

		public TextView getTextTime() {
			if (mTextTime == null) {
				mTextTime = (TextView) mLabel.findViewById(R.id.tv_taskTime);
			}
			return mTextTime;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the flag when the screen is destroyed, so a later read of this key does not see a
		// stale true.
		GlobalParameter.putboolean("simulate_not_success", false);
		super.onDestroy();
	}
}
