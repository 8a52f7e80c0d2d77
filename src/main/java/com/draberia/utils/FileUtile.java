/*
 * Empties three fixed folders on external storage and copies one file to another through a buffer.
 */
package com.draberia.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtile {
	/**
	 * 删除目录下的文件
	 */
	public static void deletFile() {
		String aPath = "/sdcard/DrabeRia";
		File temp = new File(aPath);
		// A missing folder, or one whose listing comes back null, is a no-op.
		if (temp.exists()) {
			File[] files = temp.listFiles();
			if (files == null) {
				return;
			}
			int aLeng = files.length;
			for (int i = 0; i < aLeng; i++) {
				File temFile = files[i];
				if (temFile.exists()) {
					// Only direct entries are deleted; File.delete fails on a non-empty subfolder
					// and its result is ignored, so such subfolders remain.
					temFile.delete();
				}
			}
		}
	}

	/**
	 * deletTemp and deletFileCompress repeat deletFile's steps on other folders.
	 */
	public static void deletTemp() {
		String aPath = "/sdcard/DrabeRiaTemp";
		File temp = new File(aPath);
		if (temp.exists()) {
			File[] files = temp.listFiles();
			if (files == null) {
				return;
			}
			int aLeng = files.length;
			for (int i = 0; i < aLeng; i++) {
				File temFile = files[i];
				if (temFile.exists()) {
					temFile.delete();
				}
			}
		}
	}

	public static void deletFileCompress() {
		String aPath = "/sdcard/IMGCompress";
		File temp = new File(aPath);
		if (temp.exists()) {
			File[] files = temp.listFiles();
			if (files == null) {
				return;
			}
			int aLeng = files.length;
			for (int i = 0; i < aLeng; i++) {
				File temFile = files[i];
				if (temFile.exists()) {
					temFile.delete();
				}
			}
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param sourceFile
	 * @param targetFile
	 */
	public static void copyFile(File sourceFile, File targetFile) {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		// Any failure is swallowed, so callers can't tell success from failure and a partly
		// written target may remain.
		try {
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
			// FileOutputStream truncates an existing target, so it is overwritten, not appended
			// to.
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
			// Copies in 5 KB chunks; only the len bytes read each pass are written, so a short
			// last read adds no stale bytes.
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		} catch (Exception e) {
			// 复制失败时静默忽略
		} finally {
			try {
				if (inBuff != null) {
					inBuff.close();
				}
				if (outBuff != null) {
					outBuff.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
