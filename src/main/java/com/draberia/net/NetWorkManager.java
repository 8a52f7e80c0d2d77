/*
 * Singleton that tracks running NetTasks, shows the blocking progress dialog for sync requests,
 * and delivers each result Message to the handler of the activity that last started a task.
 * addTast checks connectivity, registers the task and starts it. A finishing task calls
 * removeTask, which drops it under bLock, cancels its connection and forwards the message.
 * netstateChanged schedules removal of all tasks when the network stays down.
 */
package com.draberia.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.draberia.base.BaseActivity;

import java.util.Vector;

/**
 * 网络的管理类
 */
public class NetWorkManager{

	private static NetWorkManager manager=null;
	/**
	 * A zero-length array used only as the monitor that guards changes to tasks.
	 */
	byte[] bLock=new byte[0]; //同步对象
	/**
	 * Activity of the most recently added task; connectivity checks and result delivery use it for
	 * all tasks.
	 */
	private BaseActivity bact=null;
	private Vector<NetTask> tasks = null; //网络操作任务列表
	private Handler handler=null;
	private ProgressDialog mProgressDialog; //网络连接输出progressdialog

	private NetWorkManager() {
	}

	/**
	 * On the first call this creates the list and a dedicated HandlerThread, whose handler only
	 * runs the delayed removal.
	 */
	public static synchronized NetWorkManager getInstance(){
		if(manager==null)
			if(manager == null) {
				manager = new NetWorkManager();
				manager.tasks= new Vector<NetTask>();
				HandlerThread ht=new HandlerThread("NetWorkManager");
				ht.start();
				manager.handler=new Handler(ht.getLooper());
			}
		return manager;
	}
	
	public static NetWorkManager getNetmManager(){
		return manager;
	}

	public static final int type_delThisTask_0 = 0; //删除这个netTask的任务
	public static final int type_delSyncTask_1 = 1; //有ProgressDialog的\删除同步任务
	public static final int type_delAllTask_2  = 2; //删除所有的任务
	
