/*
 * Converts java.util.Date to and from JSON strings for Gson. Serializing writes only the
 * yyyy-MM-dd part and drops any time of day. Deserializing tries four patterns from shortest to
 * longest and returns the first that consumes the whole string. An empty string gives null, and a
 * value no pattern fits raises JsonParseException.
 */
package com.obvivex.pub.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTypeAdapter implements JsonSerializer<Date>,
		JsonDeserializer<Date> {

	/**
	 * The four patterns are instance state shared by every call on this adapter; parseWhole
	 * receives whichever one is being tried.
	 */
	private final DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
	private final DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH");
	private final DateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private final DateFormat format4 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context) {
		String dateFormatAsString = format1.format(new Date(src.getTime()));
		return new JsonPrimitive(dateFormatAsString);
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		if (!(json instanceof JsonPrimitive)) {
			throw new JsonParseException("The date should be a string value");
		}
		try {
			// An empty JSON string maps to a null Date instead of failing the parse.
			if (json.getAsString() == null || json.getAsString().equals("")) {
				return null;
			} else {
				// A value that has a time part parses its leading date with format1 but leaves
				// text unread, so parseWhole rejects it and the next, longer pattern gets a turn.
				return parseWhole(format1, json.getAsString());
			}

		} catch (ParseException e) {
			// try the longer formats in turn, reporting the first failure
			try {
				return parseWhole(format2, json.getAsString());
			} catch (ParseException e1) {
				try {
					return parseWhole(format3, json.getAsString());
				} catch (ParseException e2) {
					try {
						return parseWhole(format4, json.getAsString());
					} catch (ParseException e3) {
						throw new JsonParseException(e);
					}
				}
			}
		}

	}

	// 整个字符串都要符合格式，只匹配开头部分时由下一个格式继续尝试
	private static Date parseWhole(DateFormat format, String text) throws ParseException {
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		// Without a ParsePosition check, parse would accept any prefix. With one, a failed match
		// returns null instead of throwing, so both a failed match and unread trailing text are
		// turned into a ParseException here.
		if (date == null || position.getIndex() != text.length()) {
			throw new ParseException(text, position.getIndex());
		}
		return date;
	}
}
