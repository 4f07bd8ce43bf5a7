package com.obvivex.pub.framework.access;

/**
 * 用户访问状态常量
 *
 */
public class AccessResult{
	
	//用户为空
	public static final String USER_IS_NULL = "0";
	
	//没有权限
	public static final String NO_PEMISSION = "1";
	
	//可以访问
	public static final String CAN_ACCESS = "2";
	
	

}
