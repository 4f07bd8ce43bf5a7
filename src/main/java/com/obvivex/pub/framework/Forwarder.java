package com.obvivex.pub.framework;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 页面跳转处理类
 *
 */
public class Forwarder {

	/**
	 * 前跳转 forward
	 * 
	 * @param request
	 * @param response
	 * @param url
	 * @throws ServletException
	 * @throws IOException
	 */
	public static void forward(HttpServletRequest request,HttpServletResponse response,String url) throws ServletException, IOException {
		
		// A forward needs a context-relative path, so the web prefix is stripped first. With a
		// prefix of /app, /app/a.jsp becomes /a.jsp.
		RequestDispatcher rd = request.getRequestDispatcher(UrlMapper.filterUrl(url));
		rd.forward(request, response);
	}

	/**
	 * 重定向 sendRedirect
	 * 
	 * @param request
	 * @param response
	 * @param url
	 * @throws IOException
	 */
	public static void sendRedirect(HttpServletRequest request,HttpServletResponse response,String url) throws IOException {
		
		// A redirect needs the full path, so the web prefix is added when it is missing.
		response.sendRedirect(UrlMapper.mapUrl(url));
	}

}
