package com.draberia.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberia.R;

/**
 * A screen with the simple title bar (back button, title, right button) above its content.
 * Subclasses call initId(layout) before super.onCreate; onCreate then shows the title bar with
 * that layout below it, so the layout's views can be found right after super.onCreate.
 */
public class BaseAcivityWithTitle extends BaseActivity {

	/** Back button; by default it closes the screen. */
	protected ImageButton mImageView;
	/** Title text. */
	protected TextView mTextTile;
	/** Right button of the title bar ("刷新", "提交" ...). */
	protected Button mRight;

	private int mLayoutId = 0;
	private View mTitleBar = null;

	/** The content layout shown under the title bar; call before super.onCreate. */
	public void initId(int layoutResId) {
		mLayoutId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleBar = getLayoutInflater().inflate(R.layout.titlebar_simple, null);
		mImageView = (ImageButton) mTitleBar.findViewById(R.id.ib_leftIntitleBar);
		mTextTile = (TextView) mTitleBar.findViewById(R.id.tv_titleIntitleBar);
		mRight = (Button) mTitleBar.findViewById(R.id.bt_rightIntitleBar);
		mImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(mLayoutId);
	}

	/**
	 * Once the title bar exists, a content layout set later (as the survey photo screens do)
	 * goes under the same title bar, which keeps its texts and listeners.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (mTitleBar == null) {
			super.setContentView(layoutResID);
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ViewGroup oldParent = (ViewGroup) mTitleBar.getParent();
		if (oldParent != null) {
			oldParent.removeView(mTitleBar);
		}
		root.addView(mTitleBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (layoutResID != 0) {
			View content = getLayoutInflater().inflate(layoutResID, root, false);
			root.addView(content, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		}
		super.setContentView(root);
	}

	public void setTileName(String name) {
		mTextTile.setText(name);
	}

	public void setRightBtnGone() {
		mRight.setVisibility(View.GONE);
	}
}
