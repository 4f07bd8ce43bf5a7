/*
 * Number helpers: DecimalFormat formatting, parsing of trimmed strings, and HALF_UP rounding.
 */
package com.obvivex.pub.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数值工具类
 */
public class NumberUtils {

	private NumberUtils() {
	}

	public static String format(BigDecimal value, String pattern) {
		// DecimalFormat rounds HALF_EVEN by default, so format(2.5, "0") gives "2" while round
		// gives 3.
		return new DecimalFormat(pattern).format(value);
	}

	public static String format(double value, String pattern) {
		return new DecimalFormat(pattern).format(value);
	}

	public static BigDecimal toBigDecimal(String value) {
		// Surrounding spaces are removed first; a null value throws NullPointerException.
		return new BigDecimal(value.trim());
	}

	/**
	 * 四舍五入保留scale位小数
	 */
	public static BigDecimal round(BigDecimal value, int scale) {
		return value.setScale(scale, RoundingMode.HALF_UP);
	}

	public static double round(double value, int scale) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so round(2.675, 2) gives
		// 2.68, not the 2.67 the binary value would round to.
		return round(BigDecimal.valueOf(value), scale).doubleValue();
	}

	public static int toSmallInteger(String value) {
		return Integer.parseInt(value.trim());
	}
}
