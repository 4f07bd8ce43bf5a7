package com.obvivex.pub.system.login;

/**
 * 用户disabled: 理由.
 */

public class UserDisabledReason {

	// 1:最大可尝试次数
	public static final String MAX_INVALID_LOGIN = "1";

	// 2:用户到期
	public static final String EXPIRED = "2";

	// 3:系统管理员管理
	public static final String ADMIN_MANAGE = "3";
	
	// 4:无效
	public static final String INVALID = "4";
}
