package com.obvivex.pub.framework.access;

/**
 * 用户访问标识常量
 *
 */
public class CheckFlag{
	
	//不需要检查用户及权限信息
	public static final int NO_CHECK = 0;
	//需要检查用户信息（不检查权限）
	public static final int LOGIN_CHECK = 1;
	//需要检查用户信息并且检查权限信息
	public static final int NEED_CHECK = 2;

}
