/*
 * Checks the URL caches and AccessControl.checkAccess. The check helper builds a mock request for
 * a URL, optionally puts a user and its usable module IDs into the session under the WebKeys keys,
 * and returns the AccessResult. The cases cover URLs open to anyone, URLs needing only a login,
 * and URLs needing a module.
 */
package com.obvivex.pub.framework.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obvivex.pub.framework.WebKeys;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class AccessControlTest {

	@Test
	void urlCachesHoldThisApplicationsRows() throws Exception {
		UrlTypeCacheAll types = UrlTypeCacheAll.getInstance();
		// /public/help.jsp is stored with type "0", /system/user.jsp with "2", and an unlisted URL
		// has no entry, so get returns null.
		assertEquals("0", types.get("/public/help.jsp"));
		assertEquals("2", types.get("/system/user.jsp"));
		assertNull(types.get("/other.jsp"));

		UrlModuleCacheAll modules = UrlModuleCacheAll.getInstance();
		// Each URL maps to a list of module IDs; the user page belongs only to module 110.
		assertEquals(Arrays.asList("110"), modules.get("/system/user.jsp"));
		assertEquals(Arrays.asList("210"), modules.get("/biz/query.jsp"));
		assertNull(modules.get("/other.jsp"));
	}

	private static String check(String url, AppUser user, String... modules) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", url);
		// MockHttpServletRequest does not derive the servlet path from the URI, so it is set
		// explicitly to the checked URL.
		request.setServletPath(url);
		// With a null user the session stays empty, which yields USER_IS_NULL for any URL that
		// needs a login.
		if (user != null) {
			request.getSession().setAttribute(WebKeys.SESSION_USER_KEY, user);
			request.getSession().setAttribute(WebKeys.USABLE_MODULES_KEY, new ArrayList<String>(Arrays.asList(modules)));
		}
		return AccessControl.checkAccess(request, new MockHttpServletResponse());
	}

	private static AppUser user(boolean admin) {
		AppUser user = new AppUser();
		// Admin and ordinary users get different IDs, "1" and "2".
		user.setUserId(admin ? "1" : "2");
		user.setAdmin(admin);
		return user;
	}

	@Test
	void noCheckUrlIsOpen() throws Exception {
		assertEquals(AccessResult.CAN_ACCESS, check("/public/help.jsp", null));
		assertEquals(AccessResult.CAN_ACCESS, check("/login.jsp", null));
	}

	@Test
	void loginOnlyUrlNeedsAUser() throws Exception {
		assertEquals(AccessResult.USER_IS_NULL, check("/biz/home.do", null));
		assertEquals(AccessResult.CAN_ACCESS, check("/biz/home.do", user(false)));
		// a page with no row of its own is checked for login only (JSP_CHECK_TYPE)
		assertEquals(AccessResult.CAN_ACCESS, check("/biz/unlisted.jsp", user(false)));
	}

	@Test
	void moduleUrlNeedsTheModule() throws Exception {
		assertEquals(AccessResult.USER_IS_NULL, check("/system/user.jsp", null));
		// The user holds 200 and 210 but not 110, the module of /system/user.jsp, so access is
		// refused; the next case adds 110 and passes.
		assertEquals(AccessResult.NO_PEMISSION, check("/system/user.jsp", user(false), "200", "210"));
		assertEquals(AccessResult.CAN_ACCESS, check("/system/user.jsp", user(false), "100", "110", "210"));
		// The admin passes with no modules at all, so the admin flag skips the module check.
		assertEquals(AccessResult.CAN_ACCESS, check("/system/user.jsp", user(true)));
		// not listed and not a page: module check, no module maps to it
		assertEquals(AccessResult.NO_PEMISSION, check("/biz/unknown.do", user(false), "110"));
	}
}
