/*
 * One menu item: its id, display name, parent id, link and style, plus the nested Ul of its
 * children. Li and Ul together form the recursive menu tree.
 */
package com.obvivex.pub.menu.dropdown.model;

public class Li {
	private String style;
	private String nodeId;
	private String nodeName;
	private String parentId;
	private Href href;
	/**
	 * Child list; formatUl clears it when it ends up empty.
	 */
	private Ul ul;
	
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public Href getHref() {
		return href;
	}
	public void setHref(Href href) {
		this.href = href;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public Ul getUl() {
		return ul;
	}
	public void setUl(Ul ul) {
		this.ul = ul;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
