/*
 * Gives code a JDBC connection for the current thread. connect reuses the connection held by
 * DBConnection or opens a new one and registers it there. A new connection comes either straight
 * from DriverManager or from a JNDI DataSource. Each instance tracks in bConnected whether it has
 * connected, so it may connect once until close. close only drops the instance's reference. The
 * shared connection stays in DBConnection for later DBeans on the same thread until
 * DBConnection.destroy closes it.
 */
package com.obvivex.pub.framework.db;

import com.obvivex.pub.Env;
import com.obvivex.pub.framework.db.internal.JndiUtils;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * JDBC2.0的封装，直接获取使用连接。
 */
public class DBean
{

    private static Log log = LogFactory.getLog(DBean.class);

    /**
     * True from a successful connect until close; it blocks a second connect on the same instance.
     */
    private boolean bConnected;

    // JDBC objects
    private Connection con = null;

    public DBean()
    {
        bConnected = false;
    }

    @Override
    public void finalize() throws Throwable
    {
    }

    /**
     * 主动创建连接。
     * 
     * @throws SQLException
     * @throws GenericException
     * @throws ClassNotFoundException 
     * @throws NamingException 
     */
    public boolean connect() throws SQLException, GenericException, NamingException, ClassNotFoundException
    {
        // Connecting twice without close throws instead of replacing con.
        if (bConnected)
        {
            throw new SQLException("connection already opened!");
        }
        // Only the first DBean on a thread opens a connection; later ones take the same connection
        // in the else branch.
        if (DBConnection.getConnection() == null)
        {
        	String usejdbc = Env.USE_JDBC;
        	log.debug("usejdbc is {}.", usejdbc);
        	DataSource dataSource = null;
        	// Only the exact string true selects DriverManager with DB_URL, DB_USERNAME and
        	// DB_PASSWORD; any other value, null included, uses the JNDI data source.
        	if(("true").equals(usejdbc)){
        		String url = Env.getProperty("DB_URL");
        		log.debug("url is {}.", url);
        		String userName = Env.getProperty("DB_USERNAME");
        		log.debug("userName is {}.", userName);
        		String password = Env.getProperty("DB_PASSWORD");
        		con = DBean.getNonPoolConnection(url,userName,password);
        	}else{
        		String jndiDataSource = Env.JNDI_DATA_SOURCE;
        		log.debug("jndi_data_source is {}.", jndiDataSource);
        		dataSource = (DataSource)JndiUtils.lookup(jndiDataSource);
        		con = dataSource.getConnection();
        	}
            // 设置ThreadLocal所引用的链接
        	DBConnection.setConnection(con);
        }
		else
        {
			// 返回ThreadLocal所引用的链接
        	con = DBConnection.getConnection();
        }
        
        

        // If the source returned null, bConnected stays false and the exception below is thrown
        // instead of returning true.
        if (con != null)
        {
            bConnected = true;
        }
  

        if (!bConnected)
        {
            throw new SQLException("Failed to get connection from pool!");
        }
        return true;
    }

    /**
     * 获取非连接池的数据库连接
     * 
     * @param url
     * @param username
     * @param password
     * @return
     * @throws SQLException
     * @throws ClassNotFoundException 
     */
    private static Connection getNonPoolConnection(String url, String username, String password) throws SQLException, ClassNotFoundException
    {
        // 载入特定数据库驱动，如：oracle为oracle.jdbc.driver.OracleDriver，MySQL为com.mysql.jdbc.Driver
        Class.forName(Env.getProperty("DB_DRIVER"));
        // Each call opens a new unpooled connection, which connect then shares on the thread
        // through DBConnection.
        return DriverManager.getConnection(url, username, password);
    }


    /**
     * Drops this instance's reference and resets bConnected so the instance may connect again; the
     * connection itself is not closed here.
     */
    public void close()
    {
        if (!bConnected)
            return;
        if ((con != null) && (bConnected))
        {
            con = null;
            bConnected = false;
        }
    }


    /**
     * Closes the result set, then the statement, then the given DBean, skipping any null argument.
     * An exception from one is swallowed, so the later ones still run. It acts on the dbean
     * argument, not necessarily this instance.
     */
    public void closeAll(ResultSet resultset, Statement statement, DBean dbean)
    {
        if (resultset != null)
        {
            try
            {
                resultset.close();
            }
            catch (Exception e)
            {
            }
        }
        if (statement != null)
        {
            try
            {
                statement.close();
            }
            catch (Exception e)
            {
            }
        }
        if (dbean != null)
        {
            try
            {
                dbean.close();
            }
            catch (Exception e)
            {
            }
        }
    }
}
