/*
 * Contract for validating ID numbers, alone or against birthday and gender, and for converting
 * between the 15- and 18-character forms, with simplified Chinese as the default locale.
 */
package com.obvivex.pub.utils.idcard;

import java.util.Date;
import java.util.Locale;

public interface IDCard {

	public static Locale DEFAULT_LOCALE = Locale.SIMPLIFIED_CHINESE;

	public static String DEFAULT_LOCALE_COUNTRY = DEFAULT_LOCALE.getCountry();

	public boolean validate(String idCode);

	public boolean validate(String idCode, Date birthday, String strGender);

	public String idCard15to18(int century, String idCardNo15);

	public String idCard18to15(String strICCard18);

}
