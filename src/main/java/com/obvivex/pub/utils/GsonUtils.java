/*
 * Serializes objects to JSON with Gson, adding custom adapters for Date, Timestamp and Time.
 */
package com.obvivex.pub.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * JSON转换工具类，日期、时间戳、时间按平台格式输出
 */
public class GsonUtils {

	private GsonUtils() {
	}

	// 日期格式化类非线程安全，每次转换使用新的Gson
	private static Gson createGson() {
		// Gson adapters match exact types, so Timestamp and Time each need their own entry even
		// though both extend Date.
		return new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateTypeAdapter())
				.registerTypeAdapter(Timestamp.class, new TimestampTypeAdapter())
				.registerTypeAdapter(Time.class, new TimeTypeAdapter())
				.create();
	}

	public static String toGson(Object object) {
		return createGson().toJson(object);
	}
}
