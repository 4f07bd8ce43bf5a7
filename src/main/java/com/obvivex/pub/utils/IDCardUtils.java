package com.obvivex.pub.utils;

import com.obvivex.pub.utils.idcard.GenericIDCard;

import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * <b>身份证验证工具类</b> <br>
 * <br>
 * 提供验证身份证号码，根据身份证生成15位身份证和18位身份证等操作
 * 
 */
public class IDCardUtils {

	/**
	 * Static-only; every check is delegated to the GenericIDCard chosen for the locale.
	 */
	private IDCardUtils() {
	}

	/**
	 * 校验身份证号码，对应默认国家
	 * 
	 * @param idCode
	 *            身份证号码
	 * @return true 合法身份证 false 非法身份证
	 */
	public static boolean isIDCard(String idCode) {
		// This overload matches the Locale version called with GenericIDCard.DEFAULT_LOCALE.
		return GenericIDCard.getIDCard(GenericIDCard.DEFAULT_LOCALE).validate(idCode);
	}

	/**
	 * 校验身份证号码
	 * 
	 * @param idCode
	 *            身份证号码
	 * @param locale
	 *            语言地区信息
	 * @return true 合法身份证 false 非法身份证
	 */
	public static boolean isIDCard(String idCode, Locale locale) {
		return GenericIDCard.getIDCard(locale).validate(idCode);
	}

	/**
	 * 校验身份证号码，并检查生日和性别是否与身份证相符，对应默认国家
	 * 
	 * @param idCode
	 *            身份证号码
	 * @param birthday
	 *            生日
	 * @param gender
	 *            性别
	 * @return 校验结果
	 */
	public static boolean isMatchWithIDCard(String idCode, Date birthday, String gender) {
		return GenericIDCard.getIDCard(GenericIDCard.DEFAULT_LOCALE).validate(idCode, birthday, gender);
	}

	/**
	 * 校验身份证号码，并检查生日和性别是否与身份证相符
	 * 
	 * @param idCode
	 *            身份证号码
	 * @param birthday
	 *            生日
	 * @param gender
	 *            性别
	 * @param locale
	 *            语言地区信息
	 * @return 校验结果
	 */
	public static boolean isMatchWithIDCard(String idCode, Date birthday, String gender, Locale locale) {
		// birthday and gender are passed through unchanged; how they are compared depends on the
		// locale's implementation.
		return GenericIDCard.getIDCard(locale).validate(idCode, birthday, gender);
	}

	/**
	 * 根据15位身份证生成18位身份证，对应默认国家
	 * 
	 * @param century
	 *            世纪
	 * @param idCardNo15
	 *            要转换的身份证号码
	 * @return 18位身份证号码
	 */
	public static String idCard15to18(int century, String idCardNo15) {
		// Both conversions always use the default locale; there is no Locale overload for them.
		return GenericIDCard.getIDCard(GenericIDCard.DEFAULT_LOCALE).idCard15to18(century, idCardNo15);
	}

	/**
	 * 根据18位身份证生成15位身份证，对应默认国家
	 * 
	 * @param idCardNo18
	 *            要转换的身份证号码
	 * @return 15位身份证号码
	 */
	public static String idCard18to15(String idCardNo18) {
		return GenericIDCard.getIDCard(GenericIDCard.DEFAULT_LOCALE).idCard18to15(idCardNo18);
	}
}
