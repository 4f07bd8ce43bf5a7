/*
 * Spells out a money amount in words and formats it as a currency string. Every capitalMoney
 * overload turns its argument into a string and passes it to getCapitalMoney, together with either
 * the caller's currency code or the shared DEFAULT_MONEY_ID. getCapitalMoney sends SGD to the
 * English speller and every other code to the Chinese one. Both spellers round to two decimals
 * through NumberUtils before building words for each digit position. The format methods work on
 * their own: they pick a pattern and delegate to NumberUtils.format.
 */
package com.obvivex.pub.utils;

import com.obvivex.pub.cst.Cst;
import com.obvivex.pub.framework.exception.GenericException;

import java.math.BigDecimal;

/**
 * 金额工具类，用于把金额转换为大写信息
 */

public class MoneyUtils {
	/**
	 * Currency codes are plain ints and are compared by value only; a code not listed here is
	 * still accepted.
	 */
	public static final int UNDEFINED = 0;//未定义
	/** 常量：币种 -- 人民币(CNY) */
	public static final int CNY = 1;
	/** 常量：币种 -- 港币(HKD) */
	public static final int HKD = 3;
	/** 常量：币种 -- 美元(USD) */
	public static final int USD = 4;
	/** 常量：币种 -- 新加坡元(SGD) */
	public static final int SGD = 8;
	/**
	 * 默认的币种 -- 人民币
	 */
	public static int DEFAULT_MONEY_ID = CNY;

	/**
	 * All members are static, and the private constructor keeps the class from being instantiated.
	 */
	private MoneyUtils() {
	}

