/*
 * Rejects unwanted input in one EditText: as its TextWatcher, onTextChanged tests the text from
 * the edit start onward with charFilterout and, if any configured rule rejects it, cuts the text
 * back to before the edit and puts the cursor at the end. Rules are checked in array order until
 * one rejects.
 */
package com.draberia.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.draberia.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 屏蔽字符工具类
 *
 */
public class ETShieldingUtil implements TextWatcher {

	/**
	 * 屏蔽首位空格校验
	 */
	public static final byte REG_CHECK_NOSPACE = 0;
	/**
	 * 屏蔽中文
	 */
	public static final byte NOCH = 10;
	/**
	 * 普通
	 */
	public static final byte COMMONWORD = 20;
	/**
	 * 屏蔽字符类型
	 */
	private byte[] EX_type;
	/**
	 * 控件ET
	 */
	private EditText editText;
	
	private BaseActivity at;
	/**
	 * 屏蔽字符工具类_构造方法
	 * @param at
	 * @param editText
	 * @param reg_check
	 */
	public ETShieldingUtil(BaseActivity at, EditText editText, byte reg_check) {
		this.at = at;
		EX_type = new byte[] { reg_check };
		this.editText = editText;
	}
	/**
	 * 屏蔽字符工具类_构造方法（加参数）
	 * @param at
	 * @param editText
	 * @param reg_check
	 */
	public ETShieldingUtil(BaseActivity at, EditText editText, byte[] reg_check) {
		this.at = at;
		EX_type = reg_check;
		this.editText = editText;
	}

	// 屏蔽首位空格校验
	private static final String[] regExs = { "^\\s", "[^a-zA-Z0-9]" };// 英文字符

	/**
	 * 
	 * 屏蔽字符
	 */
	public void onTextChanged(CharSequence ss, int start, int before, int count) {

		String editable = editText.getText().toString();
		// The check keeps substring(start) in range; the whole inserted run is tested, so a paste
		// of "ab中" under NOCH is dropped entirely, not just its last character.
		if (editable.length() > 0 && editable.length() > start) {
			Boolean filterOut = charFilterout(editable.substring(start), EX_type);
			if (filterOut) {
				editable = editable.toString().substring(0, start);
				editText.setText(editable);
				editText.setSelection(editable.length());
			}
		}

	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * 输入字符判断
	 * 
	 * @param str输入的字符
	 * @param EX_type判断类型
	 * @return
	 * @throws PatternSyntaxException
	 */
	public Boolean charFilterout(String str, byte[] EX_type) throws PatternSyntaxException {

		// Unknown codes are skipped; an empty array rejects nothing.
		for (int i = 0; i < EX_type.length; i++) {
			switch (EX_type[i]) {
			case REG_CHECK_NOSPACE: // 屏蔽首位空格
				Pattern p = Pattern.compile(regExs[REG_CHECK_NOSPACE]);
				Matcher m = p.matcher(str);
				// Only an all-whitespace run ends up empty here: " " becomes "", while " a" trims
				// to "a" and passes.
				String s = m.replaceAll(" ").trim();
				if (s.equals(""))
					return true;
				break;
			case NOCH: // 屏蔽中文
				if (isCN(str)) {
					return true;
				}
				break;
			case COMMONWORD: // 普通
				if (isCommon(str)) {
					return true;
				}
				break;
			default:
				break;
			}

		}
		return false;
	}
	
	/**
	 * 判断字符串是否包含中文
	 * @param str
	 * @return
	 */
	public static boolean isCN(String str) {
		boolean flag = false;
		try {
			// Any character outside ASCII takes more than one UTF-8 byte, so "a中" gives 4 bytes
			// for 2 chars and counts as Chinese.
			byte[] bytes = str.getBytes("UTF-8");
			if (bytes.length != str.length())
				flag = true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 字母、数字字符串校验
	 * @param str
	 * @return
	 */
	public static boolean isCommon(String str) {
		// True if any character falls outside the class, which allows letters, digits and '|'; the
		// empty string matches and passes.
		return !str.matches("[A-Z|a-z|0-9]*");
	}
	

}
