package com.draberia.photoutils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览视图。The camera is opened when the surface is created and released when it is
 * destroyed; while the view is on screen the open camera is in the public field camera, which
 * the camera screens use to focus and take the picture. camera stays null when no camera can be
 * opened.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "Preview";

	public Camera camera;

	private SurfaceHolder mHolder;

	public Preview(Context context) {
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "camera open failed", e);
			camera = null;
			return;
		}
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, "setPreviewDisplay failed", e);
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (camera == null) {
			return;
		}
		try {
			camera.stopPreview();
		} catch (RuntimeException e) {
			// not previewing yet
		}
		camera.setDisplayOrientation(getDisplayOrientation());
		try {
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = getBestPreviewSize(parameters, w, h);
			if (size != null) {
				parameters.setPreviewSize(size.width, size.height);
				camera.setParameters(parameters);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "setting preview size failed", e);
		}
		try {
			camera.startPreview();
		} catch (RuntimeException e) {
			Log.e(TAG, "startPreview failed", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {
				// not previewing
			}
			camera.release();
			camera = null;
		}
	}

	/**
	 * Degrees to turn the preview so it stands upright for the current screen rotation (back
	 * camera, sensor mounted landscape).
	 */
	private int getDisplayOrientation() {
		int degrees = 0;
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		if (wm != null) {
			switch (wm.getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
				break;
			}
		}
		int sensor = 90;
		if (Camera.getNumberOfCameras() > 0) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(0, info);
			sensor = info.orientation;
		}
		return (sensor - degrees + 360) % 360;
	}

	/**
	 * The supported preview size whose shape is closest to the view's (compared with the long
	 * side first), preferring the larger one on a tie.
	 */
	private Camera.Size getBestPreviewSize(Camera.Parameters parameters,
			int w, int h) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty() || w <= 0 || h <= 0) {
			return null;
		}
		double target = (double) Math.max(w, h) / Math.min(w, h);
		Camera.Size best = null;
		double bestDiff = Double.MAX_VALUE;
		for (Camera.Size s : sizes) {
			double ratio = (double) Math.max(s.width, s.height)
					/ Math.min(s.width, s.height);
			double diff = Math.abs(ratio - target);
			if (best == null || diff < bestDiff - 0.001
					|| (Math.abs(diff - bestDiff) <= 0.001 && s.width
							* s.height > best.width * best.height)) {
				best = s;
				bestDiff = diff;
			}
		}
		return best;
	}
}
