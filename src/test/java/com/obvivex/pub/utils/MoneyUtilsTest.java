/*
 * Checks amounts written out in Chinese capitals, including a zero for skipped digits and 0.001
 * rounding to 零圆, the same amount in English words for SGD, and number formatting. The default
 * pattern rounds to whole units, so 1234567.89 gives 1,234,568.
 */
package com.obvivex.pub.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class MoneyUtilsTest {

	@Test
	void chineseCapitals() {
		assertEquals("壹仟贰佰叁拾肆圆伍角陆分", MoneyUtils.capitalMoney("1234.56"));
		assertEquals("壹万零伍圆", MoneyUtils.capitalMoney(10005));
		assertEquals("零圆", MoneyUtils.capitalMoney(0.001));
	}

	@Test
	void englishCapitalsForSgd() {
		assertEquals("ONE THOUSAND TWO HUNDRED THIRTY FOUR AND CENTS FIFTY SIX", MoneyUtils.capitalMoney("1234.56", MoneyUtils.SGD));
	}

	@Test
	void formatsWithDefaultOrGivenPattern() throws Exception {
		assertEquals("1,234,568", MoneyUtils.format(new BigDecimal("1234567.89")));
		assertEquals("1,234,567.89", MoneyUtils.format(new BigDecimal("1234567.891"), "#,##0.00"));
	}
}
