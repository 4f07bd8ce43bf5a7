/*
 * Checks GenericSecCodeVerifyServlet. verify builds a POST for user zhang, optionally puts the
 * user's code in the request and the stored code and its creation time in a session shared within
 * a test, and returns the response body. Login is overridden to record the user name, so a test
 * can tell whether verification reached it.
 */
package com.obvivex.pub.system.login;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

class GenericSecCodeVerifyServletTest {

	/**
	 * Null until the overridden login runs.
	 */
	private String loggedIn;

	private final MockHttpSession session = new MockHttpSession();

	private String verify(String userCode, String sessionCode, Long initTime) throws Exception {
		GenericSecCodeVerifyServlet servlet = new GenericSecCodeVerifyServlet() {
			@Override
			public void login(String userName, String password, HttpServletResponse response) {
				loggedIn = userName;
			}
		};
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/secCode.do");
		request.setSession(session);
		request.setParameter("user_name", "zhang");
		// A null argument leaves that value out, so later calls in one test see only what earlier
		// calls and the servlet left in the session.
		if (userCode != null) {
			request.setParameter(SecCodeCst.USER_VERIFY_CODE_KEY, userCode);
		}
		if (sessionCode != null) {
			session.setAttribute(SecCodeCst.SESSION_VERIFY_CODE_KEY, sessionCode);
		}
		if (initTime != null) {
			session.setAttribute(SecCodeCst.SESSION_VERIFY_CODE_INIT_TIME_KEY, String.valueOf(initTime));
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response.getContentAsString();
	}

	@Test
	void expiredWrongOrMissingCodeIsRefused() throws Exception {
		long now = System.currentTimeMillis();
		String expired = "{\"code\":\"500\",\"message\":\"验证码已过期！\"}";
		// Without a creation time the code counts as expired even though it matches.
		assertEquals(expired, verify("ab12", "AB12", null));
		// A code created three minutes ago is already past its lifetime.
		assertEquals(expired, verify("ab12", "AB12", now - 3 * 60 * 1000));
		String wrong = "{\"code\":\"500\",\"message\":\"验证码错误!\"}";
		// The comparison ignores case (ab12 matches AB12 elsewhere), but xx99 does not match; a
		// missing user code is treated as wrong as well.
		assertEquals(wrong, verify("xx99", "AB12", now));
		assertEquals(wrong, verify(null, "AB12", now));
		assertEquals(null, loggedIn);
	}

	@Test
	void rightCodeReachesLogin() throws Exception {
		// A success writes nothing to the response and passes the request's user name to login.
		assertEquals("", verify("ab12", "AB12", System.currentTimeMillis()));
		assertEquals("zhang", loggedIn);

		// 同一个验证码不能再次使用
		loggedIn = null;
		// After a success the servlet no longer finds a usable code in the session, so the same
		// code is answered as expired and login is not called.
		assertEquals("{\"code\":\"500\",\"message\":\"验证码已过期！\"}", verify("ab12", null, null));
		assertEquals(null, loggedIn);
	}
}
