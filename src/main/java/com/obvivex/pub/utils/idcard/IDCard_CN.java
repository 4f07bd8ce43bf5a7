/*
 * Checks Chinese ID numbers and converts between the 15- and 18-character forms. Both conversions
 * rely on the single-argument validate and on the same weight table.
 */
package com.obvivex.pub.utils.idcard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IDCard_CN extends GenericIDCard {

	/**
	 * Fifteen characters must all be digits. Eighteen characters are weighted by VERIFY_CODE, with
	 * X or x counting as 10 only in the last place, and pass when the sum mod 11 is 1. Other
	 * lengths, null and stray characters give false.
	 */
	@Override
	public boolean validate(String iccard) {
		final int[] VERIFY_CODE = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};

		boolean bValid = false;
		int iSum = 0;

		if (iccard != null) {
			switch (iccard.length()) {
				case 15:
					bValid = iccard.matches("[0-9]{15}");
					break;
				case 18:
					for (int i = 0; i < 18; i++) {
						char chr = iccard.charAt(i);
						int iNum = 0;

						if ((chr == 'X' || chr == 'x') && i == 17) {
							iNum = 10;
						}
						else if (chr <= '9' && chr >= '0') {
							iNum = chr - '0';
						}
						else {
							return bValid;
						}

						iSum += iNum * VERIFY_CODE[i];
					}
					if (iSum % 11 == 1) {
						bValid = true;
					}
					break;
				default:
					break;
			}
		}

		return bValid;
	}

	/**
	 * Reads the birth date from positions 6-11 with 19 in front, or from 6-13, and the gender
	 * digit from position 14 or 16, where odd means M and even means F. The check character is not
	 * verified, and a null idCode throws NullPointerException.
	 */
	@Override
	public boolean validate(String idCode, Date birthday, String gender) {
		boolean bValid = true;
		Date dt = null;
		String strGender = null;

		try {
			switch (idCode.length()) {
				case 15:
					// 15位身份证的出生年份都是19xx年
					SimpleDateFormat iso8601_old = new SimpleDateFormat("yyyyMMdd");
					dt = iso8601_old.parse("19" + idCode.substring(6, 12));
					strGender = idCode.substring(14, 15);
					break;
				case 18:
					SimpleDateFormat iso8601 = new SimpleDateFormat("yyyyMMdd");
					dt = iso8601.parse(idCode.substring(6, 14));
					strGender = idCode.substring(16, 17);
					break;
				default:
					bValid = false;
					break;
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
			bValid = false;
		}
		if (!bValid) {
			return bValid;
		}
		// Date.equals matches only if birthday is exactly midnight of that day in the default time
		// zone, as parsed.
		if (!dt.equals(birthday)) {
			bValid = false;
		}

		if (!Character.isDigit(strGender.charAt(0))) {
			return false;
		}
		int iGender = Integer.parseInt(strGender);
		if (iGender % 2 == 0) {
			strGender = "F";
		}
		else {
			strGender = "M";
		}
		if (!strGender.equals(gender)) {
			bValid = false;
		}

		return bValid;
	}

	/**
	 * Inserts the two-digit century after the 6-digit prefix and appends a check character. For
	 * example 000000000000000 with 19 gives 00000019000000000, whose weighted sum is 1*2+9*1=11,
	 * which mod 11 is index 0, code 1, so the result is 000000190000000001.
	 */
	@Override
	public String idCard15to18(int century, String idCardNo15) {
		String sCentury = century + "";
		if (century < 0 || sCentury.length() != 2) {
			throw new IllegalArgumentException("世纪数无效！应该是两位的正整数。");
		}

		if (!this.validate(idCardNo15) || idCardNo15.length() != 15) {
			throw new IllegalArgumentException("旧的身份证号格式不正确！");
		}

		final int WEIGHT_FACTOR[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
		final String VERIFY_CODE[] = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
		String sIDCard18 = idCardNo15.substring(0, 6) + sCentury + idCardNo15.substring(6);

		int iSum = 0;
		for (int i = 0; i < 17; i++) {
			int iNum = Integer.parseInt(sIDCard18.charAt(i) + "");
			iSum += iNum * WEIGHT_FACTOR[i];
		}
		int iCodeIndex = iSum % 11;
		sIDCard18 += VERIFY_CODE[iCodeIndex];

		return sIDCard18;
	}

	/**
	 * Drops the century at positions 6-7 and the check character, so 000000190000000001 gives
	 * 000000000000000.
	 */
	@Override
	public String idCard18to15(String idCardNo18) {
		if (!this.validate(idCardNo18) || idCardNo18.length() != 18) {
			throw new IllegalArgumentException("身份证号参数格式不正确！");
		}
		String sIDCard15 = idCardNo18.substring(0, 6) +
				idCardNo18.substring(8, 17);

		return sIDCard15;
	}

}
