/*
 * Style names written into the menu tree. GenericLoginServlet marks the root, second-level and
 * deeper lists, and formatUl marks items as folder or leaf.
 */
package com.obvivex.pub.menu.dropdown;

public class Style {
	/**
	 * 一级菜单栏的ul样式
	 */
    public static final String TOP_UL = "top_ul";
    /**
     * 二级菜单栏的ul样式
     */
    public static final String SECOND_UL = "second_ul";
    /**
     * 非二级菜单栏的子菜单的ul样式
     */
    public static final String SUB_UL = "sub_ul";
    /**
     * 菜单列表中文件夹的样式
     */
    public static final String FORDER_LI = "parent";
    /**
     * 菜单列表中的功能菜单样式
     */
    public static final String LEAF_LI="leaf";
    
}
