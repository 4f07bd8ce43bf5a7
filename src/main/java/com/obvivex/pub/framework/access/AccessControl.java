/*
 * Decides whether a request may proceed: checkAccess classifies the URI as needing no check, a
 * login check, or a login plus module check, and returns one AccessResult code. The URI is built
 * from the context path, servlet path and path info, with the web prefix removed. The module check
 * looks up the URI's module ids in UrlModuleCacheAll and compares them with the session's usable
 * module list; admin users, and a false Env.CHECK_URL_ACCESS, skip that comparison.
 */
package com.obvivex.pub.framework.access;

import com.obvivex.pub.Env;
import com.obvivex.pub.framework.UrlMapper;
import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 *  判断用户是否登录，判断用户是否有权限的类
 */
public class AccessControl {

	private static final Log log = LogFactory.getLog(AccessControl.class);

	private AccessControl() {
	}

	/**
	 * 判断当前的HttpSession中是否存在用户Bean对象 session user key request,response
	 * 
	 */
	private static boolean userIsNull(HttpServletRequest request,
			HttpServletResponse response) {

		boolean isNull = false;
		// getSession(true) creates a session when none exists, so a request without a session is
		// reported as having no user rather than failing.
		HttpSession session = request.getSession(true);

		AppUser user = (AppUser) session.getAttribute(WebKeys.SESSION_USER_KEY);
		if (user == null) {
			isNull = true;
			log.debug("session user is null");

		} else {
			log.debug("found session user");
		}

		return isNull;
	}

	/**
	 * 判断当前用户是否具有当前的权限 request,response
	 * 
	 */
	private static boolean checkRight(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		boolean bSuccess = false;
		HttpSession session = request.getSession(true);

		AppUser user = (AppUser) session.getAttribute(WebKeys.SESSION_USER_KEY);
		//超级管理员拥有所有权限 不需要检测URL权限
		if(user != null && user.isAdmin()){
			bSuccess = true;
		} else {

			String sCurrentURI = getCurrentUri(request);
			
			if (!Env.CHECK_URL_ACCESS) {
				bSuccess = true;
			}else{
				UrlModuleCacheAll moduleCache = UrlModuleCacheAll.getInstance();
				// Both lists hold module ids as decimal strings; a URI that is absent from the
				// cache gives null here, and checkAccess then returns false.
				ArrayList arrModuleCache = (ArrayList) moduleCache.get(sCurrentURI);
				ArrayList arrUsableModules = (ArrayList) session.getAttribute(WebKeys.USABLE_MODULES_KEY);
				bSuccess = checkAccess(arrUsableModules, arrModuleCache);
			}
		}
		log.debug("checkRight bSuccess is: " + bSuccess);
		return bSuccess;
	}

