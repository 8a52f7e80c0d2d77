package com.draberia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.draberia.R;

/**
 * The speed-limit alarm screen: a dial with the current speed (km/h) against the limit, and the
 * alarm sound (raw/alarme) looping while the speed is over the limit.
 * <p>
 * The screen writes the speed of each GPS fix into nowspeed and sets mIsHasGPSPoint at the first
 * fix; the view reads them twice a second. The screen gives no limit, so the user sets it here:
 * the "－" / "＋" at the bottom step it through LIMITS, and the choice is kept while the app runs.
 */
public class SpeedLimitAlertView extends View {
	private static final String TAG = "SpeedLimitAlertView";

	/** True once a GPS (or network) fix has come in. */
	public static boolean mIsHasGPSPoint = false;
	/** The current speed in km/h, rounded. */
	public static int nowspeed = 0;

	/** The limits the user can choose, km/h. */
	private static final int[] LIMITS = { 40, 60, 80, 100, 120 };
	/** The chosen limit; 60 km/h until the user changes it. */
	private static int sLimitIndex = 1;
	/** The speed at the end of the dial. */
	private static final int DIAL_MAX = 180;
	private static final long REFRESH_MS = 500;

	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF dialRect = new RectF();

	private MediaPlayer mediaPlayer = null;
	/** Set by pauseMedia until the screen is in front again. */
	private boolean mediaPaused = false;
	/** Set by stopMedia: the screen is closing. */
	private boolean stopped = false;

	private final Runnable refresh = new Runnable() {
		public void run() {
			updateAlarm();
			invalidate();
			if (!stopped) {
				postDelayed(this, REFRESH_MS);
			}
		}
	};

	public SpeedLimitAlertView(Context context, float density) {
		super(context);
		this.density = density;
		// A new screen starts without a fix; the values of a former one do not count.
		mIsHasGPSPoint = false;
		nowspeed = 0;
		setClickable(true);
	}

	private static int getLimit() {
		return LIMITS[sLimitIndex];
	}

	/** Pauses the alarm while the screen is not in front. */
	public void pauseMedia() {
		mediaPaused = true;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** Ends the alarm and the refresh for good. */
	public void stopMedia() {
		stopped = true;
		removeCallbacks(refresh);
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!stopped) {
			removeCallbacks(refresh);
			post(refresh);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(refresh);
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			mediaPaused = false;
		}
	}

	private boolean isOverLimit() {
		return mIsHasGPSPoint && nowspeed > getLimit();
	}

	private void updateAlarm() {
		if (isOverLimit() && !mediaPaused && !stopped) {
			startAlarm();
		} else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	private void startAlarm() {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(getContext(), R.raw.alarme);
				if (mediaPlayer == null) {
					Log.w(TAG, "alarm sound not playable");
					return;
				}
				mediaPlayer.setLooping(true);
			}
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "alarm sound failed: " + e);
		}
	}

	/** "－" (left half) and "＋" (right half) of the bottom row change the limit. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > getHeight() * 0.75f) {
			if (event.getX() < getWidth() / 2f) {
				if (sLimitIndex > 0) {
					sLimitIndex--;
				}
			} else if (sLimitIndex < LIMITS.length - 1) {
				sLimitIndex++;
			}
			updateAlarm();
			invalidate();
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		float cx = w / 2f;
		float radius = Math.min(w, h * 0.75f) * 0.38f;
		float cy = h * 0.4f;
		boolean over = isOverLimit();
		int speedColor = over ? Color.rgb(230, 40, 40) : Color.rgb(60, 200, 90);

		// Dial: a 270 degree track, the limit mark and the current speed.
		dialRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(12 * density);
		paint.setColor(Color.rgb(90, 90, 90));
		canvas.drawArc(dialRect, 135, 270, false, paint);
		if (mIsHasGPSPoint) {
			paint.setColor(speedColor);
			canvas.drawArc(dialRect, 135, 270f * Math.min(nowspeed, DIAL_MAX) / DIAL_MAX, false, paint);
		}
		paint.setColor(Color.rgb(255, 200, 0));
		canvas.drawArc(dialRect, 135 + 270f * getLimit() / DIAL_MAX - 1, 2, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		if (mIsHasGPSPoint) {
			paint.setColor(speedColor);
			paint.setTextSize(56 * density);
			canvas.drawText(String.valueOf(nowspeed), cx, cy + 20 * density, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(16 * density);
			canvas.drawText("km/h", cx, cy + 44 * density, paint);
		} else {
			paint.setColor(Color.WHITE);
			paint.setTextSize(16 * density);
			canvas.drawText("正在搜索GPS信号…", cx, cy + 6 * density, paint);
		}

		if (over) {
			paint.setColor(Color.rgb(230, 40, 40));
			paint.setTextSize(20 * density);
			canvas.drawText("您已超速！", cx, h * 0.72f, paint);
		}

		// Limit row with its buttons.
		float rowY = h * 0.88f;
		paint.setColor(Color.WHITE);
		paint.setTextSize(20 * density);
		canvas.drawText("限速 " + getLimit() + " km/h", cx, rowY, paint);
		paint.setTextSize(30 * density);
		canvas.drawText("－", w * 0.12f, rowY + 4 * density, paint);
		canvas.drawText("＋", w * 0.88f, rowY + 4 * density, paint);
	}
}
