/*
 * Shared names for the trace code: session attribute keys, the cookie carrying the current module
 * id, the AppCache key of the logging pool, and the user id that stands for a visitor who is not
 * logged in.
 */
package com.obvivex.pub.framework.trace;

/**
 * 日志处理相关常量
 */
public class TraceCst
{

    // 前一次访问的资源
    public static final String PREVIOUS_ACCESS_RESOURCE = "ACCESSCONTROL_PREVIOUS_ACCESS_RESOURCE";
    public static final String USER_ID = "ACCESSCONTROL_USER_ID"; // 会话中包含userId
    public static final String SESSION_ID = "ACCESSCONTROL_SESSION_ID"; // 会话中包含sessionId
    public static final String CURRENT_ACCESS_RESOURCE = "current_module_id"; // 当前访问资源
    public static final String THREAD_POOL = "ACCESSCONTROL_THREAD_POOL"; // 线程池
    public static final String VIRTUAL_NOT_LOGIN_USER_ID = "0";// 虚拟未登录用户
}