	/**
	 * 访问权限控制 request,response
	 * 
	 */
	public static String checkAccess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The result starts as NO_PEMISSION, and it stays that way for any access type other than
		// the three CheckFlag values, because the default branch leaves it unchanged.
		String canAccess = AccessResult.NO_PEMISSION;
		try {
			String sCurrentURI = getCurrentUri(request);
			log.debug("checkAccess sCurrentURI is:  " + sCurrentURI);
			int accessType = getAccessType(sCurrentURI);
			switch (accessType) {
			case CheckFlag.NO_CHECK:
				canAccess = AccessResult.CAN_ACCESS;
				break;
			case CheckFlag.LOGIN_CHECK:
				if (userIsNull(request, response)) {
					//定义用户不存在
					canAccess = AccessResult.USER_IS_NULL;
				} else {
					canAccess = AccessResult.CAN_ACCESS;
				}
				break;
			case CheckFlag.NEED_CHECK:
				// 用户为空跳转登录页面，权限不够跳转无权限页面
				if (userIsNull(request, response)) {
					//定义用户不存在
					canAccess = AccessResult.USER_IS_NULL;
				} else {
					if (checkRight(request, response)) {
						canAccess = AccessResult.CAN_ACCESS;
					} else {
						//定义用户无权限
						canAccess = AccessResult.NO_PEMISSION;
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		return canAccess;
	}

	/**
	 * 取得当前请求经容器解析后的URI（不含路径参数及相对路径段）
	 * 
	 */
	private static String getCurrentUri(HttpServletRequest request) {
		String pathInfo = request.getPathInfo();
		// Example: context path /app, servlet path /sk/list.jsp and no path info give
		// /app/sk/list.jsp; with WEB_PREFIX /app, filterUrl returns /sk/list.jsp.
		return UrlMapper.filterUrl(request.getContextPath() + request.getServletPath() + (pathInfo == null ? "" : pathInfo));
	}

	/**
	 * 判断当前访问的URI是否需要检查
	 * 
	 */
	private static int getAccessType(String sUrl) throws Exception {
		//默认检测用户及权限
		int accessType = CheckFlag.NEED_CHECK;
		// 以下URL无需检查用户信息和权限信息
		if (sUrl.startsWith(Env.PWD_CHANGE_URL)
				|| sUrl.startsWith(Env.LOGIN_URL)
				|| sUrl.startsWith(Env.NO_PERMISSION_URL)
				|| sUrl.startsWith(Env.REPEAT_SUBMIT_PAGE)
				|| sUrl.startsWith(Env.RE_LOGIN_URL)) {
			// This is a prefix match, so a URI that starts with LOGIN_URL and continues with more
			// path also skips every check.
			accessType = CheckFlag.NO_CHECK;
		} else {
			//不在以上特殊页面的URL需要检查用户信息，如果是jsp或js页面需要计算当前的模块权限
			if (sUrl != null
					&& (sUrl.endsWith(".jsp") || sUrl.endsWith(".JSP") || sUrl.endsWith(".js")||sUrl.endsWith(".JS")) ) {
				// JSP and JS files take their type from Env.JSP_CHECK_TYPE, which must parse as an
				// int; a non-numeric value throws out of checkAccess.
				accessType = Integer.parseInt(Env.JSP_CHECK_TYPE);
			}

			try {
				UrlTypeCacheAll urlTypeCache = UrlTypeCacheAll.getInstance();
				Object obj = urlTypeCache.get(sUrl);
				if (obj != null) {
					// An explicit entry in UrlTypeCacheAll overrides both the default and the
					// JSP/JS type; lookup errors are printed and the earlier type is kept.
					accessType = Integer.parseInt((String) obj);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			log.debug("accessType is:  " + accessType);

		}

		return accessType;
	}

	/**
	 * 判断URL对应的模块Id是否在有权限的模块Id列表中
	 * 
	 */
	private static boolean checkAccess(ArrayList<String> arrUsableModules, ArrayList<String> arrModuleCache) {

		if (arrUsableModules == null || arrModuleCache == null) {
			return false;
		}
		log.debug("arrUsableModules is: " + arrUsableModules);
		log.debug("arrModuleCache is: " + arrModuleCache);
		boolean bSuccess = false;
		int i = 0;
		int j = 0;

		// A merge-style scan that expects both lists sorted in ascending numeric order: it
		// advances whichever side holds the smaller id. Example: usable [3,7] and cache [5,7]: 3<5
		// moves i, 7>5 moves j, then 7==7 grants access. Each id must parse as a long.
		while (i < arrUsableModules.size() && j < arrModuleCache.size()) {
			String sUsable = arrUsableModules.get(i);
			String sCache = arrModuleCache.get(j);
			long lUsable = Long.parseLong(sUsable);
			long lCache = Long.parseLong(sCache);
			long lRtn = (lUsable - lCache);

			if (lRtn == 0) {
				bSuccess = true;
				break;
			} else if (lRtn > 0) {
				j++;
			} else {
				i++;
			}
		}

		return bSuccess;
	}


}
