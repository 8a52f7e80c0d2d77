/*
 * Checks resident ID numbers. Verify trims the input, turns a 15-digit number into 18 digits with
 * get15To18, and then requires 17 leading digits, a real birth date that is not in the future
 * (isValidBirthday), and a last character equal to the one getCheckCode computes from the weighted
 * sum.
 */
package com.draberia.utils;

import java.util.Calendar;

/**
 * 居民身份证号码校验。
 * 18位：6位地址码 + 8位出生日期（yyyyMMdd）+ 3位顺序码 + 1位校验码（0-9或X）；
 * 15位：6位地址码 + 6位出生日期（yyMMdd，19xx年）+ 3位顺序码，无校验码。
 * 校验码：前17位分别乘以加权因子后求和，按和除以11的余数查表得到。
 */
public class IDCardCheck {

	/** 前17位的加权因子 */
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
			10, 5, 8, 4, 2 };

	/** 余数0-10对应的校验码 */
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7',
			'6', '5', '4', '3', '2' };

	/**
	 * 15位号码转换为18位：出生年份前补"19"，末尾补校验码。
	 * 不是15位数字时返回null。
	 */
	public static String get15To18(String id15) {
		if (id15 == null || id15.length() != 15 || !isDigits(id15)) {
			return null;
		}
		// Inserting "19" before the six-digit date turns it into a full year, so a date field of
		// 800101 becomes 19800101.
		String id17 = id15.substring(0, 6) + "19" + id15.substring(6);
		return id17 + getCheckCode(id17);
	}

	/**
	 * 校验号码：长度为15或18位（15位先转换为18位），前17位为数字，出生日期真实存在且不晚于今天，
	 * 最后一位与按前17位算出的校验码一致（X不区分大小写）。
	 */
	public static boolean Verify(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim();
		// A converted number goes through the same checks below; its check code matches by
		// construction, so only the date can still fail it.
		if (id.length() == 15) {
			id = get15To18(id);
			if (id == null) {
				return false;
			}
		}
		if (id.length() != 18) {
			return false;
		}
		String id17 = id.substring(0, 17);
		if (!isDigits(id17)) {
			return false;
		}
		if (!isValidBirthday(id.substring(6, 14))) {
			return false;
		}
		char last = Character.toUpperCase(id.charAt(17));
		return last == getCheckCode(id17);
	}

	/**
	 * 按前17位数字计算校验码
	 */
	private static char getCheckCode(String id17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id17.charAt(i) - '0') * WEIGHT[i];
		}
		// The weights add up to 100, so the sum is at most 900 and cannot overflow; the remainder
		// 0 to 10 picks one of the 11 codes, so remainder 2 gives 'X'.
		return CHECK_CODE[sum % 11];
	}

	/**
	 * yyyyMMdd是否为1900年以后、今天以前（含今天）真实存在的日期
	 */
	private static boolean isValidBirthday(String yyyyMMdd) {
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time of day, so the date is compared at midnight;
		// getActualMaximum then gives the month's length, 29 for February 2000 but 28 for 1900.
		cal.clear();
		cal.set(year, month - 1, 1);
		if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		cal.set(Calendar.DAY_OF_MONTH, day);
		// A birth date of today passes, since today's midnight is not after now.
		return !cal.after(Calendar.getInstance());
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return s.length() > 0;
	}
}
