package com.obvivex.pub.framework;

import javax.servlet.http.HttpServlet;

/**
 * Servlet父类
 * 
 *
 */
public abstract class RootServlet extends HttpServlet {

}
