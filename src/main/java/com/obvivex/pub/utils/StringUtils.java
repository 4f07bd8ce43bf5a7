/*
 * String helpers for emptiness and number checks, literal replacement, comma split and join, zero
 * padding, picking the n-th field, and HTML escaping. Each accepts a null first argument without
 * throwing.
 */
package com.obvivex.pub.utils;

import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static final String UTF_8 = "UTF-8";

	// 多个值（邮件地址、附件）之间的分隔符
	private static final String SEPARATOR = ",";

	private StringUtils() {
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(String str) {
		return isNullOrEmpty(str);
	}

	/**
	 * 是否为十进制数字，允许正负号和小数部分
	 */
	public static boolean isNumber(String str) {
		// The whole string must match: "-12.5" and "+3" pass, but ".5", "5.", "1e3" and "" fail.
		return str != null && str.matches("[+-]?\\d+(\\.\\d+)?");
	}

	public static String trim(String str) {
		return str == null ? null : str.trim();
	}

	/**
	 * 将text中所有的oldStr按字面替换为newStr
	 */
	public static String replace(String text, String oldStr, String newStr) {
		// An empty oldStr would match between every pair of characters, so the text is returned
		// unchanged instead.
		if (text == null || isNullOrEmpty(oldStr)) {
			return text;
		}
		// String.replace is literal, so regex characters in oldStr need no escaping; a null newStr
		// deletes each occurrence.
		return text.replace(oldStr, newStr == null ? "" : newStr);
	}

	public static String replaceEx(String text, String oldStr, String newStr) {
		return replace(text, oldStr, newStr);
	}

	/**
	 * 按逗号拆分
	 */
	public static String[] split(String str) {
		if (str == null) {
			return null;
		}
		// Trailing empty items are dropped, so "a,b,," gives two items, while " a , ,b" gives "a",
		// "" and "b" after trimming.
		String[] items = str.split(SEPARATOR);
		for (int i = 0; i < items.length; i++) {
			items[i] = items[i].trim();
		}
		return items;
	}

	/**
	 * 将列表以逗号连接
	 */
	public static String toString(List list) {
		if (list == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(SEPARATOR);
			}
			// Appending goes through String.valueOf, so a null element shows as "null".
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * 左补零至指定长度
	 */
	public static String fillBeforeZero(String str, int width) {
		// A string already at or past width is returned whole and never cut; ("7", 3) gives "007".
		StringBuilder sb = new StringBuilder(str == null ? "" : str);
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/**
	 * 以separator切分text，返回第index段（从1开始），不存在时返回""
	 */
	public static String findStrBySplit(String text, int index, String separator) {
		if (text == null || index < 1) {
			return "";
		}
		int begin = 0;
		// Each pass skips one separator: for "a,b,c" and index 2, begin moves to 2, end is 3, and
		// the result is "b".
		for (int i = 1; i < index; i++) {
			int pos = text.indexOf(separator, begin);
			if (pos < 0) {
				return "";
			}
			begin = pos + separator.length();
		}
		int end = text.indexOf(separator, begin);
		// The last field has no closing separator, so it runs to the end of the text.
		return end < 0 ? text.substring(begin) : text.substring(begin, end);
	}

	/**
	 * 转换为可在HTML中显示的文本
	 */
	public static String processStrings(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// & is escaped as well, so text that already holds entities is escaped again: "&lt;"
			// becomes "&amp;lt;".
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
