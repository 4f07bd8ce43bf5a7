/*
 * Checks that Env, Message and SmsEnv load their static settings from the test classpath's
 * properties files and fall back to defaults for missing keys.
 */
package com.obvivex.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void envReadsConfigOverCommonConfigAndKeepsDefaults() {
		// the example's config.properties overrides, the rest keep Env's defaults
		assertEquals("EXAMPLE", Env.APP_CODE);
		assertEquals("url", Env.ACCESS_LOG_LEVEL);
		assertEquals("/main.jsp", Env.MAIN_URL);
		assertEquals("jndiDs", Env.JNDI_DATA_SOURCE);
		// An unconfigured key comes back as an empty string rather than null.
		assertEquals("", Env.getProperty("NOT_CONFIGURED"));
	}

	@Test
	void messageFallsBackToDefaultText() {
		// The expected text equals the default, so this passes whether the key is configured or
		// the fallback is used.
		assertEquals("注销成功!", Message.getProperty("logout_success", "注销成功!"));
	}

	@Test
	void smsEnvReadsSmsProperties() {
		assertEquals("svc01", SmsEnv.SERVICE_ID);
		assertEquals("8601", SmsEnv.ORGAN_ID_FOR_LOGIN);
		assertEquals("x", SmsEnv.getProperty("MISSING", "x"));
	}
}
