package com.obvivex.pub.utils;

import javax.servlet.http.HttpServletRequest;

public class AjaxUtils {
	public static boolean isAjaxReqeust(HttpServletRequest reqeust) {
		if (reqeust.getHeader("x-requested-with") != null
				&& reqeust.getHeader("x-requested-with").equalsIgnoreCase(
						"XMLHttpRequest")) {

			return true;
		}
		return false;
	}
}