	/**
	 * 数字转换英文单词
	 * 
	 * @param money
	 *            金额字符串
	 * @return 英文大写
	 */
	private static String toEnglish(String money) {
		// The result is built from right to left: every part is prepended, so the cents are
		// written first and the integer groups are added in front of them.
		String result = "";
		// scalarStr index i names the i-th group of three digits counted from the right. digitStr
		// covers 0 to 19, so a teen comes from one lookup. Index 0 is empty in both arrays, so a
		// zero digit adds nothing.
		String[] scalarStr = { "", "THOUSAND", "MILLION", "BILLION", "TRILLION" };
		String[] digitStr = { "", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN",
				"EIGHT", "NINE", "TEN", "ELEVEN", "TWELVE", "THIRTEEN",
				"FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN",
				"NINETEEN" };
		String[] tensStr = { "", "TEN", "TWENTY", "THIRTY", "FORTY", "FIFTY",
				"SIXTY", "SEVENTY", "EIGHTY", "NINETY" };
		String hundredStr = "HUNDRED";
		String pointStr = "CENTS";

		// Null or empty input yields an empty string.
		if (money == null || "".equals(money)) {
			return result;
		}
		// 解析数字
		try {
			// Rounding to two places and printing the value back gives a string whose part after
			// the point holds the cents.
			BigDecimal moneyValue = NumberUtils.toBigDecimal(money);
			moneyValue = NumberUtils.round(moneyValue, 2);
			money = String.valueOf(moneyValue);
			boolean decimalIsExist = false;
			int point = money.indexOf(".");
			if (point >= 0) {
				// 解析小数
				String decimal = money.substring(point + 1, money.length());
				// A zero fraction writes no cents and leaves decimalIsExist false, so the AND
				// joiner is not added later.
				if (Integer.parseInt(decimal) != 0) {
					int d = decimal.length();
					// A single fraction digit is padded, so a fraction of 5 becomes "50". d keeps
					// the original length, so the loop below still runs once over the padded pair
					// and 0.5 gives FIFTY.
					for (int j = decimal.length(); j < 2; j++) {
						decimal += "0";
					}
					for (int i = 0; i < d; i += 2) {
						boolean flag = false;
						// 十位信息
						int deci = Integer.parseInt(decimal.substring(i, i + 1));
						if (deci != 0) {
							if (deci != 1) {
								result += " " + tensStr[deci]; // 十位
							} else { // 十位为1时
								flag = true;
								deci = Integer.parseInt(decimal.substring(i,
										i + 2));
								result += " " + digitStr[deci];
							}
						}
						if (!flag) {
							// 各位信息
							deci = Integer.parseInt(decimal.substring(i + 1,
									i + 2));
							result += " " + digitStr[deci];
						}
					}
					if (!result.equals("")) {
						// CENTS is placed before the cent words, giving text such as CENTS
						// FIFTEEN.
						result = pointStr + result;
					}
					decimalIsExist = true;
				}
				// From here on, money holds only the integer digits.
				money = money.substring(0, point);
			}
			if (Double.parseDouble(money) != 0.0) {
				if (decimalIsExist) {
					// With cents present, the integer words are prepended afterwards, so 12.15
					// reads TWELVE AND CENTS FIFTEEN.
					result = "AND " + result;
				}
				// The integer part splits into scalar full groups of three, counted from the
				// right, plus a leading group of more digits. For example, 1234567 gives two full
				// groups and one leading digit.
				int length = money.length();
				int scalar = length / 3;
				int more = length % 3;
				for (int i = 0; i < scalar; i++) {
					// Each pass takes the rightmost three digits and then chops them off, so pass
					// i handles the i-th group from the right.
					String temp = money.substring(money.length() - 3, money
							.length());
					int value = Integer.parseInt(temp);
					// An all-zero group writes neither words nor its scale word, so 2000500 reads
					// TWO MILLION FIVE HUNDRED with no THOUSAND.
					if (value != 0) {
						// Group 0 has no scale word. For other groups the scale word is prepended
						// first, so it ends up after the group's own words once tempResult is put
						// in front.
						if (i > 0) {
							if (i >= 5) {
								result = scalarStr[i % 5 + 1] + " " + result;
							} else {
								result = scalarStr[i % 5] + " " + result;
							}
						}
						String tempResult = "";
						int tempInt = 0;
						// Digits are read as units, tens, then hundreds (j = 0, 1, 2). tempInt
						// keeps the units digit so that a tens digit of 1 can replace the text
						// with the teen word. For "215" this gives FIVE, then FIFTEEN, then TWO
						// HUNDRED FIFTEEN.
						for (int j = 0; j < 3; j++) {
							int integer = Integer.parseInt(temp.substring(3 - j
									- 1, 3 - j));
							if (integer != 0 && j == 0) {
								tempResult = digitStr[integer];
								tempInt = integer;
							} else if (integer != 0 && j == 1 && integer != 1) {
								if (null != tempResult
										&& !"".equals(tempResult)) {
									tempResult = tensStr[integer] + " " + tempResult;
								} else {
									tempResult = tensStr[integer];
								}
							} else if (integer != 0 && j == 1 && integer == 1) {
								integer = 10 + tempInt;
								tempResult = digitStr[integer];
							} else if (integer != 0 && j == 2) {
								if (null != tempResult
										&& !"".equals(tempResult)) {
									tempResult = digitStr[integer] + " " + hundredStr + " " + tempResult;
								} else {
									tempResult = digitStr[integer] + " " + hundredStr;
								}
							}
						}
						// Putting tempResult in front of the scale word yields text such as TWO
						// HUNDRED THIRTY FOUR THOUSAND ahead of everything built so far.
						result = tempResult + " " + result;
					}
					money = money.substring(0, money.length() - 3);
				}

				String temp = money;
				// The leading short group of one or two digits is spelled the same way, with its
				// scale word indexed by the count of full groups; for 1234567 this puts ONE
				// MILLION in front.
				if (more > 0) {
					int value = Integer.parseInt(temp);
					if (value != 0) {
						if (scalar > 0) {
							if (scalar >= 5) {
								result = scalarStr[scalar % 5 + 1] + " " + result;
							} else {
								result = scalarStr[scalar % 5] + " " + result;
							}
						}
						String tempResult = "";
						int tempInt = 0;
						for (int j = 0; j < more; j++) {
							int integer = Integer.parseInt(money.substring(more
									- j - 1, more - j));
							if (integer != 0 && j == 0) {
								tempResult = digitStr[integer];
								tempInt = integer;
							} else if (integer != 0 && j == 1 && integer != 1) {
								if (null != tempResult
										&& !"".equals(tempResult)) {
									tempResult = tensStr[integer] + " " + tempResult;
								} else {
									tempResult = tensStr[integer];
								}
							} else if (integer != 0 && j == 1 && integer == 1) {
								integer = 10 + tempInt;
								tempResult = digitStr[integer];
							} else if (integer != 0 && j == 2) {
								if (null != tempResult
										&& !"".equals(tempResult)) {
									tempResult = digitStr[integer] + " " + hundredStr + " " + tempResult;
								} else {
									tempResult = digitStr[integer] + " " + hundredStr;
								}
							}
						}
						result = tempResult + " " + result;
					}
				}
			} else {
				// A zero integer part is written as ZERO ahead of any cent words, so 0.15 gives
				// ZERO CENTS FIFTEEN.
				if (result.equals("")) {
					result = "ZERO";
				} else {
					result = "ZERO " + result;
				}

			}
		} catch (Exception e) {
			// Any failure during parsing or lookup is printed, and the text built so far is
			// returned instead of an exception.
			e.printStackTrace();
			return result;
		}
		// Without cents the text ends in a space, because each group is joined by a space to the
		// empty tail it started from.
		return result;
	}

