package com.obvivex.pub.framework;

import com.obvivex.pub.Env;

/**
 * 系统URL参数构造类
 *
 */
public class UrlMapper {

	/**
	 * 过滤路径
	 * @param sUrl
	 * @return
	 */
	public static String filterUrl(String sUrl){
		// URLs without the web prefix are returned unchanged.
		return sUrl.startsWith(Env.WEB_PREFIX) ? sUrl.substring(Env.WEB_PREFIX.length()) : sUrl;
	}
	
	/**
	 * 1.全路径 2.动作(不以Servlet为后缀) 3.前缀 转换为 全路径 例如
	 * :/staffplatformtest/skwrite/SkWriteAction.do?method
	 * =list ---> / ---> /staffplatformtest
	 * 
	 * @param url
	 * @return
	 */
	public static String mapUrl(String url) {
		// The leading slash is added first so the prefix comparison below matches like with like.
		if(!url.startsWith("/")) {
			url = "/" + url;
		}
		if (url.indexOf(Env.WEB_PREFIX) == 0) {
			// 全路径
			return url;
		} else {
			return Env.WEB_PREFIX + url;
		}
	}
	
	//映射为不加web前缀的ServletURL（跳转）
	public static String mapServletUrlNoWebPrefix(String url) {
		if(!url.startsWith("/")) {
			url = "/" + url;
		}
		// With an empty web prefix, indexOf("") is 0 for every URL. Without this check, every URL
		// would be stripped of nothing and returned unprefixed.
		if(Env.WEB_PREFIX != null && !Env.WEB_PREFIX.equals("") && url.indexOf(Env.WEB_PREFIX) == 0){
			//如果已经加了web前缀 去掉web前缀
			return url.substring(Env.WEB_PREFIX.length());
		} else if (url.indexOf(Env.SERVLET_PREFIX) == 0) {
			//如果已经加了Servlet前缀 直接返回
			return url;
		} else {
			//没加web前缀没加Servlet前缀 加上servlet前缀 返回
			return Env.SERVLET_PREFIX + url;
		}
	}

	/**
	 * 1.全路径 2.动作(不以Servlet为后缀) 3.前缀 转换为 Servlet URL 例如 :/skwrite/SkWriteAction
	 * ---> StaticEnv.SERVLET_PREFIX
	 * 
	 * @param url
	 * @return
	 */
	public static String mapServletUrl(String url) {
		if(!url.startsWith("/")) {
			url = "/" + url;
		}
		// A URL that already has the servlet prefix only gains the web prefix.
		if (url.indexOf(Env.SERVLET_PREFIX) == 0) {
			return Env.WEB_PREFIX + url;
		} else {
			// This must run before the check below, because an empty prefix makes indexOf return 0
			// for any URL.
			if(Env.WEB_PREFIX == null || Env.WEB_PREFIX.equals("")){
				return Env.SERVLET_PREFIX + url;
			}
			if(url.indexOf(Env.WEB_PREFIX) == 0){
				return url;
			}else{
				return Env.WEB_PREFIX + Env.SERVLET_PREFIX + url;	
			}
		
		}
	}

}
