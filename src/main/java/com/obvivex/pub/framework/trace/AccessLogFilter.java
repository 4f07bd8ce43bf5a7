/*
 * Servlet filter that records logins and resource visits per request, leaving the database writes
 * to a background pool. Unless the level is no_trace, it takes the single-worker pool shared
 * through AppCache, creating it on first use. It queues a SessionTraceThread when the session's
 * user is new or has changed. Above the login level, it queues an AccessLogThread with the
 * access-check result when a visit counts. The request then continues down the chain. destroy
 * shuts the pool down and removes it from AppCache.
 */
package com.obvivex.pub.framework.trace;

import com.obvivex.pub.Env;
import com.obvivex.pub.cache.AppCache;
import com.obvivex.pub.framework.UrlMapper;
import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.framework.access.AccessControl;
import com.obvivex.pub.framework.access.AccessResult;
import com.obvivex.pub.framework.access.AppUser;
import com.obvivex.pub.framework.trace.model.AccessLog;
import com.obvivex.pub.framework.trace.model.SessionTrace;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AccessLogFilter implements Filter
{
    private static final Log log = LogFactory.getLog(AccessLogFilter.class);
    /**
     * This filter's reference to the pool held in AppCache; it is set again from the cache on
     * every traced request.
     */
    private ThreadPoolExecutor threadPoolExecutor;

    public void init(FilterConfig filterConfig) throws ServletException
    {

    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
            ServletException
    {
        log.debug("begin do accessLogFilter............");

        // Compared with the AccessLogLevel strings. no_trace skips everything, login records
        // sessions only, and url logs every request. Any other value, menu included, logs a visit
        // only when the module changes.
        String accessLogLevel = Env.ACCESS_LOG_LEVEL;
       
        // 日志等级不为“不记录”时
        if (!accessLogLevel.equals(AccessLogLevel.NO_TRACE))
        {

            // Queue capacity for the pool. It is parsed on every traced request but used only when
            // the pool is created, and a non-numeric value throws NumberFormatException.
            int size = Integer.parseInt(Env.ACCESS_LOG_QUEUE_SIZE);
            // 同时到来的请求只创建一个线程池
            synchronized (AccessLogFilter.class)
            {
                // Creation happens under the class lock, so concurrent first requests create only
                // one pool. The check reads AppCache, so a pool removed by destroy is rebuilt on
                // the next traced request.
                if (AppCache.getInstance().getData(TraceCst.THREAD_POOL) == null)
                {
                    // 创建线程池
                    threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,// 超过corePoolSize的线程的存活时间：0为立即停止
                            new ArrayBlockingQueue<Runnable>(size), // 队列
                            new ThreadPoolExecutor.CallerRunsPolicy());// 队列满时由调用线程直接执行任务
                    // Published in AppCache so later requests and SessionTraceListener submit to
                    // this same pool. Its single worker writes records in queue order. When all
                    // size queue slots are full, CallerRunsPolicy runs the write on the request
                    // thread, which slows that request but keeps the record.
                    AppCache.getInstance().putData(TraceCst.THREAD_POOL, threadPoolExecutor);
                }
                else
                {
                    threadPoolExecutor = (ThreadPoolExecutor) AppCache.getInstance().getData(TraceCst.THREAD_POOL);
                }
            }
            HttpServletRequest httpRequest = (HttpServletRequest) request;

            // getSession creates a session when none exists, so anonymous requests get one too.
            HttpSession session = httpRequest.getSession();
            // 前一次访问的资源
            String previousResource = (String) session.getAttribute(TraceCst.PREVIOUS_ACCESS_RESOURCE);

            // 当前访问的资源
            String currentResource = null;

            // 从cookies里获取当前模块ID
            Cookie cookies[] = httpRequest.getCookies();
            // The module id comes from the current_module_id cookie. If several cookies share that
            // name the last one wins, and with none currentResource stays null.
            if (cookies != null)
            {
                for (int i = 0; i < cookies.length; i++)
                {
                    if (TraceCst.CURRENT_ACCESS_RESOURCE.equals(cookies[i].getName()))
                        currentResource = cookies[i].getValue();
                }
            }

            log.debug("currentResource is: " + currentResource);

            // A request with no AppUser in the session counts as the virtual user 0.
            String userId = TraceCst.VIRTUAL_NOT_LOGIN_USER_ID;

            if (session.getAttribute(WebKeys.SESSION_USER_KEY) != null)
            {
                AppUser appUser = (AppUser) session.getAttribute(WebKeys.SESSION_USER_KEY);
                userId = appUser.getUserId();
            }

            // Tracing runs for a logged-in user, or for anyone when TRACE_NOT_LOGIN is set. A null
            // user id is traced only in the second case.
            if ((userId != null && !userId.equals(TraceCst.VIRTUAL_NOT_LOGIN_USER_ID)) || Env.TRACE_NOT_LOGIN)
            {
                // 记录会话信息
                if (session.getAttribute(TraceCst.SESSION_ID) == null
                        || (userId != null && !userId.equals(session.getAttribute(TraceCst.USER_ID))))
                {
                    // A session record is queued on the first traced request of a session, or when
                    // the user differs from the one stored. For example, anonymous 0 followed by
                    // user 1001 after login gives a second record.
                    SessionTrace sessionTrace = new SessionTrace();
                    sessionTrace.setUserId(userId);
                    sessionTrace.setLoginIp(request.getRemoteAddr());
                    sessionTrace.setSessionId(session.getId());
                    sessionTrace.setLoginTime(new Timestamp(System.currentTimeMillis()));
                    sessionTrace.setAppCode(Env.APP_CODE);

                    // The marker attributes are set on the request thread before the insert is
                    // queued, so the next request does not queue a duplicate even if the insert
                    // has not run yet.
                    session.setAttribute(TraceCst.SESSION_ID, session.getId());
                    session.setAttribute(TraceCst.USER_ID, userId);
                    try
                    {

                        // SessionTraceThread puts the new trace id into the session, which
                        // AccessLogThread reads when it writes. Both tasks go to the same pool,
                        // and this one is queued first.
                        threadPoolExecutor.execute(new SessionTraceThread(sessionTrace, session));
                    }
                    catch (Exception e)
                    {
                        log.error("ThreadPool Error:" + e);
                    }
                }

                // 判断是否需要记录访问日志
                if (!accessLogLevel.equals(AccessLogLevel.LOGIN_TRACE))
                {
                    // A visit is logged when the module cookie first appears, when it differs from
                    // the previous one, or on every request at url level. For example, previous A
                    // and current B logs, A then A does not, and A then none logs.
                    if (previousResource == null && currentResource != null
                            || (previousResource != null && !previousResource.equals(currentResource))
                            || accessLogLevel.equals(AccessLogLevel.URL_TRACE))
                    {
                        AccessLog accessLog = new AccessLog();
                        accessLog.setAccessTime(new Timestamp(System.currentTimeMillis()));
                        accessLog.setNodeId(currentResource);

                        if (accessLogLevel.equals(AccessLogLevel.URL_TRACE))
                            accessLog.setUrl(UrlMapper.filterUrl(httpRequest.getRequestURI()));
                        
                        // Defaults to no permission, so a failed checkAccess is logged as N. The
                        // result is also put on the request under ACCESS_CHECK_RESULT_KEY.
                        String checkResult = AccessResult.NO_PEMISSION;
                        try
                        {
                            checkResult = AccessControl.checkAccess(httpRequest, (HttpServletResponse) response);
                        }
                        catch (Exception e)
                        {
                            log.error("checkAccess error:" + e.getMessage());
                        }
                        request.setAttribute(WebKeys.ACCESS_CHECK_RESULT_KEY, checkResult);
                        if(AccessResult.CAN_ACCESS.equals(checkResult))
                        {
                            accessLog.setCheckResult("Y");
                        }
                        else
                        {
                            accessLog.setCheckResult("N");
                        }

                        threadPoolExecutor.execute(new AccessLogThread(accessLog, session));

                        // The remembered resource, null included, is what the next request
                        // compares against. It is updated only when a visit is logged.
                        session.setAttribute(TraceCst.PREVIOUS_ACCESS_RESOURCE, currentResource);
                    }
                }
            }
            else
                log.debug("there is no user login,no trace..........");
        }// end 不记录日志 判断

        log.debug("end do accessLogFilter............");
        // Reached for traced and untraced requests alike.
        chain.doFilter(request, response);
    }

    /**
     * Removing the pool from AppCache lets the next traced request build a new one. shutdown still
     * runs the records already queued but accepts no new tasks.
     */
    public void destroy()
    {
        // 停止记录日志的线程池，再次使用时重新创建
        try
        {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AppCache.getInstance().getData(TraceCst.THREAD_POOL);
            AppCache.getInstance().removeData(TraceCst.THREAD_POOL);
            if (pool != null)
                pool.shutdown();
        }
        catch (Exception e)
        {
            log.error("shutdown ThreadPool error:" + e.getMessage());
        }
    }
}
