/*
 * Logs a user out in a fixed order: it expires two navigation cookies, invalidates the HTTP
 * session, puts a logout message on the request, and then hands control to the subclass's
 * logoutSuccess to produce the response. Any exception from logoutSuccess is logged and not
 * rethrown, so service returns normally.
 */
package com.obvivex.pub.system.logout;

import com.obvivex.pub.Message;
import com.obvivex.pub.framework.RootServlet;
import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 注销action.
 */
public abstract class AbstractLogoutServlet extends RootServlet {

	private static final Log log = LogFactory
			.getLog(AbstractLogoutServlet.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvivex.pub.framework.RootServlet#init(javax.servlet.ServletConfig)
	 */
	@Override
	public void init(ServletConfig servletconfig) throws ServletException {
		super.init(servletconfig);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// A cookie is deleted by sending the same name with max age 0; the browser drops it only
		// when the path also matches the stored cookie, hence path "/" on both.
		Cookie moduleIdCookie = new Cookie(WebKeys.CURRENT_MODULE_ID_KEY, null);
		moduleIdCookie.setMaxAge(0);
		moduleIdCookie.setPath("/");
		Cookie moduleUrlCookie = new Cookie(WebKeys.CURRENT_LOCATION_KEY, null);
		moduleUrlCookie.setMaxAge(0);
		moduleUrlCookie.setPath("/");
		response.addCookie(moduleIdCookie);
		response.addCookie(moduleUrlCookie);
		// 注销
		request.getSession(true).invalidate();
		// The message goes on the request rather than the session because the session was just
		// invalidated; request attributes survive a forward done by logoutSuccess.
		request.setAttribute(WebKeys.LOGIN_MSG_KEY, Message
				.getProperty("logout_success", "注销成功!"));

		// Only the exception message is logged, not its stack trace, and the response is left as
		// logoutSuccess left it.
		try {
			logoutSuccess(request, response);
		} catch (Exception e) {
			log.error("logout error: " + e.getMessage());
		}
	}

	/**
	 * 注销成功返回页面.
	 * 
	 * @param request
	 * @param response
	 * @throws GenericException
	 */
	protected abstract void logoutSuccess(HttpServletRequest request,
			HttpServletResponse response) throws GenericException;

}
