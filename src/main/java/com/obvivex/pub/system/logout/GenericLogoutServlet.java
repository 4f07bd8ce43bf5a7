/*
 * Finishes logout by forwarding to the page at Env.RE_LOGIN_URL. The forward runs inside
 * AbstractLogoutServlet.service after the session has been invalidated.
 */
package com.obvivex.pub.system.logout;

import com.obvivex.pub.Env;
import com.obvivex.pub.framework.Forwarder;
import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 注销action.
 */
public class GenericLogoutServlet extends AbstractLogoutServlet {

	private static final Log log = LogFactory
			.getLog(GenericLogoutServlet.class);

	@Override
	protected void logoutSuccess(HttpServletRequest request,
			HttpServletResponse response) throws GenericException {

		// 跳转登陆页面
		try {
			Forwarder.forward(request, response, Env.RE_LOGIN_URL);
		} catch (Exception e) {
			log.error("forward login url error: " + e.getMessage());
			// Failures are logged, then converted to a GenericException by ExceptionFactory.parse;
			// the base class catches and logs that exception again.
			throw ExceptionFactory.parse(e);
		}
	}
}
