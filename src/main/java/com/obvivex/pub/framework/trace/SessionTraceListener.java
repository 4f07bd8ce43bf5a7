/*
 * Session listener that queues a logout record when a traced session ends. Unless the level is
 * no_trace, it reads the trace id that SessionTraceThread stored in the session. It then submits a
 * LogoutThread with the current time to the pool shared in AppCache.
 */
package com.obvivex.pub.framework.trace;

import com.obvivex.pub.Env;
import com.obvivex.pub.cache.AppCache;
import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.sql.Timestamp;
import java.util.concurrent.ThreadPoolExecutor;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * 记录登出信息
 */
public class SessionTraceListener implements HttpSessionListener
{
    private static final Log log = LogFactory.getLog(SessionTraceListener.class);

    public void sessionCreated(HttpSessionEvent event)
    {
        log.debug("session created...........");
    }

    public void sessionDestroyed(HttpSessionEvent event)
    {
        log.debug("session destroyed...........");

        String accessLogLevel = Env.ACCESS_LOG_LEVEL;
        // 记录日志
        if (!accessLogLevel.equals(AccessLogLevel.NO_TRACE))
        {
            HttpSession session = event.getSession();

            // A session with no trace id in it, because it was never traced or its trace insert
            // has not run, gets no logout record.
            if (session.getAttribute(WebKeys.TRACE_ID_KEY) != null)
            {
                String traceId = (String) session.getAttribute(WebKeys.TRACE_ID_KEY);
                // The time is taken when the session ends, not when the queued task runs.
                Timestamp logoutTime = new Timestamp(System.currentTimeMillis());
                // 取得线程池
                ThreadPoolExecutor threadPool = (ThreadPoolExecutor) AppCache.getInstance().getData(
                        TraceCst.THREAD_POOL);
              // The pool exists only after AccessLogFilter has handled a traced request and has
              // not been destroyed since; without it, the logout is only logged as an error.
              if(threadPool==null)
                   log.error("threadPool is Null!");
                else          
                    threadPool.execute(new LogoutThread(traceId, logoutTime));
            }
        }
        else
            log.debug("ACCESS_LOG_LEVEL: NO_TRACE!");

    }

}
