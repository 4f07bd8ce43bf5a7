package com.obvivex.pub.system.login;

/**
 * 用户状态.
 */

public class UserState {

	
	// 有效
	public static final String VALID = "0";

	// 禁用
	public static final String INVALID = "1";
}
