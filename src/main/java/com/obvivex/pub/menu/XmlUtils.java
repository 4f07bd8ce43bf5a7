/*
 * Converts menu beans to XML and back with Castor, using one Mapping shared by all calls. The
 * mapping is loaded once, when the class initializes, from dropdown_menu_mapping.xml on the
 * classpath. Both toXml and toJavaBean apply it, so the rules that map fields to elements live in
 * that file rather than in code.
 */
package com.obvivex.pub.menu;

import com.obvivex.pub.Env;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class XmlUtils {
	private static Log log=LogFactory.getLog(XmlUtils.class);
	private static Mapping mapping=new Mapping();
	
	static{
		try {
			log.debug("初始化mapping...................");
			// Load errors are only printed, not rethrown, so the class still loads and later calls
			// use whatever the mapping holds.
			mapping.loadMapping(XmlUtils.class.getClassLoader().getResource("dropdown_menu_mapping.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MappingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将javabean转化为xml字符串
	 * @param object javabean
	 * @return String
	 * @throws IOException
	 * @throws MappingException
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	public static String toXml (Object object) throws IOException , MappingException, MarshalException, ValidationException{
		StringWriter writer = new StringWriter();
		Marshaller marshaller = new Marshaller(writer);
		// Env.CHARSET sets the encoding the marshaller declares in the output.
		marshaller.setEncoding(Env.CHARSET);
		marshaller.setMapping(mapping);
		marshaller.marshal(object);
		return writer.toString();
	}
	
	/**
	 * 将xml字符串转化成javabean
	 * @param xml xml字符串
	 * @param clazz javabean
	 * @return Object 
	 * @throws IOException
	 * @throws MappingException
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	public static Object toJavaBean(String xml,Class clazz) throws IOException, MappingException, MarshalException, ValidationException{
		StringReader reader = new StringReader(xml);
		// The target class is handed to the unmarshaller, and the shared mapping decides how
		// elements map onto it.
		Unmarshaller unmarshaller= new Unmarshaller(clazz);
		unmarshaller.setMapping(mapping);
		return unmarshaller.unmarshal(reader);
	}
}
