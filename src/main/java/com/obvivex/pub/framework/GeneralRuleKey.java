package com.obvivex.pub.framework;

/**
 * 系统规则常量类
 *
 */
public class GeneralRuleKey{

	//用户最多有效期(天为单位)
	public static String MAX_USER_PERIOD = "MAX_USER_PERIOD";
	
	//单个用户连续登录失败锁定用户次数
	public static String MAX_INVALID_LOGIN = "MAX_INVALID_LOGIN";
	
	//密码最多有效期(天为单位)
	public static String MAX_PWD_PERIOD = "MAX_PWD_PERIOD";
	
}
