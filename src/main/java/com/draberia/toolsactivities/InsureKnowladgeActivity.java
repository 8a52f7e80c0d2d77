/*
 * Lists insurance knowledge topics, choosing between two hard-coded string lists by the "mType"
 * int extra: 0 shows the 42-entry encyclopedia and 1 shows the six Q&A sections. The same mType
 * indexes titles to pick the screen title. Tapping a row opens InsureKnowladgeDetailActivity with
 * the list title, the row text, mType and the row position. KnowladgeAdapter draws each string
 * through a ViewWrapper cached in the row view's tag.
 */
package com.draberia.toolsactivities;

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

import java.util.ArrayList;

public class InsureKnowladgeActivity extends BaseAcivityWithTitle implements AdapterView.OnItemClickListener{
	
	ArrayList knowladges = new ArrayList();
	KnowladgeAdapter helpAdapter;
	String[] titles = {"保险小百科","保险理赔问与答"};
	int mType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The launching intent must carry extras. Bundle.getInt returns 0 when "mType" is absent,
		// so a missing key shows the encyclopedia.
		Bundle mBundle = this.getIntent().getExtras();
		mType = mBundle.getInt("mType");
		
		super.initId(R.layout.help_list_view);
		super.onCreate(savedInstanceState);
		// titles has two entries, so any mType other than 0 or 1 throws an index exception here,
		// before the list choice below.
		super.setTileName(titles[mType]);
		super.setRightBtnGone();
		
		if(mType == 0){
			knowladges = this.createEncyclopedia();
		}
		else if(mType == 1){
			knowladges = this.createQAndA();
		}
		
		helpAdapter = new KnowladgeAdapter(this, knowladges);

		ListView listview = (ListView) findViewById(R.id.listview_helplist);
		listview.setOnItemClickListener(this);
		listview.setAdapter(helpAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds the six Q&A headings in array order, and their list positions 0 to 5 are what
	 * onItemClick passes on.
	 */
	private ArrayList<String> createQAndA() {
		ArrayList<String> QAndAs = new ArrayList<String>();
		String[] QAndA = { "一、出险报案", "二、事故处理", "三、查勘定损", "四、车辆修理",
				"五、索赔付款", "六、人保服务"};
		for (int i = 0; i < QAndA.length; i++) {
			QAndAs.add(QAndA[i]);
		}
		return QAndAs;
	}

	/**
	 * The numbers inside the strings are display text only. List positions start at 0, so
	 * "1、交强险都赔偿哪些损失" is position 0 and the last entry is position 41.
	 */
	private ArrayList<String> createEncyclopedia() {
		ArrayList<String> Encyclopedias = new ArrayList<String>();
		String[] Encyclopedia = { "1、交强险都赔偿哪些损失", "2、车辆转卖保险未过户，保险应赔",
				"3、编造事故经过保险不赔", "4、盗抢险认定与驾驶员没有驾照有关吗",
				"5、车上乘客在车下被本车撞，如何理赔", "6、机盖行驶中掀起造成的损失是否赔付",
				"7、保险承担车辆被撬所受损失吗", "8、醉酒驾车保险公司应否赔偿", "9、车辆被撞，找不到肇事者如何办",
				"10、窃贼偷车后撞人，保险赔吗", "11、“硫酸雨”伤车谁担责", "12、疲劳驾车事故可获赔偿",
				"13、自燃殃及他车，谁来担责", "14、肇事逃逸后自首，保险赔吗", "15、单位公车不可私自借人",
				"16、“碰撞”事故也可能免赔", "17、车轮单独损坏不予赔", "18、谁来承担精神赔偿费用",
				"19、车辆受损的折旧费由谁承担", "20、私车不可变身做陪练", "21、划痕险需要单独购买",
				"22、受害人可向保险公司直接索赔", "23、未向伤者赔付不得申请直接赔偿",
				"24、停车场丢车向谁索赔", "25、一车双保难获两份赔偿", "26、撞伤家人谁来赔",
				"27、谁承担机油洒地造成的路面损失", "28、车辆全损后，第三者责任险可退保吗",
				"29、私了后不得申请保险再赔偿", "30、保险不赔无牌车辆肇事", "31、保险拒赔后装设备的损失",
				"32、水漫车辆，发动机损坏保险不赔", "33、车辆自行滑动，造成损失保险公司不赔",
				"34、保险公司为何受理后不回复", "35、按照新车价投保未必全赔", "36、扣满12分后的事故难获赔偿",
				"37、事故不报案，费用自己担", "38、装载货物撞坏自车，责任自担",
				"39、车辆受损后继续行驶，责任自担", "40、保险不赔出租车份儿钱", "41、保险不全理赔难",
				"42、代办保险有“玄机”" };
		for (int i = 0; i < Encyclopedia.length; i++) {
			Encyclopedias.add(Encyclopedia[i]);
		}
		return Encyclopedias;
	}

	public class KnowladgeAdapter extends ArrayAdapter<Object> {
		public KnowladgeAdapter(Activity context, ArrayList<Object> items) {
			super(context, R.layout.help_list_item, items);
			this.context = context;
		}

		Activity context;

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuse a view if one is available
			View row = convertView;
			ViewWrapper wrapper;
			// A null convertView means no recycled row is available, so a new row is inflated and
			// its ViewWrapper is stored as the tag. A recycled row already carries its wrapper, so
			// the title TextView is looked up once per row view rather than on every bind.
			if (convertView == null) {
				row = getLayoutInflater().inflate(R.layout.help_list_item, null);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			}
			else {
				wrapper = (ViewWrapper) row.getTag();
			}

			Object info = getItem(position);
			// The cast to String holds because both lists this activity builds contain only
			// strings.
			String curmessage = (String) info;
			wrapper.getmNewsTitle().setText(curmessage);
			return row;
		}
	}

	/**
	 * Finds each TextView on first request and caches it in a field. getmNewsDate also hides the
	 * date view the first time it is fetched.
	 */
	public class ViewWrapper {
		private View mView;
		private TextView mNewsTitle;
		private TextView mNewsDate;

		public ViewWrapper(View view) {
			this.mView = view;
		}

		public TextView getmNewsTitle() {
			if (mNewsTitle == null) {
				mNewsTitle = (TextView) mView.findViewById(R.id.help_item_title);
			}
			return mNewsTitle;
		}

		public TextView getmNewsDate() {
			if (mNewsDate == null) {
				mNewsDate = (TextView) mView.findViewById(R.id.help_item_date);
				mNewsDate.setVisibility(View.GONE);
			}
			return mNewsDate;
		}
	}

	/**
	 * position indexes knowladges directly because the adapter shows that list in the same order.
	 * For example, tapping the third Q&A row sends subTitle "三、查勘定损", mType 1 and position 2.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(InsureKnowladgeActivity.this, InsureKnowladgeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title",titles[mType]);
		bundle.putString("subTitle", (String) this.knowladges.get(position));
		bundle.putInt("mType", mType);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