	/**
	 * 数字转换中文大写
	 * 
	 * @param money
	 *            金额字符串
	 * @return 中文大写
	 */
	private static String toChinese(String money) {
		// Null or empty input yields an empty string. Other text that Double.parseDouble rejects
		// throws NumberFormatException to the caller, unlike toEnglish.
		if (money == null || "".equals(money)) {
			return "";
		}
		double moneyValue = Double.parseDouble(money);
		// strArr holds the digits 0 to 9 in their financial form. unitStr lists positions from the
		// cent upward, so unitStr[9 - k] names the place 10^(7 - k).
		String[] strArr = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
		String[] unitStr = { "分", "角", "圆", "拾", "佰", "仟", "万", "拾", "佰", "仟" };
		String[] partStr = new String[10];
		String returnStr = "";

		// The 0.001 nudge keeps a value stored just below a cent boundary from losing a cent when
		// it is later truncated by the int cast.
		moneyValue = moneyValue + 0.001;

		// Amounts of one hundred million or more, and anything below one cent including negatives,
		// are written as 零圆.
		if (moneyValue >= 100000000 || moneyValue < 0.01) {
			returnStr = strArr[0] + unitStr[2];
			return returnStr;
		}
		moneyValue = NumberUtils.round(moneyValue, 2);
		moneyValue = moneyValue + 0.001;
		// k walks ten places, from ten million (10^7) down to the cent (10^-2). Each digit is
		// taken by an int cast and then subtracted off. For 1000.50, k = 4 gives 壹仟, k = 8 gives
		// 伍角, and the other slots stay empty.
		for (int k = 0; k < 10; k++) {
			double d1 = moneyValue / Math.pow(10, (7 - k));
			int i = (int) d1;
			moneyValue = moneyValue - (i * Math.pow(10, (7 - k)));
			if (i != 0) {
				partStr[k] = strArr[i] + unitStr[9 - k];
			} else {
				partStr[k] = "";
			}
		}
		// The join adds the 万 and 圆 markers at their places even when those digits are zero. flag
		// allows one 零 after a written part to stand for a run of zeros. For 1000.50 this gives
		// 万壹仟零圆伍角零.
		boolean flag = false;
		for (int l = 0; l < 10; l++) {
			if (!"".equals(partStr[l])) {
				returnStr += partStr[l];
				flag = true;
			} else if (l == 3) {
				returnStr += unitStr[6];
				flag = true;
			} else if (l == 7) {
				returnStr += unitStr[2];
				flag = true;
			} else if (flag) {
				returnStr += strArr[0];
				flag = false;
			}
		}
		// The steps below strip what the join produces: a leading 万, a leading 圆, leading 零, a
		// trailing 零, then a 零 just before 圆 or 万. For example, 万壹仟零圆伍角零 ends as 壹仟圆伍角.
		if (returnStr.startsWith(unitStr[6])) {
			returnStr = returnStr.substring(1, returnStr.length());
		}
		if (returnStr.startsWith(unitStr[2])) {
			returnStr = returnStr.substring(1, returnStr.length());
		}
		while (returnStr.startsWith(strArr[0])) {
			returnStr = returnStr.substring(1, returnStr.length());
		}

		// 去掉末尾的零
		if (returnStr.lastIndexOf(strArr[0]) == returnStr.length() - 1) {
			returnStr = returnStr.substring(0, returnStr.length() - 1);
		}
		// 去掉开头的圆
		if (returnStr.startsWith(unitStr[2])) {
			returnStr = returnStr.substring(1, returnStr.length());
		}
		// 去掉圆前面的零
		int j = returnStr.indexOf(unitStr[2]);
		if (j != -1
				&& strArr[0].equals(returnStr.substring(j - 1, j))) {
			returnStr = returnStr.substring(0, j - 1)
					+ returnStr.substring(j, returnStr.length());
		}
		// 去掉万前面的零
		j = returnStr.indexOf(unitStr[6]);
		if (j != -1
				&& strArr[0].equals(returnStr.substring(j - 1, j))) {
			returnStr = returnStr.substring(0, j - 1)
					+ returnStr.substring(j, returnStr.length());
		}
		// 去掉开头的零
		while (returnStr.startsWith(strArr[0])) {
			// This second strip handles zeros exposed by removing 圆: 0.05 arrives here as 零伍分 and
			// is returned as 伍分.
			returnStr = returnStr.substring(1, returnStr.length());
		}

		return returnStr;
	}

