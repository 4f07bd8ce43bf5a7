package com.obvivex.pub.framework;

/**
 * 自定义系统session key常量
 * 
 */
public class WebKeys {

	
	// session user key
	public static final String SESSION_USER_KEY 		= "app_user";

	// session of usable modules
	public static final String USABLE_MODULES_KEY 		= "usable_modules";

	// session of user's menus
	public static final String USABLE_MENU_KEY 			= "usable_menus";

	//  session of current module
	public static final String CURRENT_MODULE_ID_KEY 	= "current_module_id";

	//  session of logining location
	public static final String CURRENT_LOCATION_KEY 	= "current_location";

	// session current traceid
	public static final String TRACE_ID_KEY 			= "trace_id";
	
	//  session of access
	public static final String ACCESS_CHECK_RESULT_KEY 	= "access_check_result";

	public static final String LOGIN_USER_NAME_KEY 		= "user_name";
	
	public static final String LOGIN_PASSWORD_KEY 		= "password";
	/**
	 * AccessFilter sets this as a request attribute: the URI plus the query string to return to
	 * after login.
	 */
	public static final String LOGIN_END_URL_KEY 		= "loginEndURL";
	/**
	 * Used as a request attribute and as the JSON parameter name for the session-lost message.
	 */
	public static final String LOGIN_MSG_KEY 			= "loginMsg";
}
