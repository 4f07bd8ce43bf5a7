/*
 * Checks the XmlUtils helpers: XSL transformation, parsing text or files into JDOM documents with
 * child lookups, mapping beans and maps of rows to XML, reading and writing Simple XML annotated
 * objects, and converting between JSON and XML. Failures in parsing or in reading and writing
 * objects surface as GenericException.
 */
package com.obvivex.pub.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.menu.dropdown.model.Href;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.jdom.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

class XmlUtilsTest {

	private static final String POLICY = "<policy no=\"P001\"><holder>张三</holder><item>a</item><item>b</item></policy>";

	/**
	 * Maps to an item element with qty as an attribute and name as a child element; pojo2XmlString
	 * indents the child by three spaces.
	 */
	@Root(name = "item")
	public static class Item {
		@org.simpleframework.xml.Element
		public String name;
		@Attribute
		public int qty;
	}

	@Test
	void transformsWithXsl() throws Exception {
		assertEquals("No.P001: 张三", XmlUtils.transform(POLICY, "src/test/resources/templates/upper.xsl"));
	}

	@Test
	void readsDocumentsAndXPath(@TempDir Path dir) throws Exception {
		Document doc = XmlUtils.toDocument(POLICY);
		org.jdom.Element root = doc.getRootElement();
		assertEquals("张三", XmlUtils.getChild(root, "holder").getText());
		assertEquals(2, XmlUtils.getChildren(root, "item").size());
		assertEquals("<holder>张三</holder>", XmlUtils.toString(XmlUtils.getChild(root, "holder")));
		// The whole document's text may carry a declaration ahead of the root, so only containment
		// is checked. An unclosed root makes the parse fail.
		assertTrue(XmlUtils.toString(doc).contains(POLICY));
		assertThrows(GenericException.class, () -> XmlUtils.toDocument("<policy>"));

		File file = dir.resolve("policy.xml").toFile();
		Files.write(file.toPath(), POLICY.getBytes("UTF-8"));
		assertEquals("P001", XmlUtils.getDocument(file.getPath()).getRootElement().getAttributeValue("no"));
		assertEquals("P001", XmlUtils.toDocument(file).getRootElement().getAttributeValue("no"));
	}

	@Test
	void mapsBeansAndRows() throws Exception {
		// The root element is named after the class, and each child element sets the property of
		// the same name.
		Href href = (Href) XmlUtils.toBean("<Href><href>main.jsp</href><nodeName>主页</nodeName></Href>", Href.class);
		assertEquals("main.jsp", href.getHref());
		assertEquals("主页", href.getNodeName());

		assertTrue(XmlUtils.bean2XmlString(href).contains("<nodeName>主页</nodeName>"));

		LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
		row.put("code", "M");
		row.put("name", "男");
		// Each map becomes a row element whose children follow the map's key order, which is why a
		// LinkedHashMap is used. The second call shows that ampersand and angle brackets in values
		// are escaped.
		assertEquals("<row><code>M</code><name>男</name></row>\n", XmlUtils.generateXML(Arrays.asList(row)));
		row.put("name", "A&B <C>");
		assertEquals("<row><code>M</code><name>A&amp;B &lt;C&gt;</name></row>\n", XmlUtils.generateXML(Arrays.asList(row)));
	}

	@Test
	void writesAndReadsPojosWithSimpleXml() throws Exception {
		Item item = new Item();
		item.name = "保单";
		item.qty = 2;
		String xml = XmlUtils.pojo2XmlString(item);
		assertEquals("<item qty=\"2\">\n   <name>保单</name>\n</item>", xml);
		Item back = (Item) XmlUtils.xmlString2Pojo(Item.class, xml);
		assertEquals("保单", back.name);
		assertEquals(2, back.qty);
	}

	@Test
	void reportsPojoWriteAndReadFailures(@TempDir Path dir) {
		Item item = new Item();
		item.name = "保单";
		assertThrows(GenericException.class, () -> XmlUtils.pojo2XmlFile(item, dir.resolve("no/such/dir/item.xml").toString()));
		// Reading fails when the root element is not item, and writing fails when the target
		// directory does not exist.
		assertThrows(GenericException.class, () -> XmlUtils.xmlString2Pojo(Item.class, "<policy no=\"P001\"/>"));
	}

	@Test
	void convertsJsonAndXml() throws Exception {
		assertEquals("<key>abc</key>", XmlUtils.json2xml("{\"key\":\"abc\"}"));
		// xml2json turns attributes into keys, puts text children under childNodes and records the
		// element name as tagName.
		assertEquals("{\"no\":\"P001\",\"childNodes\":[\"x\"],\"tagName\":\"policy\"}", XmlUtils.xml2json("<policy no=\"P001\">x</policy>"));
	}
}
