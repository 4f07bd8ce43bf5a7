/*
 * Checks the form tags as a JSP container would use them: the same tag instance is rendered for
 * several requests and must take its output from the current request and attributes only. It also
 * checks TagUtils.getSelect with a data source holding a bean whose properties are null.
 */
package com.obvivex.pub.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.menu.dropdown.model.Href;
import com.obvivex.pub.taglib.input.CheckboxTag;
import com.obvivex.pub.taglib.input.InputTag;
import com.obvivex.pub.taglib.input.RadioTag;
import com.obvivex.pub.taglib.input.text.TextTag;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

class FormTagsTest {

	/** 像容器一样使用（或复用）标签实例：设置 pageContext，再设置页面上的属性，调用 doStartTag、doEndTag */
	private static String render(InputTag tag, MockHttpServletRequest request, Runnable pageAttributes) throws Exception {
		// A fresh page context per render gives each run its own request and an empty response
		// buffer.
		MockPageContext page = new MockPageContext(null, request);
		((MockHttpServletResponse) page.getResponse()).setCharacterEncoding("UTF-8");
		tag.setPageContext(page);
		// Attributes are set after setPageContext and before doStartTag, in the order a container
		// uses.
		pageAttributes.run();
		tag.doStartTag();
		tag.doEndTag();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	/**
	 * Arguments alternate name, value, name, value; an odd count would fail on the missing value.
	 */
	private static MockHttpServletRequest request(String... nameAndValue) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 0; i < nameAndValue.length; i += 2) {
			request.setParameter(nameAndValue[i], nameAndValue[i + 1]);
		}
		return request;
	}

	@Test
	void reusedTagsForgetTheLastRequest() throws Exception {
		TextTag text = new TextTag();
		assertTrue(render(text, request("userName", "zhang"), () -> text.setName("userName")).contains("value=\"zhang\""));
		// The second render has no userName parameter, so the earlier value must not be carried
		// over.
		assertFalse(render(text, request(), () -> text.setName("userName")).contains("zhang"));

		CheckboxTag checkbox = new CheckboxTag();
		Runnable agree = () -> {
			checkbox.setName("agree");
			checkbox.setValue("Y");
		};
		assertTrue(render(checkbox, request("agree", "Y"), agree).contains("checked"));
		// The checkbox is checked only when the request parameter with its name equals its value;
		// without the parameter it is not.
		assertFalse(render(checkbox, request(), agree).contains("checked"));

		RadioTag radio = new RadioTag();
		assertTrue(render(radio, request("gender", "F", "sex", "M"), () -> {
			radio.setName("gender");
			radio.setValue("F");
		}).contains("checked"));
		// Request sex is M and the radio's value is F, so it stays unchecked even though gender=F
		// is present.
		assertFalse(render(radio, request("gender", "F", "sex", "M"), () -> {
			radio.setName("sex");
			radio.setValue("F");
		}).contains("checked"));
	}

	@Test
	void attributeSetToFalseOnReuseIsDropped() throws Exception {
		CheckboxTag checkbox = new CheckboxTag();
		assertTrue(render(checkbox, request(), () -> {
			checkbox.setName("agree");
			checkbox.setChecked((Object) "true");
			checkbox.setNotNull((Object) "true");
		}).contains("checked"));
		// Rendering again with "false" must drop both attributes that the previous render set to
		// "true".
		String html = render(checkbox, request(), () -> {
			checkbox.setName("agree");
			checkbox.setChecked((Object) "false");
			checkbox.setNotNull((Object) "false");
		});
		assertFalse(html.contains("checked"), html);
		assertFalse(html.contains("notNull"), html);
	}

	@Test
	void selectShowsAnEmptyOptionForANullProperty() throws Exception {
		Href home = new Href();
		home.setHref("main.jsp");
		home.setNodeName("主页");
		// Both properties of this bean are null, which must give an option with an empty value and
		// empty text.
		Href none = new Href();
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("name", "page");
		attributes.put("dataSrc", Arrays.asList(home, none).iterator());
		// $href$ and $nodeName$ name the bean properties whose values fill each option's value and
		// text.
		attributes.put("optionValue", "$href$");
		attributes.put("optionText", "$nodeName$");
		String html = TagUtils.getSelect(attributes);
		assertTrue(html.contains("<option value=\"main.jsp\" >主页</option>"), html);
		// split with limit -1 keeps trailing empty parts, so n occurrences give n+1 parts; 2 parts
		// minus 1 means exactly one empty option, for the bean with null properties and no added
		// blank entry.
		assertEquals(1, html.split("<option value=\"\" ></option>", -1).length - 1, html);
	}
}
