/*
 * Gson adapter for java.sql.Timestamp that writes yyyy-MM-dd HH:mm:ss and reads back text at four
 * levels of precision. It tries seconds, minutes, hours, then a plain date. Empty text reads as
 * null, and non-primitive JSON is rejected. Fields missing from the shorter patterns come out as
 * zero, so a date-only string gives midnight in the JVM's default time zone.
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
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式转化解析类
 */
public class TimestampTypeAdapter implements JsonSerializer<Timestamp>,
        JsonDeserializer<Timestamp> {
    private final DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final DateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH");
    private final DateFormat format4 = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public JsonElement serialize(Timestamp src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Milliseconds are not part of the pattern, so a write-then-read round trip drops them.
        String dateFormatAsString = format1.format(new Date(src.getTime()));
        return new JsonPrimitive(dateFormatAsString);
    }

    @Override
    public Timestamp deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
        // Objects, arrays and JSON null are rejected before any parsing.
        if (!(json instanceof JsonPrimitive))
            throw new JsonParseException("The date should be a string value");
        try {
            if(json.getAsString() == null || json.getAsString().equals(""))
                return null;
            // Patterns go from most to least precise, and each failure falls through to the next
            // one.
            Date date = format1.parse(json.getAsString());
            return new Timestamp(date.getTime());
        } catch (ParseException e) {
        	try {
				Date date = format2.parse(json.getAsString());
				return new Timestamp(date.getTime());
			} catch (ParseException e1) {
				try {
					Date date = format3.parse(json.getAsString());
					return new Timestamp(date.getTime());
				} catch (ParseException e2) {
					try {
						Date date = format4.parse(json.getAsString());
						return new Timestamp(date.getTime());
					} catch (ParseException e3) {
						// The wrapped cause is e, the failure of the full seconds pattern, not the
						// last pattern tried.
						throw new JsonParseException(e);
					}
				}
			}
        }
    }
}
