/*
 * Checks GeneralRule lookups: a configured rule returns its text, and an unconfigured one returns
 * null unless a default is passed.
 */
package com.obvivex.pub.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class GeneralRuleTest {

	@Test
	void readsRulesOfThisApplicationOnly() {
		assertEquals("5", GeneralRule.getProperty(GeneralRuleKey.MAX_INVALID_LOGIN));
		assertNull(GeneralRule.getProperty(GeneralRuleKey.MAX_PWD_PERIOD));
		assertEquals("90", GeneralRule.getProperty(GeneralRuleKey.MAX_PWD_PERIOD, "90"));
	}
}
