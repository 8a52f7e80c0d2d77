/*
 * Shows three buttons, and each one opens RuleAndKnowladgeActivity with a Bundle holding an
 * "html_name" page file and a "title". One viewer activity therefore serves all three claim pages.
 * The listeners are fields built when the activity object is constructed, so they already exist
 * when findViews attaches them.
 */
package com.draberia.toolsactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

/**
 * 索赔须知
 * 
 */
public class ClaimNoticeActivity extends BaseAcivityWithTitle{
	Button claim_server;
	Button claim_damage;
	Button claim_injury;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout id goes to the base class before its onCreate runs. findViews is called last,
		// after that onCreate, so it looks up the buttons only once the base setup is done.
		super.initId(R.layout.claim_notice);
		
		super.onCreate(savedInstanceState);
		super.setTileName("索赔须知");
		super.setRightBtnGone();
		this.findViews();
	}
	
	private void findViews(){
		claim_server=(Button)this.findViewById(R.id.claim_server);
		claim_server.setOnClickListener(server);
		claim_damage=(Button)this.findViewById(R.id.claim_damage);
		claim_damage.setOnClickListener(damage);
		claim_injury=(Button)this.findViewById(R.id.claim_injury);
		claim_injury.setOnClickListener(injury);
	}
	
	/**
	 * The three listeners differ only in the page file and title they put in the Bundle. Renaming
	 * either key changes what the receiving screen finds under that key.
	 */
	private View.OnClickListener server=new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent=new Intent();
			Bundle b=new Bundle();
			b.putString("html_name", "renbaochexianlipeifuwu.html");
			b.putString("title", "人保车险理赔服务");
			intent.putExtras(b);
			intent.setClass(ClaimNoticeActivity.this,
					RuleAndKnowladgeActivity.class);
			startActivity(intent);
		}
	};
	private View.OnClickListener damage=new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent=new Intent();
			Bundle b=new Bundle();
			b.putString("html_name", "chesunxianlipeiliucheng.html");
			b.putString("title", "车损险理赔流程");
			intent.putExtras(b);
			intent.setClass(ClaimNoticeActivity.this,RuleAndKnowladgeActivity.class);
			startActivity(intent);
		}
	};
	private View.OnClickListener injury=new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent=new Intent();
			Bundle b=new Bundle();
			b.putString("html_name", "renshanglipei.html");
			b.putString("title", "人伤理赔");
			intent.putExtras(b);
			intent.setClass(ClaimNoticeActivity.this,RuleAndKnowladgeActivity.class);
			startActivity(intent);
		}
	};
}
