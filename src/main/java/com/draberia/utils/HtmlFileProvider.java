package com.draberia.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Serves the app's own files (photos on the SD card or in the app's files directory) to WebView
 * and ImageView, read-only. The uri's path is the file's absolute path:
 * content://com.draberia.htmlfileprovider/sdcard/DrabeRia/1.jpg opens /sdcard/DrabeRia/1.jpg,
 * content://com.draberia.htmlfileprovider/data/data/com.draberia/files/1.jpg opens that file.
 */
public class HtmlFileProvider extends ContentProvider {

	private static final String SDCARD = "/sdcard";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		if (mode != null && !"r".equals(mode)) {
			throw new FileNotFoundException("read-only: " + uri);
		}
		File file = getFile(uri);
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(file,
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	/**
	 * MIME type from the file name's extension; null when it is unknown.
	 */
	@Override
	public String getType(Uri uri) {
		String path = uri.getPath();
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return null;
		}
		String ext = path.substring(dot + 1).toLowerCase(Locale.US);
		if (ext.equals("jpg") || ext.equals("jpeg")) {
			return "image/jpeg";
		} else if (ext.equals("png")) {
			return "image/png";
		} else if (ext.equals("gif")) {
			return "image/gif";
		} else if (ext.equals("bmp")) {
			return "image/bmp";
		} else if (ext.equals("html") || ext.equals("htm")) {
			return "text/html";
		} else if (ext.equals("txt")) {
			return "text/plain";
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	/**
	 * One row with the file's name and size, so a reader can label and size what it opens.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		File file = getFile(uri);
		if (file == null || !file.isFile()) {
			return null;
		}
		if (projection == null) {
			projection = new String[] { OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE };
		}
		MatrixCursor cursor = new MatrixCursor(projection, 1);
		Object[] row = new Object[projection.length];
		for (int i = 0; i < projection.length; i++) {
			if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
				row[i] = file.getName();
			} else if (OpenableColumns.SIZE.equals(projection[i])) {
				row[i] = file.length();
			}
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only provider");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only provider");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only provider");
	}

	/**
	 * The file named by the uri's path. A path under /sdcard that does not exist as written is
	 * looked up again under the external storage directory, which /sdcard stands for.
	 */
	private File getFile(Uri uri) {
		String path = uri.getPath();
		if (path == null || path.length() == 0 || path.contains("/../")
				|| path.endsWith("/..")) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()
				&& (path.equals(SDCARD) || path.startsWith(SDCARD + "/"))) {
			File root = Environment.getExternalStorageDirectory();
			if (root != null) {
				file = new File(root, path.substring(SDCARD.length()));
			}
		}
		return file;
	}
}
