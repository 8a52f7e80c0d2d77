/*
 * Feeds a list view with one row per PhotoList item, showing its name, a status label and, for
 * items still open to an upload, a count read from GlobalParameter. getCount and getItem read the
 * list given at construction. getView inflates a row or reuses a recycled one, keeps its TextViews
 * in an ItemObj stored in the row's tag, and fills them from the item at that position.
 */
package com.draberia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.data.GlobalParameter;
import com.draberia.services.pojo.PhotoList;

import java.util.ArrayList;
import java.util.List;

public class SimpleListItemAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflate;
	/**
	 * Stays null when built with the context-only constructor, in which case getCount reports 0
	 * rows.
	 */
	private   List<? extends Object> mArrayList;

	public SimpleListItemAdapter(Context context) {
		mContext = context;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(mContext);
		}
	}

	public SimpleListItemAdapter(Context context,
			List<? extends Object> itemList) {
		mContext = context;
		mArrayList = itemList;
		if (mContext != null) {
			mLayoutInflate = LayoutInflater.from(mContext);
		}

	}

	@Override
	public int getCount() {
		int count = mArrayList != null ? mArrayList.size() : 0;
		Log.d("test", "getCount" + count);
		return count;
	}

	@Override
	public Object getItem(int position) {

		// Returns null for a null or empty list instead of calling get, and getView then leaves
		// that row's views untouched.
		return mArrayList != null && !mArrayList.isEmpty() ? mArrayList
				.get(position) : null;
	}
	/**
	 * Maps a status code to its display label: "0" not uploaded, "1" under review, "2" approved,
	 * "3" rejected; any other code gives an empty string.
	 */
	private String getStr(String aStr){
		return aStr.equals("0")?"未上传":aStr.equals("1")?"正在审核":aStr.equals("2")?"审核通过":aStr.equals("3")?"审核不通过":"";
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		ItemObj viewHolder;
		// A row is inflated only when there is none to recycle; a recycled row carries its holder
		// in its tag, so findViewById runs once per row view.
		if (converView == null) {
			viewHolder = new ItemObj();
			converView = mLayoutInflate.inflate(R.layout.simple_item2, null);
			viewHolder.mSimpleCardName = (TextView) converView
					.findViewById(R.id.simple_name);
			viewHolder.mIsReTake = (TextView) converView.findViewById(R.id.simple_num);
			viewHolder.mContentNext = (TextView) converView
					.findViewById(R.id.status);
			viewHolder.mIsNext =  (TextView) converView.findViewById(R.id.icon_next);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ItemObj) converView.getTag();
		}

		PhotoList aPotoLists = (PhotoList) getItem(position);
		if (aPotoLists != null) {
			viewHolder.mSimpleCardName.setText(aPotoLists.photoName);
			viewHolder.mContentNext.setText(getStr(aPotoLists.status));
			// Statuses 0 and 3 get the arrow, black name and a count; e.g. an ArrayList of two
			// entries stored under the item's photoCode shows "(2)", and nothing stored shows
			// "(0)". The else branch resets all three views because a recycled row may still hold
			// the other look.
			if(aPotoLists.status.equals("0")||aPotoLists.status.equals("3")){
				viewHolder.mIsNext.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.arrows_right));
				viewHolder.mSimpleCardName.setTextColor(mContext.getResources().getColor(R.color.Color_Comm_Black));
				if(GlobalParameter.get(aPotoLists.photoCode) != null){
					ArrayList<PhotoList> tt = (ArrayList<PhotoList>) GlobalParameter.get(aPotoLists.photoCode);
					viewHolder.mIsReTake.setText("("+tt.size()+")");
				}else{
					viewHolder.mIsReTake.setText("(0)");
				}
			}else{
				viewHolder.mIsNext.setBackgroundDrawable(null);
				viewHolder.mIsReTake.setText("");
				viewHolder.mSimpleCardName.setTextColor(mContext.getResources().getColor(R.color.Color_Comm_Gray));
			}
		}
		return converView;
	}
}
