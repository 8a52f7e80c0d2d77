package com.draberia.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.draberia.net.NetTask;
import com.draberia.net.NetWorkManager;

/**
 * Base of every screen. Network replies (NetWorkManager / NetTask) and the webservice framework's
 * results arrive on the main-looper Handler mHandler and are passed to handleMessage(Message),
 * which screens override.
 * <p>
 * Delivery: a message without obj (every NetTask failure and every webservice result) gets
 * obj = "" first, so handlers that begin with msg.obj.equals(...) do not fail. After the screen's
 * handleMessage returns, a failure (arg1 != 0) that carries a rspDesc is shown in an alert, unless
 * the screen opened a dialog of its own while handling the message or is finishing.
 */
public class BaseActivity extends Activity implements Handler.Callback, BaseActivityInterface {

	/** The same main-thread Handler that getHandler() returns. */
	protected Handler mHandler = new Handler(Looper.getMainLooper(), new MessageDelivery());

	/** True while a delivered message is in the screen's handleMessage. */
	private boolean mHandlingMessage = false;
	/** Set when a dialog or other window is opened on this screen while mHandlingMessage. */
	private boolean mWindowOpenedWhileHandling = false;
	/** The task started by addSingleBackGroundTask, cancelled when the next one starts. */
	private NetTask mSingleBackGroundTask = null;

	/** The text NetTask gives when the network is gone. */
	private static final String NET_DISABLED_DESC = "网络异常，请检查网络设置";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No content here: subclasses request window features and set their own content after
		// this call.
		super.onCreate(savedInstanceState);
	}

	public Handler getHandler() {
		return mHandler;
	}

	public Context getContext() {
		return this;
	}

	/**
	 * Screens override this; reaching it means the message needs nothing more from the base.
	 * Failures are shown by the delivery after the screen's handleMessage has returned.
	 */
	public boolean handleMessage(Message msg) {
		return true;
	}

	/**
	 * Passes the mHandler messages to handleMessage and shows the rspDesc of a failure that the
	 * screen left unshown.
	 */
	private class MessageDelivery implements Handler.Callback {
		public boolean handleMessage(Message msg) {
			if (msg.obj == null) {
				msg.obj = "";
			}
			mHandlingMessage = true;
			mWindowOpenedWhileHandling = false;
			try {
				BaseActivity.this.handleMessage(msg);
			} finally {
				mHandlingMessage = false;
			}
			if (msg.arg1 != 0 && !mWindowOpenedWhileHandling) {
				String rspDesc = msg.getData().getString("rspDesc");
				if (rspDesc != null && rspDesc.length() > 0) {
					showAlert(rspDesc);
				}
			}
			return true;
		}
	}

	/**
	 * Every Dialog (AlertDialog, ProgressDialog, DTDialog) and PopupWindow built on this screen
	 * asks it for the window manager. When that happens inside handleMessage, the screen has
	 * answered the message with a window of its own, and the delivery adds no second dialog.
	 */
	@Override
	public Object getSystemService(String name) {
		if (mHandlingMessage && WINDOW_SERVICE.equals(name)) {
			mWindowOpenedWhileHandling = true;
		}
		return super.getSystemService(name);
	}

	// ------------------------------------------------------------------
	// Network tasks: each binds the task to this screen, whose Handler then gets the reply.
	// ------------------------------------------------------------------

	/** A request with the default progress dialog, which can cancel it. */
	public boolean addTask(NetTask netTask) {
		netTask.setBaseActivity(this);
		netTask.setSyncRequest();
		return checkQueued(NetWorkManager.getInstance().addTast(netTask, null, null));
	}

	/** With sync a progress dialog with title and message; without, a background request. */
	public boolean addTask(NetTask netTask, boolean sync, String title, String message) {
		netTask.setBaseActivity(this);
		if (sync) {
			netTask.setSyncRequest();
		}
		return checkQueued(NetWorkManager.getInstance().addTast(netTask, title, message));
	}

	/** With sync the caller's progress dialog is shown while the request runs. */
	public boolean addTask(NetTask netTask, boolean sync, String title, String message,
			ProgressDialog dialog) {
		netTask.setBaseActivity(this);
		if (sync) {
			netTask.setSyncRequest();
		}
		return checkQueued(NetWorkManager.getInstance().addTast(netTask, title, message, dialog));
	}

	/** With sync a progress dialog that has no cancel button. */
	public boolean addTask2(NetTask netTask, boolean sync, String title, String message,
			DialogInterface.OnClickListener listener) {
		netTask.setBaseActivity(this);
		if (sync) {
			netTask.setSyncRequest();
		}
		return checkQueued(NetWorkManager.getInstance().addTast2(netTask, title, message, listener));
	}

	/** A request without progress dialog. */
	public boolean addBackGroundTask(NetTask netTask) {
		netTask.setBaseActivity(this);
		return checkQueued(NetWorkManager.getInstance().addTast(netTask, null, null));
	}

	/**
	 * A background request that replaces the one this screen started the same way before: that
	 * one is cancelled, so only the newest reply arrives.
	 */
	public boolean addSingleBackGroundTask(NetTask netTask) {
		if (mSingleBackGroundTask != null && mSingleBackGroundTask.isAlive()) {
			mSingleBackGroundTask.cancelConn();
		}
		mSingleBackGroundTask = netTask;
		return addBackGroundTask(netTask);
	}

	/**
	 * NetWorkManager refuses a task when there is no network and sends nothing. The screen then
	 * gets the failure NetTask gives when the network goes away (arg1 -1, no obj, rspDesc).
	 */
	private boolean checkQueued(boolean queued) {
		if (!queued) {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = -1;
			msg.getData().putString("rspDesc", NET_DISABLED_DESC);
			mHandler.sendMessage(msg);
		}
		return queued;
	}

	// ------------------------------------------------------------------
	// Screens, alerts and toasts
	// ------------------------------------------------------------------

	/**
	 * Starts cls with the extras (when given); a requestCode of 0 or more waits for its result.
	 */
	public void gotoActivity(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (requestCode >= 0) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

	/** A one-button alert; the screen stays. */
	public void showAlert(String msg) {
		showAlert("提示", msg);
	}

	/** A one-button alert with a title; the screen stays. */
	public void showAlert(String title, String msg) {
		if (!canShowDialog()) {
			return;
		}
		mWindowOpenedWhileHandling |= mHandlingMessage;
		new AlertDialog.Builder(dialogContext()).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** An alert whose button closes the screen. */
	public void showQuitAlert(String msg) {
		if (!canShowDialog()) {
			return;
		}
		mWindowOpenedWhileHandling |= mHandlingMessage;
		new AlertDialog.Builder(dialogContext()).setTitle("提示").setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).show();
	}

	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** A long toast ("Lang" as the callers spell it). */
	public void showToastLang(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** A closing or closed screen has no window left to put a dialog on. */
	private boolean canShowDialog() {
		return !isFinishing() && !isDestroyed();
	}

	/** A screen inside the home tabs shows its dialogs on the tab host's window. */
	private Context dialogContext() {
		return getParent() != null ? getParent() : this;
	}
}
