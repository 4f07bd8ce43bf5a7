/*
 * Static helpers convert between XML text, JDOM trees, beans, XML files and JSON, each built on
 * its own library: JAXP for XSLT, JDOM, Betwixt, Simple XML, XStream and org.json. The JAXP, JDOM
 * and Betwixt parsers get external-entity features switched off before parsing. The Simple XML
 * string methods pass through a temporary file and reuse the file methods. No state is kept
 * between calls.
 */
package com.obvivex.pub.utils;

import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.betwixt.io.BeanReader;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.json.JSONException;
import org.json.JSONML;
import org.json.JSONObject;
import org.json.XML;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XmlUtils {
	private XmlUtils() {
	}

	/**
	 * Compiles the XSL file on every call. It runs sXml through a namespace-aware SAX reader with
	 * external entities and external DTD loading off, passed in a SAXSource so the transformer
	 * uses it instead of its own parser. Errors while setting up the reader are wrapped by
	 * ExceptionFactory.parse, and stylesheet and transform errors come out as
	 * TransformerException.
	 */
	public static String transform(String sXml, String sXslFileName) throws GenericException,
			TransformerException {
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(new StreamSource(new File(sXslFileName)));
		StringReader sr = new StringReader(sXml);
		StringWriter sw = new StringWriter();
		XMLReader reader;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader = spf.newSAXParser().getXMLReader();
		}
		catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		transformer.transform(new SAXSource(reader, new InputSource(sr)), new StreamResult(sw));
		return sw.toString();
	}

	public static String toString(Document doc) throws GenericException {
		XMLOutputter out = new XMLOutputter();
		return out.outputString(doc);
	}

	public static String toString(Element element) throws GenericException {
		XMLOutputter out = new XMLOutputter();
		return out.outputString(element);
	}

	public static Document toDocument(String xmlStr) throws GenericException {
		try {
			SAXBuilder saxbuilder = new SAXBuilder();
			// external entities are not resolved for caller-supplied XML
			saxbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// External DTD loading is left at the parser default here, unlike
			// disableExternalEntities.
			saxbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader stringreader = new StringReader(xmlStr);
			return saxbuilder.build(stringreader);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw ExceptionFactory.parse(e);
		}
	}

	public static Document toDocument(File file) throws GenericException, JDOMException,
			IOException {
		SAXBuilder saxBuilder = new SAXBuilder();
		disableExternalEntities(saxBuilder);
		return saxBuilder.build(file);
	}

	public static Document getDocument(String fullFilePath) throws GenericException, JDOMException,
			IOException {

		SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
		disableExternalEntities(saxBuilder);
		return saxBuilder.build(fullFilePath);
	}

	/**
	 * Features set here are stored on the builder and applied when build creates its parser, so
	 * this must run before build.
	 */
	private static void disableExternalEntities(SAXBuilder saxBuilder) {
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/**
	 * Compiles childPath on each call with element as the context node, so relative paths start at
	 * that element. The raw List holds whatever node types the expression selects.
	 */
	public static List getChildren(Element element, String childPath) throws GenericException,
			JDOMException {
		XPath xPath = XPath.newInstance(childPath);
		return xPath.selectNodes(element);
	}

	/**
	 * If the first match is text or an attribute, the Element cast fails with ClassCastException.
	 */
	public static Element getChild(Element element, String childPath) throws GenericException,
			JDOMException {
		XPath xPath = XPath.newInstance(childPath);
		return (Element) xPath.selectSingleNode(element);
	}

	/**
	 * Registers destClass under its simple name so Betwixt maps a root element of that name to it.
	 * For example a.b.Order registers Order, and a name without a dot stays whole because
	 * lastIndexOf gives -1 and the substring starts at 0.
	 */
	public static Object toBean(String xmlInfo, Class destClass) throws GenericException {
		String className = destClass.getName();
		String beanName = className.substring(className.lastIndexOf(".") + 1, className.length());
		StringReader stringreader = new StringReader(xmlInfo);
		BeanReader beanreader = new BeanReader();

		beanreader.getXMLIntrospector().setAttributesForPrimitives(false);
		beanreader.setMatchIDs(false);
		try {
			// external entities are not resolved for caller-supplied XML
			beanreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			beanreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			beanreader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			beanreader.registerBeanClass(beanName, destClass);
			return beanreader.parse(stringreader);
		}
		catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
	}

	/**
	 * Emits one row element per map, with a child per key that is named after the key and holds
	 * the value run through StringUtils.processStrings. Null or empty input gives an empty string
	 * and null rows are skipped. A row that is not a HashMap, or a value that is not a String,
	 * throws ClassCastException.
	 */
	public static String generateXML(Collection list) {
		StringBuffer xml = new StringBuffer();
		if (list != null) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				HashMap row = (HashMap) iterator.next();
				if (row != null) {
					Set set = row.keySet();
					Iterator cols = set.iterator();
					xml.append("<row>");
					while (cols.hasNext()) {
						String colName = (String) cols.next();
						String colValue = (String) row.get(colName);
						// Keys become tag names verbatim, in HashMap iteration order. A null value
						// is concatenated as the text null, so {id=null} yields <id>null</id>.
						xml.append("<" + colName + ">" + (colValue == null ? colValue : StringUtils.processStrings(colValue)) + "</" + colName + ">");
					}
					xml.append("</row>\n");
				}
			}
		}
		return xml.toString();
	}

	public static File pojo2XmlFile(Object obj, File xmlFile) throws GenericException {
		Serializer serializer = new Persister();
		try {
			serializer.write(obj, xmlFile);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw ExceptionFactory.parse(e);
		}
		return xmlFile;
	}

	public static File pojo2XmlFile(Object obj, String fullXmlFilePath) throws GenericException {
		File xmlFile = new File(fullXmlFilePath);
		pojo2XmlFile(obj, xmlFile);
		return xmlFile;
	}

	/**
	 * Goes through a temporary file from FileUtils, so the string equals what pojo2XmlFile would
	 * write to disk.
	 */
	public static String pojo2XmlString(Object obj) throws GenericException, IOException {

		File tempXmlFile = FileUtils.createTempFile("tempXmlFile", ".xml");
		pojo2XmlFile(obj, tempXmlFile);
		return FileUtils.read(tempXmlFile.getAbsolutePath());
	}

	public static Object xmlFile2Pojo(Class objectClass, File xmlFile) throws GenericException, IOException {
		Object object = null;
		Serializer serializer = new Persister();
		try {
			object = serializer.read(objectClass, xmlFile);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw ExceptionFactory.parse(e);
		}
		return object;
	}

	/**
	 * The input must follow objectClass's Simple XML mapping, since it is read back through
	 * xmlFile2Pojo.
	 */
	public static Object xmlString2Pojo(Class objectClass, String xmlString) throws GenericException, IOException {
		File tempXmlFile = FileUtils.createTempFile("tempXmlFile", ".xml");
		FileUtils.save(tempXmlFile.getAbsolutePath(), xmlString);
		return xmlFile2Pojo(objectClass, tempXmlFile);
	}

	public static Object filePath2Pojo(Class objectClass, String fullXmlFilePath) throws GenericException,
			IOException {
		File xmlFile = new File(fullXmlFilePath);
		return xmlFile2Pojo(objectClass, xmlFile);
	}

	/**
	 * XStream names elements by fully qualified class name by default, a different form from the
	 * Simple XML output of pojo2XmlString.
	 */
	public static String bean2XmlString(Object obj) throws GenericException, IOException {
		XStream xstream = new XStream();
		return xstream.toXML(obj);
	}

	/**
	 * Keys become sibling elements with no enclosing root: {"key":"abc"} gives <key>abc</key>.
	 */
	public static String json2xml(String jsonString) throws JSONException {
		return XML.toString(new JSONObject(jsonString));
	}

	/**
	 * JSONML keeps element order and turns each element into an object with tagName and childNodes
	 * keys, so this is not the inverse of json2xml.
	 */
	public static String xml2json(String xmlString) throws JSONException {
		return JSONML.toJSONObject(xmlString).toString();
	}

	public static void main(String[] args) throws Exception {
		String json = "{\"key\":\"abc\"}";
		System.out.println(json);
		System.out.println(json2xml(json));
	}

}
