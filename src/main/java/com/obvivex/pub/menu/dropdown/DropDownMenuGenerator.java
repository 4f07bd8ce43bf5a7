/*
 * Turns a menu model, normally the root Ul tree, into a string by marshalling it to XML through
 * XmlUtils.
 */
package com.obvivex.pub.menu.dropdown;

import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.menu.MenuGenerator;
import com.obvivex.pub.menu.XmlUtils;
import com.obvivex.pub.menu.dropdown.model.Href;
import com.obvivex.pub.menu.dropdown.model.Li;
import com.obvivex.pub.menu.dropdown.model.Ul;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenuGenerator implements MenuGenerator{

	public String generatorMenu(Object menuObj) throws GenericException {
		try{
			return XmlUtils.toXml(menuObj);
		} catch(Exception ex){
			// Every checked or runtime exception from marshalling is converted into a
			// GenericException.
			throw ExceptionFactory.parse(ex);
		}
	}
	
	/**
	 * Builds a one-item sample tree in memory: a list styled abc holding item 1111, which links to
	 * a.html.
	 */
	public static void main(String[] args) throws GenericException {
		Ul ul=new Ul();
		ul.setStyle("abc");
		Li li = new Li();
		li.setStyle("def");
		li.setNodeId("1111");
		Href href=new Href();
		href.setHref("a.html");
		li.setHref(href);
		List<Li> liList = new ArrayList<Li>();
		liList.add(li);
		ul.setLiList(liList);
	}
}
