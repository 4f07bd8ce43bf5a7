/*
 * Checks identity-number validation, conversion between the 15- and 18-character forms, and
 * matching against a birth date and gender. ID18 carries 1949-12-31 and is expected to match a
 * female. ID15 is the same number with the century and the final check character removed.
 */
package com.obvivex.pub.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.cst.Gender;

import org.junit.jupiter.api.Test;

class IDCardUtilsTest {

	private static final String ID18 = "11010519491231002X";
	private static final String ID15 = "110105491231002";

	@Test
	void validatesCheckDigit() {
		assertTrue(IDCardUtils.isIDCard(ID18));
		// The check character X is accepted in lower case too. Changing the last character to 1
		// fails the check; a letter among the digits, a short string or null is rejected.
		assertTrue(IDCardUtils.isIDCard("11010519491231002x"));
		assertFalse(IDCardUtils.isIDCard("110105194912310021"));
		assertFalse(IDCardUtils.isIDCard("11010519491231A02X"));
		assertFalse(IDCardUtils.isIDCard("1101051949"));
		assertFalse(IDCardUtils.isIDCard("11010549123100A"));
		assertFalse(IDCardUtils.isIDCard(null));
	}

	@Test
	void convertsBetween15And18() {
		assertEquals(ID18, IDCardUtils.idCard15to18(19, ID15));
		assertEquals(ID15, IDCardUtils.idCard18to15(ID18));
		// The first argument of idCard15to18 is the century prefix, so 190 is refused. A number
		// whose check character is wrong cannot be shortened either.
		assertThrows(IllegalArgumentException.class, () -> IDCardUtils.idCard15to18(190, ID15));
		assertThrows(IllegalArgumentException.class, () -> IDCardUtils.idCard18to15("110105194912310021"));
	}

	@Test
	void matchesBirthdayAndGender() {
		assertTrue(IDCardUtils.isMatchWithIDCard(ID18, DateUtils.toDate(1949, 12, 31), Gender.FEMALE));
		// The 15-character form is matched against the same date, so its missing century must be
		// filled in before the comparison.
		assertTrue(IDCardUtils.isMatchWithIDCard(ID15, DateUtils.toDate(1949, 12, 31), Gender.FEMALE));
		assertFalse(IDCardUtils.isMatchWithIDCard(ID18, DateUtils.toDate(1949, 12, 30), Gender.FEMALE));
		assertFalse(IDCardUtils.isMatchWithIDCard(ID18, DateUtils.toDate(1949, 12, 31), Gender.MALE));
		assertFalse(IDCardUtils.isMatchWithIDCard("11010549123100A", DateUtils.toDate(1949, 12, 31), Gender.FEMALE));
	}
}
