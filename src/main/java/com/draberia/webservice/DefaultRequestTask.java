/*
 * Runs one web service request as a task and posts its result to the caller's Handler. doTask
 * stores the task param, calls the request method and turns any exception into a bean with RspCode
 * -1 and a readable message. onfinish reads the stored param, so it needs doTask to have run
 * first. The optional progress dialog can carry a cancel button that stops the task, disconnects
 * the call and finishes the Activity.
 */
package com.draberia.webservice;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class DefaultRequestTask extends RequestTaskAbs {
	protected boolean mIsShowProgressUI;
	protected RequestParam mRequestParam;
	protected MyOwnProgressDialog mProgressDialog;
	protected RequestTaskParam mRequestTaskParam;
	
	/**
	 * Progress UI starts on; callers switch it off with setIsShowProgressUI.
	 */
	public DefaultRequestTask(RequestParamAbs requestParam)
	{
		mRequestParam = requestParam;
		//默认显示
		mIsShowProgressUI = true;
	}
	@Override
	public void setIsShowProgressUI(boolean b) {
		mIsShowProgressUI = b;
	}
	@Override
	public boolean isShowProgressUI() {
		return mIsShowProgressUI;
	}
	
	/**
	 * Cancels the current call through the stored request method whatever the argument is. It does
	 * nothing before doTask has stored a param.
	 */
	protected void setWorking(boolean working) {
		if (mRequestTaskParam != null)
		{
			RequestMethod method = mRequestTaskParam.getRequestMethod();
			method.cancleCall();
		}
	}

	@Override
	public ReturningBean doTask(RequestTaskParam param) {
		mRequestTaskParam = param;
		mRequestParam = param.getRequestParam();
		RequestMethod requestMethod = param.getRequestMethod();
		ReturningBean retBean = new DefaultReturningBean();		
		if (requestMethod != null)
		{
			try {
				retBean = requestMethod.CallWebService(mRequestParam);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception:" + e.getMessage());
				retBean.RspCode = -1;
				retBean.RspDesc = e.getMessage();
				if(retBean.RspDesc != null ){
					// Keywords are checked in order on the lowercased message, so
					// "SocketTimeoutException: timed out" matches "time" before "socket" and gets
					// the timeout text.
					if (retBean.RspDesc.toLowerCase().indexOf("time")!= -1) {
						retBean.RspDesc = "连接服务器发生超时，请重新尝试！";
					} else if (retBean.RspDesc.toLowerCase().indexOf("pipe")!= -1) {
						retBean.RspDesc = "连接服务器发生异常，请重新尝试！";
					} else if (retBean.RspDesc.toLowerCase().indexOf("network")!= -1) {
						retBean.RspDesc = "建立网络连接发生错误，检查网络设置后，请重新尝试！";
					} else if (retBean.RspDesc.toLowerCase().indexOf("socket") != -1) {
						retBean.RspDesc = "连接服务器发生异常，请重新尝试！";
					} else if (retBean.RspDesc.toLowerCase().indexOf("route") != -1 ||  retBean.RspDesc.toLowerCase().indexOf("host") != -1) {
						retBean.RspDesc = "检查WIFI或网络连接，请重新尝试！";
					}  else {
						retBean.RspDesc = "发送数据发生异常，请重新尝试！";
					}
				}else{
					retBean.RspDesc = "连接服务器发生异常，请重新尝试！";
				}
			}
		}
		return retBean;
	}

	@Override
	public void onfinish(ReturningBean result) {
		if (isShowProgressUI())
			dissProgressUI();
		RequestParam rp = mRequestTaskParam.getRequestParam();
		Handler handle = rp.getHandler();
		Message message = Message.obtain(handle, rp.getRequestID());
		Bundle b = new Bundle();
		b.putParcelable(ReturningBean.RET_RETURNING, result);
		message.setData(b);
		handle.sendMessage(message);
	}
	
	@Override
	protected void showProgressUI() {
		try 
		{
			// The context must be an Activity, since the cancel button casts it to one to finish
			// it.
			mProgressDialog = new MyOwnProgressDialog(mRequestParam.getContext());
			mProgressDialog.setCanceledOnTouchOutside(false);
			if (mRequestParam.getProgressText() != null)
				mProgressDialog.setMessage(mRequestParam.getProgressText());
			else
				mProgressDialog.setMessage("正在请求，请稍等......");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(mRequestParam.getCancelable());
			if (mRequestParam.getCancelable()) {
				mProgressDialog.setButton("取消",
					new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int i) {
							mProgressDialog.cancel();
							if (DefaultRequestTask.this != null
									&& DefaultRequestTask.this.getStatus() != AsyncTask.Status.FINISHED)
							{
								DefaultRequestTask.this.cancel(true);
							}
							setWorking(false);
							Activity ac = (Activity)mRequestParam.getContext();
							ac.finish();
						}
					});
			}
			mProgressDialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	@Override
	protected void dissProgressUI() {
		if (mProgressDialog != null)
		{
			try {
				mProgressDialog.dismiss();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onProgress(String progress) {
		mProgressDialog.setMessage(progress);
	}
	
	
}