	/**
	 * 转换为金额大写信息 -- 字符串，使用默认币种
	 * 
	 * @param money
	 *            字符串型数据
	 * @return 大写
	 */
	public static String capitalMoney(String money) {
		// DEFAULT_MONEY_ID is a public static that is not final, so assigning it changes the
		// language of every default-currency overload in the process.
		return getCapitalMoney(money, DEFAULT_MONEY_ID);
	}

	/**
	 * 转换为金额大写信息 -- 双精度型，使用默认币种
	 * 
	 * @param money
	 *            双精度型数据
	 * @return 大写信息
	 */
	public static String capitalMoney(double money) {
		return getCapitalMoney(String.valueOf(money), DEFAULT_MONEY_ID);
	}

	/**
	 * 转换为金额大写信息 -- 双精度型，使用默认币种
	 * 
	 * @param money
	 *            双精度型数据
	 * @return 大写信息
	 */
	public static String capitalMoney(Double money) {
		// The wrapper is unboxed before conversion, so money must not be null; the same holds for
		// every wrapper overload.
		return getCapitalMoney(String.valueOf(money.doubleValue()), DEFAULT_MONEY_ID);
	}

	/**
	 * 转换为金额大写信息 -- 整型，使用默认币种
	 * 
	 * @param money
	 *            整型数据
	 * @return 大写
	 */
	public static String capitalMoney(int money) {
		return getCapitalMoney(String.valueOf(money), DEFAULT_MONEY_ID);
	}

	/**
	 * 转换为金额大写信息 -- 整型，使用默认币种
	 * 
	 * @param money
	 *            整型数据
	 * @return 大写
	 */
	public static String capitalMoney(Integer money) {
		return getCapitalMoney(String.valueOf(money.intValue()), DEFAULT_MONEY_ID);
	}

	/**
	 * 转换为金额大写信息 -- 长整型，使用默认币种
	 * 
	 * @param money
	 *            长整型数据
	 * @return 大写
	 */
	public static String capitalMoney(long money) {
		return getCapitalMoney(String.valueOf(money), DEFAULT_MONEY_ID);
	}

	/**
	 * 转换为金额大写信息 -- 长整型，使用默认币种
	 * 
	 * @param money
	 *            长整型数据
	 * @return 大写
	 */
	public static String capitalMoney(Long money) {
		return getCapitalMoney(String.valueOf(money.longValue()), DEFAULT_MONEY_ID);
	}