	//该方法用来删除网络任务
	//type：0:删除这个netTask的任务
	//type：1:删除同步任务
	//type：2:删除所有后台任务
	public void removeTask(int type,NetTask netTask,Message msg){

		// An empty list, or a task that is no longer listed, returns before handleResult, so its
		// message is not delivered.
		if(tasks.isEmpty())
			return;

		int startIndex = -1;
		int endIndex = -1;
		synchronized (bLock) {
			switch (type) {
			case type_delThisTask_0:
			{
				if(netTask == null)
					return;

				if(tasks.contains(netTask)){
					startIndex = tasks.indexOf(netTask);
					endIndex = startIndex;
				}

			}
			break;
			case type_delSyncTask_1:
			{
				// Keeps the last sync task found, so each call removes only one task.
				for(int i = 0; i < tasks.size(); i++)
				{
					NetTask nt = tasks.get(i);
					if(nt.isSyncRequest()){
						startIndex = i;
						endIndex = startIndex;
					}
				}
			}
			break;
			case type_delAllTask_2:
				startIndex = 0;
				endIndex = tasks.size()-1;
				break;
			default:
				break;
			}

			if(startIndex == -1)
				return;

			// Reads startIndex on every pass because each removal shifts the later tasks down.
			// With type 2 and three tasks, indices 0 to 2 give three passes, and each pass takes
			// the current first element.
			for(int i = startIndex; i <= endIndex; i++)
			{
				NetTask nt = tasks.get(startIndex);

				// Removing a sync task also closes the progress dialog shown for it.
				if(nt.isSyncRequest())
					if(mProgressDialog!=null && mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				Log.d("info", "removeTask----"+nt.mCtxRef.get());
				nt.cancelConn();
				tasks.remove(nt);
				Log.d("info", "removeTask----" + "tasks.size()----->" + tasks.size());
			}
		}
		handleResult(msg);
	}

	/**
	 * 将网络连接放入队列，并启动线程执行
	 * 
	 * @param netTask
	 * @return 网络是否可用
	 */
	public boolean addTast(NetTask netTask,String titile,String message){
		boolean rst=true;

		bact = netTask.getBaseActivity();

		// With no active network, nothing is registered or started and false is returned.
		boolean isNet = checkNetConn(bact);
		if(isNet){

			if(netTask.isSyncRequest()){ 
				ProgressDialog pDlg = new ProgressDialog(bact);
				if(titile!=null)
					pDlg.setTitle(titile);

				if(message == null)
					message = "正在进行网络连接，请稍后...";
				pDlg.setMessage(message);
				// The back key cannot close the dialog; the cancel button calls dialog.cancel,
				// which reaches onCancelListener and removes the sync task.
				pDlg.setCancelable(false);
				pDlg.setOnCancelListener(onCancelListener);			
				pDlg.setButton("取消", onClickListener);
				pDlg.setIndeterminate(true);
				mProgressDialog = pDlg;
				mProgressDialog.show();
			}
			synchronized (bLock) {
				// The task is added before start so that the thread's own stopTask finds it in the
				// list; removeTask waits on the same lock.
				tasks.add(netTask);
				netTask.start();
			}
			Log.d("info","addTask----" + "tasks.size()----->" + tasks.size());

		}
		else
			rst=false;
		return rst;
	}

	/**
	 * Same as the first addTast, except that a given click listener replaces the button's default
	 * cancel behaviour.
	 */
	public boolean addTast(NetTask netTask,String titile,String message,DialogInterface.OnClickListener onclickListener){
		boolean rst=true;

		bact = netTask.getBaseActivity();

		boolean isNet = checkNetConn(bact);
		if(isNet){

			if(netTask.isSyncRequest()){ 
				ProgressDialog pDlg = new ProgressDialog(bact);
				if(titile!=null)
					pDlg.setTitle(titile);

				if(message == null)
					message = "正在进行网络连接，请稍后...";
				pDlg.setMessage(message);
				pDlg.setCancelable(false);
				pDlg.setOnCancelListener(onCancelListener);			
				pDlg.setButton("取消", onclickListener==null?onClickListener:onclickListener);
				pDlg.setIndeterminate(true);
				mProgressDialog = pDlg;
				mProgressDialog.show();
			}
			synchronized (bLock) {
				tasks.add(netTask);
				netTask.start();
			}
		}
		else
			rst=false;
		return rst;
	}
	
	/**
	 * Like addTast with a listener, but the dialog has no button, so the user cannot end the wait.
	 */
	public boolean addTast2(NetTask netTask,String titile,String message,DialogInterface.OnClickListener onclickListener){
		boolean rst=true;

		bact = netTask.getBaseActivity();

		boolean isNet = checkNetConn(bact);
		if(isNet){

			if(netTask.isSyncRequest()){ 
				ProgressDialog pDlg = new ProgressDialog(bact);
				if(titile!=null)
					pDlg.setTitle(titile);

				if(message == null)
					message = "正在进行网络连接，请稍后...";
				pDlg.setMessage(message);
				pDlg.setCancelable(false);
				pDlg.setOnCancelListener(onCancelListener);			
				pDlg.setIndeterminate(true);
				mProgressDialog = pDlg;
				mProgressDialog.show();
			}
			synchronized (bLock) {
				tasks.add(netTask);
				netTask.start();
			}
		}
		else
			rst=false;
		return rst;
	}

	/**
	 * @param aProDialog  指定某个dialog
	 */
	public boolean addTast(NetTask netTask,String titile,String message,ProgressDialog aProDialog){
		boolean rst=true;

		bact = netTask.getBaseActivity();

		boolean isNet = checkNetConn(bact);
		if(isNet){

			if(netTask.isSyncRequest()){ 
				// The caller's dialog is shown unchanged and gets none of the listeners, so
				// cancelling it does not remove the task unless the caller arranges that.
				mProgressDialog = aProDialog;
				
				mProgressDialog.show();
			}
			synchronized (bLock) {
				tasks.add(netTask);
				netTask.start();
			}
		}
		else
			rst=false;
		return rst;
	}
	//************************************
	//监听网络有无情况
	//************************************

	/**
	 * 网络断开时，延时删除全部task
	 */
	public void netstateChanged() {
		if(tasks.isEmpty()){
			Log.i("m","网络发生变化，但是没有NetTask,返回");
			return;
		}
		else{
			if(bact == null)
			{
				return;
			}

			// Reconnecting cancels a pending removal; a disconnect queues r_removeTask to run
			// after DisconnWaitingSec.
			if(checkNetConn(bact))
			{
				handler.removeCallbacks(r_removeTask);
			}
			else {
				new Thread() {
					@Override
					public void run() {
						handler.postDelayed(r_removeTask, DisconnWaitingSec); // 如果届时仍无网络则删除所有后台任务
					}
				}.start();
			}
		}
	}

	/**
	 * Runs on the manager's HandlerThread; if the network is still down, it removes every task and
	 * sends arg1 -10 to the activity.
	 */
	private Runnable r_removeTask = new Runnable() {
		@Override
		public void run() {
			if(!checkNetConn(bact))
			{	
				String s= "删除完毕";
				new StringBuilder(String.valueOf(s)).append(" listBackgroundTast:").append(tasks.size()).toString();
				Message msg = Message.obtain();
				msg.arg1 = -10;
				removeTask(type_delAllTask_2,null,msg);
			}
		}
	};
	//************************
	//Progress 中的按钮监听
	//************************
	DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			removeTask(type_delSyncTask_1,null,null);
			dialog.dismiss();
		}
	};

	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	};
	//*************************
	//检测网络状态
	//*************************
	public final static int  DisconnWaitingSec = 4000; //断开网络后，删除网络task等待时间

	/**
	 * A null context counts as no network; to pass, a network must be both available and
	 * connected.
	 */
	public static boolean checkNetConn(Context cx){
		if(cx!=null){
			ConnectivityManager connectivityManager = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}
	
	//将结果发送给当前Activity的Handler
	public void handleResult(Message msg){
		// The message goes through the activity's own handler, so that handler's thread processes
		// it; a null msg or a missing activity drops it.
		if(bact!=null&&msg!=null){
			bact.getHandler().sendMessage(msg);
		}
	}
}
