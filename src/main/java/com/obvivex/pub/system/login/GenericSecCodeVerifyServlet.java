/*
 * Checks the verification code sent with a login request against the code and creation time held
 * in the HTTP session, and answers each failure with a JSON AjaxReturnMessage. The checks run in a
 * fixed order: the stored time stamp must be present, the code must be younger than
 * SecCodeCst.CODE_EXPIRE_TIME minutes, and the submitted code must match ignoring case. Only when
 * all three pass are both session entries removed and login called with the user name and password
 * parameters.
 */
package com.obvivex.pub.system.login;

import com.obvivex.pub.Env;
import com.obvivex.pub.Message;
import com.obvivex.pub.framework.AjaxReturnCode;
import com.obvivex.pub.framework.AjaxReturnMessage;
import com.obvivex.pub.framework.RootServlet;
import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;
import com.obvivex.pub.utils.GsonUtils;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 校验验证码, 校验通过后调用login.
 */

public class GenericSecCodeVerifyServlet extends RootServlet {

	/**
	 * 日志对象
	 */
	private Log log = LogFactory.getLog(GenericSecCodeVerifyServlet.class);

	@Override
	public void init(ServletConfig servletconfig) throws ServletException {
		super.init(servletconfig);
	}

	public void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// The JSON content type and charset are set before any write, and the two no-cache headers
		// stop browsers and proxies from reusing an earlier verdict.
		response.setContentType("application/json");
		response.setCharacterEncoding(Env.CHARSET);
		// disable caching
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Cache-Control", "no-cache, must-revalidate");
		
		String userVerifyCode = request
				.getParameter(SecCodeCst.USER_VERIFY_CODE_KEY);
		// getSession() creates a session when none exists, so a first-time visitor gets null
		// attributes here instead of an exception.
		String sessionVerifyCode = (String) request.getSession().getAttribute(
				SecCodeCst.SESSION_VERIFY_CODE_KEY);
		
		String userName = request.getParameter(WebKeys.LOGIN_USER_NAME_KEY);
		String password = request.getParameter(WebKeys.LOGIN_PASSWORD_KEY);
		
		String sVerifyCodeInitTime = (String) request.getSession()
				.getAttribute(SecCodeCst.SESSION_VERIFY_CODE_INIT_TIME_KEY);
		// A missing or empty time stamp is reported with the same "expired" message as a timed-out
		// code.
		if (sVerifyCodeInitTime == null || sVerifyCodeInitTime.equals("")) {
			AjaxReturnMessage ajaxReturnMessage = new AjaxReturnMessage(AjaxReturnCode.APPLICATION_EXCEPTION, Message
					.getProperty("login_sec_code_expired", "验证码已过期！"), null);
			response.getWriter().write(GsonUtils.toGson(ajaxReturnMessage));
			return;
		}
		// The time stamp is a decimal string of epoch milliseconds; a non-numeric value throws
		// NumberFormatException, which is not caught in this method.
		long verifyCodeInitTime = Long.parseLong(sVerifyCodeInitTime);

		//计算时间差是否大于默认验证码过期时间
		if (System.currentTimeMillis() - verifyCodeInitTime
				- (SecCodeCst.CODE_EXPIRE_TIME * 60 * 1000) > 0) {
			// Reached when more than 2 × 60 × 1000 = 120000 ms have passed: created at 1000000 and
			// checked at 1120001 gives 1 > 0, so it expires; at exactly 1120000 the difference is
			// 0 and the code is still accepted.
			AjaxReturnMessage ajaxReturnMessage = new AjaxReturnMessage(AjaxReturnCode.APPLICATION_EXCEPTION, Message
					.getProperty("login_sec_code_expired", "验证码已过期！"), null);
			response.getWriter().write(GsonUtils.toGson(ajaxReturnMessage));
			return;
		}

		// A null session code makes equalsIgnoreCase return false, so it is rejected like a wrong
		// code; "abc" matches "ABC". A wrong code leaves both session entries in place, so the
		// user can retry until the code expires.
		if (userVerifyCode == null || !userVerifyCode.equalsIgnoreCase(sessionVerifyCode)) {
			
			AjaxReturnMessage ajaxReturnMessage = new AjaxReturnMessage(AjaxReturnCode.APPLICATION_EXCEPTION, Message
					.getProperty("login_sec_code_error", "验证码错误!"), null);
			response.getWriter().write(GsonUtils.toGson(ajaxReturnMessage));
			return;
		}
		// 验证码只能使用一次
		request.getSession().removeAttribute(SecCodeCst.SESSION_VERIFY_CODE_KEY);
		// Both entries are removed so that a replayed request stops at the missing time stamp
		// check.
		request.getSession().removeAttribute(SecCodeCst.SESSION_VERIFY_CODE_INIT_TIME_KEY);
		
		login(userName,password,response);
		
	}
	
	
	public void login(String userName,String password,HttpServletResponse response){
		
	}

}
