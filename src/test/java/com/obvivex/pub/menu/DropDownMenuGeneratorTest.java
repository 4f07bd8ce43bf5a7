/*
 * Builds a two-level menu from Ul and Li beans, renders it with DropDownMenuGenerator and parses
 * the HTML back with XmlUtils to check that the structure survives the round trip.
 */
package com.obvivex.pub.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.menu.dropdown.DropDownMenuGenerator;
import com.obvivex.pub.menu.dropdown.Style;
import com.obvivex.pub.menu.dropdown.model.Href;
import com.obvivex.pub.menu.dropdown.model.Li;
import com.obvivex.pub.menu.dropdown.model.Ul;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DropDownMenuGeneratorTest {

	/**
	 * Each item links to openMenu with its own ID; a null child means a leaf with no nested list.
	 */
	private static Li li(String id, String name, String style, Ul child) {
		Li li = new Li();
		li.setNodeId(id);
		li.setStyle(style);
		Href href = new Href();
		href.setHref("javascript:openMenu('" + id + "')");
		href.setNodeName(name);
		li.setHref(href);
		li.setUl(child);
		return li;
	}

	private static Ul ul(String style, Li... items) {
		Ul ul = new Ul();
		ul.setStyle(style);
		List<Li> list = new ArrayList<Li>();
		for (Li item : items) {
			list.add(item);
		}
		ul.setLiList(list);
		return ul;
	}

	@Test
	void twoLevelMenuBecomesNestedHtmlAndReadsBack() throws Exception {
		// The tree is a top list holding one parent item "系统管理" whose second-level list has one
		// leaf "用户管理", ID 11.
		Ul top = ul(Style.TOP_UL, li("1", "系统管理", Style.FORDER_LI, ul(Style.SECOND_UL, li("11", "用户管理", Style.LEAF_LI, null))));

		String html = new DropDownMenuGenerator().generatorMenu(top);
		// The Style constants become the class attributes top_ul, parent, second_ul and leaf, and
		// each li carries its node ID as id.
		assertTrue(html.contains("<ul class=\"top_ul\"><li class=\"parent\" id=\"1\"><a href=\"javascript:openMenu('1')\">系统管理</a>"
				+ "<ul class=\"second_ul\"><li class=\"leaf\" id=\"11\"><a href=\"javascript:openMenu('11')\">用户管理</a></li></ul></li></ul>"), html);

		// The rendered markup is well-formed enough for XmlUtils to map it back onto Ul, Li and
		// Href.
		Ul back = (Ul) XmlUtils.toJavaBean(html, Ul.class);
		Li parent = back.getLiList().get(0);
		assertEquals("系统管理", parent.getHref().getNodeName());
		assertEquals("11", parent.getUl().getLiList().get(0).getNodeId());
		assertEquals("javascript:openMenu('11')", parent.getUl().getLiList().get(0).getHref().getHref());
	}
}
