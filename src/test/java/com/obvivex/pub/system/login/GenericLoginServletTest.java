/*
 * Checks GenericLoginServlet against the example database: loading users by name, collecting the
 * module IDs a user may use, and turning a module list into menu HTML.
 */
package com.obvivex.pub.system.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.framework.access.AppUser;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class GenericLoginServletTest {

	private final GenericLoginServlet servlet = new GenericLoginServlet();

	@Test
	void userGetsModulesOfHisGroupsAndTheirSubgroups() throws Exception {
		AppUser user = servlet.findAppUser("zhang");
		assertEquals("2", user.getUserId());
		// group 10 gives 110; its subgroup 11 gives 200, whose menu child 210 comes along (buttons do not)
		assertEquals(Arrays.asList("110", "200", "210"), servlet.getUsableModules(user));
	}

	@Test
	void adminGetsModulesOfAllGroups() throws Exception {
		AppUser admin = servlet.findAppUser("admin");
		assertTrue(admin.isAdmin());
		// The admin receives every module, listed in ascending ID order.
		assertEquals(Arrays.asList("110", "120", "200", "210"), servlet.getUsableModules(admin));
	}

	@Test
	void menuWalksUpToTheParents() throws Exception {
		// Only leaves 110 and 210 are passed in; their parents 100 and 200 are added so each leaf
		// appears under its parent.
		String html = (String) servlet.getUsableMenus(Arrays.asList("110", "210"));
		// A top-level parent has parent ID 0 and an empty URL in its openMenu call.
		assertTrue(html.contains("<ul class=\"top_ul\"><li class=\"parent\" id=\"100\"><a href=\"javascript:openMenu('100','系统管理','0','')\">系统管理</a>"
				+ "<ul class=\"second_ul\"><li class=\"leaf\" id=\"110\"><a href=\"javascript:openMenu('110','用户管理','100','/system/user.jsp')\">用户管理</a></li></ul></li>"
				+ "<li class=\"parent\" id=\"200\">"), html);
		assertTrue(html.contains("<li class=\"leaf\" id=\"210\">"), html);
		// An empty module list yields an empty string, not an empty list element.
		assertEquals("", servlet.getUsableMenus(Collections.<String>emptyList()));
	}
}
