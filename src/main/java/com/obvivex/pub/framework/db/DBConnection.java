/*
 * Keeps one JDBC connection per thread in a ThreadLocal so that every DBean created on the same
 * thread shares it. setConnection stores a connection only when the thread holds none,
 * getConnection reads it back or returns null, and destroy empties the slot and closes the
 * connection. A thread must call destroy before another connection can be stored.
 */
package com.obvivex.pub.framework.db;

import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.sql.Connection;

/**
 * 用于保存DB连接。
 * <p>
 * 程序员不应直接使用本类；DBean应该使用本类获取连接，取代直接从连接池获取。
 * </p>
 */
public class DBConnection
{
	private static Log log = LogFactory.getLog(DBConnection.class);

	/**
	 * Holds the current thread's wrapper; it is null until setConnection runs and null again after
	 * destroy.
	 */
	private static final ThreadLocal<DBConnection> tlConnectionContext =new ThreadLocal<DBConnection>();

    private Connection conn = null;

    private DBConnection()
    {
    }
    public static void setConnection(Connection conn)
    {
    	DBConnection connContext = tlConnectionContext.get();
        // If the thread already holds a connection, the call does nothing, so the first connection
        // stays and the argument is not stored.
        if (connContext == null)
        {
        	connContext = new DBConnection();
        	connContext.conn = conn;
        	tlConnectionContext.set(connContext);
        	log.debug("set real db connection into threadlocal");
        }
        log.debug("exit  setConnection");
    }

    public static Connection getConnection()
    {
    	DBConnection connContext = tlConnectionContext.get();
        if (connContext != null)
        {
        	return connContext.conn;
        }
        else
        {
            return null;
        }
    }

    public static void destroy()
    {
    	DBConnection connContext = tlConnectionContext.get();
        if (connContext == null)
        {
            return;
        }
        try{
        	// The slot is emptied before closing, so even when isClosed or close throws, the next
        	// setConnection on this thread can store a new connection.
        	tlConnectionContext.set(null);
        	// closing underlying connection
            if (connContext.conn != null
             && (!connContext.conn.isClosed()))
            {
            	connContext.conn.close();
            	connContext.conn = null;
            	log.debug("close real db connection and remove from threadlocal");
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }


}
