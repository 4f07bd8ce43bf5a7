/*
 * Defines string status codes for AJAX replies: 2xx for success, 3xx for page redirects, 404 for a
 * missing record, 5xx for exceptions and 8xx for login failures.
 */
package com.obvivex.pub.framework;

/**
 * 返回信息code常量
 * 
 * 
 */
public class AjaxReturnCode {

	public static final String SUCCESS					= "200"; 	// 系统操作成功
	
	public static final String SUCCESS_NO_DATA  		= "201"; 	// 系统操作成功,没有更多数据
	
	public static final String CODE_NOT_FOUND 			= "404"; 	// 记录未找到
	
	public static final String APPLICATION_EXCEPTION 	= "500"; 	// 系统出现应用异常相应代码
	
	public static final String SYSTEM_EXCEPTION 		= "501"; 	//系统出现系统异常

	/**
	 * AccessFilter sends this code, with the login URL as the message, when an AJAX request
	 * arrives without a session user.
	 */
	public static final String WHOLE_REDIRECT 			= "300"; 	//所有的页面跳转 (如果超时)
	
	public static final String PART_REDIRECT 			= "301"; 	//部分页面跳转(如权限不够，只显示提示信息,不需要整页跳转)
	
	//登陆异常
	public static final String WRONG_PASSWORD 		    = "800";        // 密码错误
	
	public static final String USER_NOT_EXISTS 		    = "801";        // 用户未找到
	
	public static final String USER_INVALID 		    = "802";        // 用户无效

}
