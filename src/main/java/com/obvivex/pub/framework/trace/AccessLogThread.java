/*
 * Task run on the trace pool that writes one AccessLog record to T_ACCESS_LOG. It draws the next
 * LOG_ID from a sequence selected from dual and reads the trace id that SessionTraceThread stored
 * in the session. It then inserts that id with the node id, access time, URL and check result,
 * using the pool thread's shared DBConnection connection.
 */
package com.obvivex.pub.framework.trace;

import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.framework.trace.model.AccessLog;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpSession;

/**
 * 记录日志线程
 */
public class AccessLogThread implements Runnable, Serializable
{

    private AccessLog accessLog;
    private HttpSession session;
    /**
     * Queried first so the new id can be bound as the insert's first parameter.
     */
    String querysql = "select SEQ_ACCESS_LOG__LOG_ID.nextval from dual";
    String insertsql = "insert into T_ACCESS_LOG(LOG_ID,TRACE_ID,NODE_ID,ACCESS_TIME,URL,CHECK_RESULT) values(?,?,?,?,?,?)";

    Log log = LogFactory.getLog(AccessLogThread.class);

    public AccessLogThread(AccessLog accessLog, HttpSession session)
    {
        this.accessLog = accessLog;
        this.session = session;
    }

    public void run()
    {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String logId = null;


        DBean dbean = null;

        try
        {
            dbean = new DBean();
            dbean.connect();
            con = DBConnection.getConnection();
            ps = con.prepareStatement(querysql);
            rs = ps.executeQuery();
            // With no row returned, logId stays null and is inserted as null.
            if (rs.next())
            {
                logId = rs.getString(1);
            }
            rs.close();
            ps.close();

            ps = con.prepareStatement(insertsql);

            int i = 1;
            ps.setString(i++, logId);
            // Read when the task runs, not when it was queued; it is null if no trace id is in the
            // session yet.
            String traceId = (String) session.getAttribute(WebKeys.TRACE_ID_KEY);
            ps.setString(i++, traceId);
            ps.setString(i++, accessLog.getNodeId());
            ps.setTimestamp(i++, accessLog.getAccessTime());
            ps.setString(i++, accessLog.getUrl());
            ps.setString(i++, accessLog.getCheckResult());

            ps.execute();
            ps.close();

        }
        catch (Exception e)
        {
            // Failures are only logged; the record is dropped and no exception leaves run.
            log.error("AccessLog error:" + e.getMessage());
        }
        finally
        {
            // closeAll closes the statement and result set and drops the DBean's reference. The
            // connection stays open in DBConnection for the next task on this pool thread.
            dbean.closeAll(rs, ps, dbean);
        }

    }

}
