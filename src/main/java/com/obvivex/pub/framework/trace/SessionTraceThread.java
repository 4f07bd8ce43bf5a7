/*
 * Task that creates the session trace record for one login. It draws a new trace id from a
 * sequence and stores it in the HTTP session under TRACE_ID_KEY, where access logs and the logout
 * listener read it. It then inserts the trace row with user, session, IP, login time, login type
 * and app code. Errors are logged and the row is skipped.
 */
package com.obvivex.pub.framework.trace;

import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.framework.trace.model.SessionTrace;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpSession;

/**
 * 记录登录日志
 */
public class SessionTraceThread implements Runnable, Serializable
{

    Log log = LogFactory.getLog(SessionTraceThread.class);
    private SessionTrace sessionTrace;
    private HttpSession session;

    public SessionTraceThread(SessionTrace sessionTrace, HttpSession session)
    {
        this.sessionTrace = sessionTrace;
        this.session = session;
    }

    public void run()
    {

        Connection con = null;

        ResultSet rs = null;
        PreparedStatement queryStatement = null;
        String traceId = null;
        DBean dbean = null;

        try
        {
            dbean = new DBean();
            dbean.connect();

            String sql = "insert into t_session_trace(trace_id,user_id,session_id,login_ip,login_time,login_type,app_code) values(?,?,?,?,?,?,?)";
            String querySql = "select SEQ_SESSION_TRACE__TRACE_ID.nextval from dual";
            con = DBConnection.getConnection();
            queryStatement = con.prepareStatement(querySql);
            rs = queryStatement.executeQuery();
            if (rs.next())
            {
                traceId = rs.getString(1);
            }
            // Set before the insert runs, so the session holds the id even if the insert then
            // fails. If the sequence returned no row, setting null removes the attribute.
            session.setAttribute(WebKeys.TRACE_ID_KEY, traceId);
            int i = 1;
            rs.close();
            queryStatement.close();
            queryStatement = con.prepareStatement(sql);
            queryStatement.setString(i++, traceId);
            queryStatement.setString(i++, sessionTrace.getUserId());
            queryStatement.setString(i++, sessionTrace.getSessionId());
            queryStatement.setString(i++, sessionTrace.getLoginIp());
            queryStatement.setTimestamp(i++, sessionTrace.getLoginTime());
            // Bound as given; AccessLogFilter does not set a login type, so records queued there
            // insert null.
            queryStatement.setString(i++, sessionTrace.getLoginType());
            queryStatement.setString(i++, sessionTrace.getAppCode());
            

            queryStatement.execute();
            queryStatement.close();

        }
        catch (Exception e)
        {
        	log.error("SessionTrace error:" + e.getMessage());
        }
        finally
        {
            // Closes the statement and result set; the connection stays in DBConnection for later
            // tasks on this pool thread.
            dbean.closeAll(rs, queryStatement, dbean);
        }
    }
}
