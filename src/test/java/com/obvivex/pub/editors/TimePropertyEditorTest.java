/*
 * Checks that TimePropertyEditor turns date or date-time text into a timestamp, leaves empty text
 * as null and rejects other formats.
 */
package com.obvivex.pub.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

class TimePropertyEditorTest {

	@Test
	void readsDateAndDateTimeText() {
		TimePropertyEditor editor = new TimePropertyEditor();
		editor.setAsText("2024-03-05");
		// A date alone becomes midnight of that day, so formatting the value gives 00:00:00.
		assertEquals("2024-03-05 00:00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(editor.getValue()));

		editor.setAsText("2024-03-05 14:30:15");
		assertEquals(Timestamp.valueOf("2024-03-05 14:30:15"), editor.getValue());
	}

	@Test
	void ignoresEmptyAndRejectsBadText() {
		TimePropertyEditor editor = new TimePropertyEditor();
		editor.setAsText("");
		assertNull(editor.getValue());
		// Slashes are not an accepted separator, so parsing fails with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> editor.setAsText("2024/03/05"));
	}
}
