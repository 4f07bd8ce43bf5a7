/*
 * Task that records the logout of one session trace. It sets logout_time on the t_session_trace
 * row with the given trace id. It then sets last_logout_time on the matching t_user row, found
 * through a subquery on the same trace id. Both updates use the pool thread's shared DBConnection
 * connection, and a failure is logged and printed without rethrowing.
 */
package com.obvivex.pub.framework.trace;

import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

/**
 * 登出日志记录线程
 */
public class LogoutThread implements Runnable, Serializable
{
	private static final Log log = LogFactory.getLog(LogoutThread.class);
	
    private String traceId;
    private Timestamp logoutTime;

    public LogoutThread(String traceId, Timestamp logoutTime)
    {
        this.traceId = traceId;
        this.logoutTime = logoutTime;
    }

    public void run()
    {

        Connection con = null;
        PreparedStatement preparedStatement = null;
        String sql1 = "update t_session_trace set logout_time=? where trace_id=?";
        // The user is found through the trace row, so if no t_session_trace row has this id, no
        // user row changes.
        String sql2 = "update t_user set last_logout_time=? where user_id=(select user_id from t_session_trace where trace_id=?)";

        DBean dbean = null;
        try
        {
            dbean = new DBean();
            dbean.connect();
            con = DBConnection.getConnection();

            // Runs first; if it throws, the t_user update is skipped.
            preparedStatement = con.prepareStatement(sql1);
            int i = 1;
            preparedStatement.setTimestamp(i, logoutTime);
            i++;
            preparedStatement.setString(i, traceId);
            preparedStatement.execute();
            preparedStatement.close();

            // 更新t_user 表 last_logout_time
            preparedStatement = con.prepareStatement(sql2);
            i = 1;
            preparedStatement.setTimestamp(i, logoutTime);
            i++;
            preparedStatement.setString(i, traceId);
            preparedStatement.execute();
            preparedStatement.close();

        }
        catch (Exception e)
        {
        	log.error("connect error:"+e);
            e.printStackTrace();
        }
        finally
        {
            // Null is passed for the result set because none is opened; the connection is kept for
            // later tasks on this thread.
            dbean.closeAll(null, preparedStatement, dbean);
        }
    }

}
