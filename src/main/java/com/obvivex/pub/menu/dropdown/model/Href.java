/*
 * Holds one menu link: the target written into an anchor's href and the node name shown as the
 * anchor text.
 */
package com.obvivex.pub.menu.dropdown.model;

public class Href {
	private String href;
	private String nodeName;
	
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
}
