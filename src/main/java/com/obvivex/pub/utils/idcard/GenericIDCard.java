/*
 * Base class whose getIDCard factory returns an IDCard_CN when the locale's country is CN, the
 * default locale's country, and null for any other.
 */
package com.obvivex.pub.utils.idcard;

import java.util.Date;
import java.util.Locale;

public abstract class GenericIDCard implements IDCard {
	public static IDCard getIDCard(Locale locale) {
		IDCard idCard = null;

		if (DEFAULT_LOCALE_COUNTRY.equals(locale.getCountry())) {
			idCard = new IDCard_CN();
		}

		return idCard;
	}

	public abstract boolean validate(String sIDCardNo);

	public abstract boolean validate(String sIDCardNo, Date dBirthDate, String sGender);

}
