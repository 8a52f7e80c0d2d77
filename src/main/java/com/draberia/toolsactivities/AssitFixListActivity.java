/*
 * Lists a fixed set of traffic accident types; tapping a row opens AssistFixDutyActivity with the
 * row position under POSITION, and that position selects the page it shows. AssitAdapter supplies
 * the labels from one array and reuses row views through a holder.
 */
package com.draberia.toolsactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

/**
 * 辅助定责Activity这里显示了，辅助定责项目
 */
public class AssitFixListActivity extends BaseAcivityWithTitle{
	/**
	 * Extra key shared with AssistFixDutyActivity, which reads it with a default of -1.
	 */
	public static final String POSITION = "position";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initId(R.layout.assit_fix_duty_listview);
		super.onCreate(savedInstanceState);
		setTileName("辅助定责");
		setRightBtnGone();
		initView();
	}

	private void initView(){
		ListView lv = (ListView)findViewById(R.id.assit_fix_duty_listview);
		lv.setAdapter(new AssitAdapter());
		lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AssitFixListActivity.this,AssistFixDutyActivity.class);
				intent.putExtra(POSITION, position);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 存放辅助定责内容的Adapter
	 */
	class AssitAdapter extends BaseAdapter{

		/**
		 * Order matters: row n opens page dz(n+1).html, so the 37 entries map positions 0 to 36
		 * onto dz1 to dz37, and inserting or reordering labels shifts every later page.
		 */
		String[] aArray = new String[]{"违反变更车道事故", "超车事故", "辅路进主路时事故", "追尾事故", "穿越中心线事故", "倒车、溜车事故", 
				"开关车门事故", "闯红灯事故", "有禁止掉头标志时掉头事故", "占用公交车道事故", "违反交通信号指示事故", "违反禁止通行事故", "违反交通指挥事故", "与紧急任务车发生事故",
				"遇障碍路段事故", "上下坡事故", "山路事故", "特殊路段超车事故", "没有掉头标识时掉头事故", "主路进辅路时事故", "进出或穿越道路事故", "进出停车场或停车泊位事故",
				"环形路口事故", "无交通信号的交叉路口事故", "交叉路口与直行车事故", "交叉路口与相对方向车发生事故", "与作业车辆发生事故", "红灯右转事故", "绿灯转弯事故",
				"事故后逃逸", "货物遗洒时事故", "与合法停放车辆发生事故", "超载车辆发生事故", "单行道超车事故", "撞路树事故", "超车时会车事故", "转弯事故"};

		@Override
		public int getCount() {
			return aArray.length;
		}

		@Override
		public Object getItem(int pos) {
			return aArray[pos];
		}

		@Override
		public long getItemId(int pos) {
			// Ids come from the label's hashCode; the click handler uses the position, not this
			// id.
			return aArray[pos].hashCode();
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder vh;
			// A row is inflated only when no recycled view is passed in; the holder kept in the
			// view's tag lets reused rows skip findViewById.
			if(view == null){
				vh = new ViewHolder();
				view = LayoutInflater.from(AssitFixListActivity.this).inflate(R.layout.assit_fix_duty_listview_item, null);
				
				vh.tv = (TextView) view.findViewById(R.id.assit_fix_duty_list_listview_item_tv);
				view.setTag(vh);
			}else{
				vh = (ViewHolder)view.getTag();
			}
			vh.tv.setText(aArray[pos]);
			return view;
		}

		/**
		 * @Description: 这个类存放列表项的控件
		 */
		class ViewHolder{
			TextView tv;
		}
	}
	
}
