/*
 * Holds the four text views of one list row, with a getter and setter for each; the fields are
 * public too, so callers can reach them with or without the accessors.
 */
package com.draberia.adapter;

import android.widget.TextView;

public class ItemObj {

	/**
	 * 模块标题
	 */
	public TextView mSimpleCardName;
	/**
	 * 数据内容
	 */
	public TextView mContentNext;
	/**
	 * 状态提示
	 */
	public TextView mIsNext;

	/**
	 * 添加照片次数
	 */
	public TextView mIsReTake;

	public TextView getmSimpleCardName() {
		return mSimpleCardName;
	}

	public void setmSimpleCardName(TextView mSimpleCardName) {
		this.mSimpleCardName = mSimpleCardName;
	}

	public TextView getmIsReTake() {
		return mIsReTake;
	}

	public void setmIsReTake(TextView mIsReTake) {
		this.mIsReTake = mIsReTake;
	}

	public TextView getmContentNext() {
		return mContentNext;
	}

	public void setmContentNext(TextView mContentNext) {
		this.mContentNext = mContentNext;
	}

	public TextView getmIsNext() {
		return mIsNext;
	}

	public void setmIsNext(TextView mIsNext) {
		this.mIsNext = mIsNext;
	}

}