	/**
	 * 转换为金额大写信息 -- 单精度型，使用默认币种
	 * 
	 * @param money
	 *            单精度型数据
	 * @return 大写
	 */
	public static String capitalMoney(Float money) {
		return getCapitalMoney(String.valueOf(money.doubleValue()), DEFAULT_MONEY_ID);
	}

	/**
	 * 转换为金额大写信息 -- BigDecimal，使用默认币种
	 * 
	 * @param money
	 *            BigDecimal
	 * @return 大写
	 */
	public static String capitalMoney(BigDecimal money) {
		return getCapitalMoney(String.valueOf(money.doubleValue()), DEFAULT_MONEY_ID);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            字符串型数据
	 * @return 大写信息
	 */
	public static String capitalMoney(String money, int moneyId) {
		return getCapitalMoney(money, moneyId);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            双精度型数据
	 * @return 大写信息
	 */
	public static String capitalMoney(double money, int moneyId) {
		return getCapitalMoney(String.valueOf(money), moneyId);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            双精度型数据
	 * @return 大写信息
	 */
	public static String capitalMoney(Double money, int moneyId) {
		return getCapitalMoney(String.valueOf(money.doubleValue()), moneyId);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            整型数据
	 * @return 大写
	 */
	public static String capitalMoney(int money, int moneyId) {
		return getCapitalMoney(String.valueOf(money), moneyId);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            整型数据
	 * @return 大写
	 */
	public static String capitalMoney(Integer money, int moneyId) {
		return getCapitalMoney(String.valueOf(money.intValue()), moneyId);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            长整型数据
	 * @return 大写
	 */
	public static String capitalMoney(long money, int moneyId) {
		return getCapitalMoney(String.valueOf(money), moneyId);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            长整型数据
	 * @return 大写
	 */
	public static String capitalMoney(Long money, int moneyId) {
		return getCapitalMoney(String.valueOf(money.longValue()), moneyId);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            单精度型数据
	 * @return 大写
	 */
	public static String capitalMoney(Float money, int moneyId) {
		return getCapitalMoney(String.valueOf(money.doubleValue()), moneyId);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            BigDecimal
	 * @return 大写
	 */
	public static String capitalMoney(BigDecimal money, int moneyId) {
		return getCapitalMoney(Double.toString(money.doubleValue()), moneyId);
	}

	/**
	 * 转换为金额大写信息
	 * 
	 * @param money
	 *            需要转换的字符串
	 * @param moneyId
	 *            币种标识
	 * @return 大写
	 */
	private static String getCapitalMoney(String money, int moneyId) {

		String result = "";
		// Only CNY and SGD have their own cases. CNY and the default branch behave the same, so
		// HKD, USD and UNDEFINED are also spelled in Chinese.
		switch (moneyId) {
		case MoneyUtils.CNY:
			result = toChinese(money);
			break;
		case MoneyUtils.SGD:
			result = toEnglish(money);
			break;
		default:
			result = toChinese(money);
			break;
		}

		return result;
	}// end of getCapitalMoney


    /**
	 * 按默认货币格式格式化 BigDecimal 对象.
	 *
	 * @param value    BigDecimal 对象
	 * @return String
	 * @throws GenericException
	 *         GenericException
	 */
	public static String format(BigDecimal value)
			throws GenericException {
		return format(value, null);
	}// end of format

	/**
	 * 根据 BigDecimal 对象和输出格式.
	 *
	 * @param value
	 *            BigDecimal 对象
	 * @param currencyFormat
	 *            输出格式
	 * @return String
	 * @throws GenericException
	 *             GenericException
	 */
	public static String format(BigDecimal value, String currencyFormat)
			throws GenericException {
		// A null pattern falls back to Cst.CURRENCY_DEFAULT_FORMAT, which is how the one-argument
		// format gets its default.
		String format = (currencyFormat != null ? currencyFormat
				: Cst.CURRENCY_DEFAULT_FORMAT);

		return NumberUtils.format(value, format);

	}// end of format

}
