/*
 * Captures the login request's user name, password and post-login target URL once, when the form
 * is built, and exposes them read-only.
 */
package com.obvivex.pub.system.login;

import com.obvivex.pub.framework.WebKeys;

import javax.servlet.http.HttpServletRequest;

/**
 * 登录表单参数.
 */
public class LoginForm {

	private String userName;

	private String password;

	private String loginEndURL;

	/**
	 * Each value is null when the request lacks that parameter, since getParameter returns null
	 * for an absent name; nothing is trimmed or validated here.
	 */
	public LoginForm(HttpServletRequest request) {
		this.userName = request.getParameter(WebKeys.LOGIN_USER_NAME_KEY);
		this.password = request.getParameter(WebKeys.LOGIN_PASSWORD_KEY);
		this.loginEndURL = request.getParameter(WebKeys.LOGIN_END_URL_KEY);
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getLoginEndURL() {
		return loginEndURL;
	}
}
