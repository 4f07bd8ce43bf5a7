package com.obvivex.pub.system.login;

/**
 * 验证码常量类.
 */
public class SecCodeCst {

	/* 用户验证码. */
	public static final String USER_VERIFY_CODE_KEY = "userSecCode";

	/* 后台验证码. */
	public static final String SESSION_VERIFY_CODE_KEY = "session_sec_code";

	/* 验证码初始化时间 */
	public static final String SESSION_VERIFY_CODE_INIT_TIME_KEY = "session_sec_code_init_time";

	/* 验证码过期时间，单位为分 */
	public static final long CODE_EXPIRE_TIME = 2;

}
