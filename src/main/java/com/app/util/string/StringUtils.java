/*
 * Static helpers for strings: null-or-empty checks, building a voice asset path, display width,
 * URL encoding, and format checks for mobile and ID numbers.
 */
package com.app.util.string;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * Null and "" both count as empty, but a string of spaces does not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 语音消息的文本即assets中语音文件名 **/
	public static String formatVoicePath(String text) {
		return "voice/" + text + ".wav";
	}

	/** 显示长度：汉字算2个字符 **/
	public static int getCharacterLength(String str) {
		if (str == null) return 0;
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// Any char above 0x7f counts as 2, not just Chinese ones; for example "ab中" gives 1 +
			// 1 + 2 = 4.
			len += str.charAt(i) > 0x7f ? 2 : 1;
		}
		return len;
	}

	public static String getURLEncode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If the charset is rejected, the raw input is returned unencoded.
			return str;
		}
	}

	/** 手机号：1开头11位 **/
	public static boolean isMobileNO(String mobile) {
		// The second digit must be 3–9 and exactly nine digits follow, so 13812345678 passes and
		// 12812345678 fails.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK = "10X98765432";

	/** 身份证号：15位数字，或18位带校验码 **/
	public static boolean isIDCardLegitimate(String id) {
		if (id == null) return false;
		// A 15-digit number passes on its format alone, because it carries no check character.
		if (id.matches("^\\d{15}$")) return true;
		if (!id.matches("^\\d{17}[\\dXx]$")) return false;
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
		}
		// The weighted sum of the first 17 digits, mod 11, indexes ID_CHECK. For example, a sum of
		// 35 gives 35 % 11 = 2, so the last char must be X or x.
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
	}
}
