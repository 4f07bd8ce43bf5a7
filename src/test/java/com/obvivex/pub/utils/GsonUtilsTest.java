/*
 * Checks that GsonUtils writes java.util.Date as a day, Timestamp as date and seconds, and Time as
 * a clock time, with fields in declaration order and quotes escaped. It also checks that
 * DateTypeAdapter reads both the day form and a minute-precision form, keeping the time.
 */
package com.obvivex.pub.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonPrimitive;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.Test;

class GsonUtilsTest {

	static class Record {
		Date day = DateUtils.toDate(2024, 3, 5);
		Timestamp at = Timestamp.valueOf("2024-03-05 14:30:15");
		Time time = Time.valueOf("08:09:10");
		String name = "a\"b";
	}

	@Test
	void writesDatesInPlatformFormats() {
		assertEquals("{\"day\":\"2024-03-05\",\"at\":\"2024-03-05 14:30:15\",\"time\":\"08:09:10\",\"name\":\"a\\\"b\"}",
				GsonUtils.toGson(new Record()));
	}

	@Test
	void readsDatesWithTheirTime() {
		DateTypeAdapter adapter = new DateTypeAdapter();
		assertEquals(DateUtils.toDate(2024, 3, 5), adapter.deserialize(new JsonPrimitive("2024-03-05"), Date.class, null));
		// 10:30 without seconds must parse to the same instant as 10:30:00, so the comparison is
		// made in milliseconds.
		assertEquals(Timestamp.valueOf("2024-03-05 10:30:00").getTime(),
				adapter.deserialize(new JsonPrimitive("2024-03-05 10:30"), Date.class, null).getTime());
	}
}
