/*
 * Checks the BeanUtils helpers on an Href with two string properties: cloneBean gives a distinct
 * object with equal properties and passes null through as null. getProperty reads a property by
 * name, and copyProperties takes the destination first and the source second.
 */
package com.obvivex.pub.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obvivex.pub.menu.dropdown.model.Href;

import org.junit.jupiter.api.Test;

class BeanUtilsTest {

	private static Href href() {
		Href href = new Href();
		href.setHref("main.jsp");
		href.setNodeName("主页");
		return href;
	}

	@Test
	void clonesAndReadsProperties() throws Exception {
		Href source = href();
		Href clone = (Href) BeanUtils.cloneBean(source);
		assertNotSame(source, clone);
		assertEquals("main.jsp", clone.getHref());
		assertEquals("主页", BeanUtils.getProperty(source, "nodeName"));
		assertNull(BeanUtils.cloneBean(null));
	}

	@Test
	void copiesPropertiesThroughTheDozerMapperBean() throws Exception {
		Href dest = new Href();
		BeanUtils.copyProperties(dest, href());
		assertEquals("main.jsp", dest.getHref());
		assertEquals("主页", dest.getNodeName());
	}
}
