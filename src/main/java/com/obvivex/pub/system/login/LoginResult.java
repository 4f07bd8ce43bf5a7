/*
 * Plain holder for the outcome of a user login: the originating request, the authenticated
 * AppUser, the page to show next and an error message. The fields are private and reached only
 * through the accessors, which do no validation, so any field may be null.
 */
package com.obvivex.pub.system.login;

import com.obvivex.pub.framework.access.AppUser;

import javax.servlet.http.HttpServletRequest;

/**
 * 用户登录获取结果对象.
 */

public class LoginResult {
	private HttpServletRequest request;

	private AppUser appUser;

	private String nextPage;

	private String errorMsg;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public AppUser getAppUser() {
		return appUser;
	}

	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

}
