package com.draberia.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberia.R;

/**
 * The app's own dialog (layout comm_dtdialog): a title, a message, an optional content view and
 * up to two buttons. A button calls its listener and then closes the dialog.
 */
public class DTDialog extends Dialog {

	public DTDialog(Context context) {
		super(context);
	}

	/**
	 * Asks whether to leave the app; OK closes the screen and, for a screen inside the home tabs,
	 * the tab host with it.
	 */
	public static void showDTQuitDialog(final Activity activity) {
		Builder builder = new Builder(hostOf(activity));
		builder.setTitle("提示").setMessage("确定要退出程序吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Activity parent = activity.getParent();
						activity.finish();
						if (parent != null) {
							parent.finish();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Shows the server's answer after an upload (or the SMS text of the simulation); OK hands
	 * RESULT_OK to the list screen that waits for it and closes this screen.
	 */
	public static void showAlertDialog(Activity context, String message, String title) {
		showResultDialog(context, message, title);
	}

	/** The same for the survey photo screens: OK returns RESULT_OK and closes the screen. */
	public static void showAlertDialogSurvey(Activity context, String message, String title) {
		showResultDialog(context, message, title);
	}

	private static void showResultDialog(final Activity context, String message, String title) {
		if (context.isFinishing()) {
			return;
		}
		Dialog dialog = new Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						context.setResult(Activity.RESULT_OK);
						context.finish();
					}
				}).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private static Activity hostOf(Activity activity) {
		return activity.getParent() != null ? activity.getParent() : activity;
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/** A view shown under the message (for example the rows of a confirmation). */
		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public DTDialog create() {
			final DTDialog dialog = new DTDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.comm_dtdialog, null);

			TextView titleView = (TextView) layout.findViewById(R.id.dtdialog_title);
			if (title != null && title.length() > 0) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}

			TextView messageView = (TextView) layout.findViewById(R.id.dtdialog_message);
			if (message != null && message.length() > 0) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}

			LinearLayout content = (LinearLayout) layout.findViewById(R.id.custom_manager_dtdialog);
			if (contentView != null) {
				if (contentView.getParent() != null) {
					((ViewGroup) contentView.getParent()).removeView(contentView);
				}
				content.addView(contentView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				content.setVisibility(View.GONE);
			}

			bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);

			dialog.setContentView(layout);
			return dialog;
		}

		private void bindButton(final DTDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
		}
	}
}
