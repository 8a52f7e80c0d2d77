package com.draberia.widgets;

import android.app.Activity;
import android.content.DialogInterface;

import com.draberia.data.GlobalParameter;

/**
 * The closing messages of the simulation mode, shown after the simulated upload instead of a
 * server answer. Each shows the message; OK then shows the SMS the customer would receive
 * ("短信提示"), whose OK returns RESULT_OK and closes the screen (DTDialog.showAlertDialog).
 * The last argument, when not empty, is the title of the first message ("提示" otherwise).
 */
public class CommDialogExt {

	/**
	 * After the simulated upload of claim documents. The task list resumes before the document
	 * screen is destroyed, so the state for its row is set here, before the screen closes.
	 */
	public static void showAlertGetSimple(Activity activity, String message, String smsText,
			String title) {
		GlobalParameter.putString("save_type", "正在审核");
		GlobalParameter.putboolean("simulate_not_success", true);
		showMessageThenSms(activity, message, smsText, title);
	}

	/**
	 * After the simulated upload of the survey photos. The photo screen sets no simulation state
	 * of its own, so this marks the case as passed for the task list, which reads
	 * "simulate_not_success" and "save_type" when it shows again.
	 */
	public static void showAlertMessageClaim(Activity activity, String message, String smsText,
			String title) {
		GlobalParameter.putString("save_type", "审核通过");
		GlobalParameter.putboolean("simulate_not_success", true);
		showMessageThenSms(activity, message, smsText, title);
	}

	/** After the simulated upload of the payment account; the row's state as for the documents. */
	public static void showAlertMessageSuccess(Activity activity, String message, String smsText,
			String title) {
		GlobalParameter.putString("save_type", "正在审核");
		GlobalParameter.putboolean("simulate_not_success", true);
		showMessageThenSms(activity, message, smsText, title);
	}

	private static void showMessageThenSms(final Activity activity, String message,
			final String smsText, String title) {
		if (activity.isFinishing()) {
			return;
		}
		DTDialog dialog = new DTDialog.Builder(activity)
				.setTitle(title != null && title.length() > 0 ? title : "提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (smsText != null && smsText.length() > 0) {
							DTDialog.showAlertDialog(activity, smsText, "短信提示");
						} else {
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						}
					}
				}).create();
		dialog.setCancelable(false);
		dialog.show();
	}
}
