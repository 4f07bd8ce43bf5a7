package com.obvivex.pub.cst;

/**
 * 密码修改原因常量类
 *
 */
public class PwdChangeType{
	//0:用户在修改界面中修改密码
	public static final String MODIFY = "0";
	
	//1:初始化，用户名添加或重置密码
	public static final String ADMIN_RESET = "1";
	
	//2:用户点击找回密码，在超时后需要设置新密码，或者正常修改
	public static final String GET_BACK = "2";
}
