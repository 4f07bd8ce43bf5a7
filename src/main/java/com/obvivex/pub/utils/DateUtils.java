/*
 * Static Calendar and SimpleDateFormat helpers: build a date from parts, pad numbers, find a
 * month's length, and parse text with the default date and timestamp patterns from Cst.
 */
package com.obvivex.pub.utils;

import com.obvivex.pub.cst.Cst;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	private DateUtils() {
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	/**
	 * 由年、月（1-12）、日生成日期，超出范围的月、日顺延
	 */
	public static Date toDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Clears the current time of day, so the result is midnight of that day in the default
		// time zone.
		calendar.clear();
		calendar.setLenient(true);
		// Calendar months start at 0, hence month - 1. Lenient mode rolls values over: month 13
		// becomes January of the next year.
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	/**
	 * 补足两位
	 */
	public static String fillWithZero(int value) {
		// Only 0 to 9 get a leading zero; negatives and numbers with two or more digits come back
		// unchanged, so -5 stays "-5".
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	/**
	 * 该日期所在月的最后一天
	 */
	public static int getMaxDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static Date parseDate(String text) {
		return parse(text, Cst.DATE_DEFAULT_FORMAT);
	}

	public static Timestamp parseTime(String text) {
		return new Timestamp(parse(text, Cst.TIMESTAMP_DEFAULT_FORMAT).getTime());
	}

	private static Date parse(String text, String pattern) {
		try {
			// A new formatter on each call, because a SimpleDateFormat keeps parse state between
			// calls. Text after a matching prefix is ignored.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			// A mismatch surfaces as IllegalArgumentException, so callers need not catch the
			// checked ParseException.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
