package com.obvivex.pub.taglib.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

class SecTagsTest {

	private static String button(String resourceId, boolean showDisabled) throws Exception {
		MockPageContext page = new MockPageContext();
		((MockHttpServletResponse) page.getResponse()).setCharacterEncoding("UTF-8");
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

	private static String link(String resourceId, boolean showDisabled) throws Exception {
		MockPageContext page = new MockPageContext();
		((MockHttpServletResponse) page.getResponse()).setCharacterEncoding("UTF-8");
		SecLinkTag tag = new SecLinkTag();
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
}
