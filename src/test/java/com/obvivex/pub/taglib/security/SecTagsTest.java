/*
 * Renders the security button and link tags into a mock page and checks what each writes for a
 * given set of usable modules. page puts the modules in the session under usable_modules, where
 * the tags look for them. button and link set up one tag, run doStartTag and then doEndTag, and
 * return the response text. Resources 211 and 213 render enabled even with no modules. Resources
 * 212 and 214 render only when their id is listed; otherwise they write nothing, or a disabled
 * form when the show-disabled flag is set.
 */
package com.obvivex.pub.taglib.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

class SecTagsTest {

	/** 页面，session 中的可用模块为 usableModules */
	private static MockPageContext page(String... usableModules) {
		// The response is switched to UTF-8 so the Chinese labels come back intact from
		// getContentAsString. The modules go in as an ArrayList copy of the varargs, so passing no
		// modules stores an empty list.
		MockPageContext page = new MockPageContext();
		((MockHttpServletResponse) page.getResponse()).setCharacterEncoding("UTF-8");
		((HttpServletRequest) page.getRequest()).getSession().setAttribute("usable_modules", new ArrayList<String>(Arrays.asList(usableModules)));
		return page;
	}

	private static String button(String resourceId, boolean showDisabled, String... usableModules) throws Exception {
		MockPageContext page = page(usableModules);
		SecButtonTag tag = new SecButtonTag();
		tag.setPageContext(page);
		tag.setResourceId(resourceId);
		tag.setType("confirm");
		if (showDisabled) {
			tag.setShowDisabledButton("true");
		}
		tag.doStartTag();
		tag.doEndTag();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	private static String link(String resourceId, boolean showDisabled, String... usableModules) throws Exception {
		return link(new SecLinkTag(), resourceId, showDisabled, usableModules);
	}

	/**
	 * The caller supplies the tag so that one instance can run twice, as a container that pools
	 * tags would. Each run sets the page, resource id and href again, but nothing clears a
	 * show-disabled flag set by an earlier run.
	 */
	private static String link(SecLinkTag tag, String resourceId, boolean showDisabled, String... usableModules) throws Exception {
		MockPageContext page = page(usableModules);
		tag.setPageContext(page);
		tag.setResourceId(resourceId);
		tag.setHref("/biz/detail.jsp");
		if (showDisabled) {
			tag.setShowDisabledLink("true");
		}
		tag.doStartTag();
		tag.doEndTag();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	void buttonWithoutCheckRowIsEnabled() throws Exception {
		String html = button("211", false);
		assertTrue(html.contains("value=\"新增\""), html);
		assertFalse(html.contains("disabled"), html);
	}

	@Test
	void checkedButtonIsHiddenOrDisabled() throws Exception {
		assertEquals("", button("212", false).trim());
		String html = button("212", true);
		assertTrue(html.contains("value=\"删除\"") && html.contains("disabled"), html);
	}

	@Test
	void linkWithoutCheckRowIsEnabled() throws Exception {
		String html = link("213", false);
		assertTrue(html.contains("<a href=\"/biz/detail.jsp\""), html);
		assertFalse(html.contains("this.disabled=true"), html);
	}

	@Test
	void checkedLinkIsHiddenOrDisabled() throws Exception {
		assertEquals("", link("214", false).trim());
		assertTrue(link("214", true).contains("this.disabled=true"));
	}

	@Test
	void checkedButtonAndLinkAreEnabledForAUserHoldingThem() throws Exception {
		String html = button("212", false, "210", "212");
		assertTrue(html.contains("value=\"删除\""), html);
		assertFalse(html.contains("disabled"), html);
		html = link("214", false, "214");
		assertTrue(html.contains("<a href=\"/biz/detail.jsp\""), html);
		assertFalse(html.contains("this.disabled=true"), html);
	}

	/**
	 * The first run hides 214, and the second must still write a full anchor for 213, so nothing
	 * from a hidden run may carry over on the same instance.
	 */
	@Test
	void reusedLinkTagShowsAPermittedLinkAfterAHiddenOne() throws Exception {
		SecLinkTag tag = new SecLinkTag();
		assertEquals("", link(tag, "214", false).trim());
		assertTrue(link(tag, "213", false).contains("</a>"));
	}
}
