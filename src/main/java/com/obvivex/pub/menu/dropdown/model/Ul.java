/*
 * A menu list: its style and the ordered items it holds, each of which may hold a nested Ul.
 */
package com.obvivex.pub.menu.dropdown.model;

import java.util.List;

public class Ul{
	private String style;
	private List<Li> liList;
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public List<Li> getLiList() {
		return liList;
	}
	public void setLiList(List<Li> liList) {
		this.liList = liList;
	}
}
