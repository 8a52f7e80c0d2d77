/*
 * Lists seven traffic regulation titles and, on tap, opens RuleAndKnowladgeActivity with a fixed
 * title and an html_name built from the tapped position.
 */
package com.draberia.toolsactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

public class TrafficRuleListActivity extends BaseAcivityWithTitle implements
		AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.initId(R.layout.traffic_rule_list);
		super.onCreate(savedInstanceState);

		setTileName("交通法规");
		setRightBtnGone();

		ListView rule_list = (ListView) findViewById(R.id.traffic_rule_listview);
		
		String[] ruleNames = {"中华人民共和国道路交通安全法实施条例", "道路交通安全违法行为处理程序规定",
				"道路交通事故处理程序规定", "交通警察道路执勤执法工作规范", "机动车交通事故责任强制保险条例",
				"机动车登记规定","机动车驾驶证申领和使用规定"};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.rule_item, R.id.trafic_rule_name, ruleNames);
		rule_list.setAdapter(adapter);
		rule_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// The position is the only link between a title and its file, so the ruleNames order
		// decides which page opens. For example, the third title, at position 2, requests
		// traffic_rule_2.html.
		b.putString("html_name", "traffic_rule_" + position + ".html");
		b.putString("title", "交通法规");
		intent.putExtras(b);
		intent.setClass(this, RuleAndKnowladgeActivity.class);
		startActivity(intent);
	}

}
