/*
 * Builds timestamp strings from the device clock for display and batch numbers.
 */
package com.draberia.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class StringUtil 
{
	/**
	 * 判断是否合法的车牌号
	 * @param licenseno
	 * @return
	 */
	public boolean isValidLicenseno(String licenseno)
	{
		boolean ret = true;
		
		return ret;
	}

	/**
	 * 获取当前时间字符串
	 * 
	 * @return
	 */
	public static String getLocalTime() {
		String dd;
		// The pattern has two spaces between the date and the time.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		Calendar c = Calendar.getInstance();
		dd = df.format(c.getTime());
		return dd;
	}

	public static String getBatchNO() {
		SimpleDateFormat dfdate = new SimpleDateFormat("yyyyMMddHHmmss");
		String batchNoStr = "";
		batchNoStr = dfdate.format(new Date());
		Random r = new Random();
		// A 14-digit timestamp plus an unpadded 0 to 99, so the result is 15 or 16 characters;
		// random 7 adds "7", random 42 adds "42".
		int rInt = r.nextInt(100);
		batchNoStr = batchNoStr + rInt;
		Log.d("info", "batchNO:" + batchNoStr);
		return batchNoStr;
	}
}
