/*
 * Detects an Ajax request by checking, ignoring case, whether the x-requested-with header equals
 * XMLHttpRequest; a missing header gives false.
 */
package com.obvivex.pub.utils;

import javax.servlet.http.HttpServletRequest;

public class AjaxUtils {
	public static boolean isAjaxReqeust(HttpServletRequest request) {
		if (request.getHeader("x-requested-with") != null
				&& request.getHeader("x-requested-with").equalsIgnoreCase(
						"XMLHttpRequest")) {

			return true;
		}
		return false;
	}
}
