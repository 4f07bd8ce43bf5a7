package com.obvivex.pub.framework.trace;

/**
 * 日志等级
 */
public class AccessLogLevel
{
    // 记录所有URL
    public static final String URL_TRACE = "url";
    // 记录菜单变化
    public static final String MENU_TRACE = "menu";
    // 不记录日志
    public static final String NO_TRACE = "no_trace";
    // 记录登录日志
    public static final String LOGIN_TRACE = "login";
    
}
