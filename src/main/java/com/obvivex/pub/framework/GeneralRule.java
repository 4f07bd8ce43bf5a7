/*
 * Loads every KEY/VALUE row of t_general_rule for Env.APP_CODE into a static Properties once, when
 * the class initializes, and answers lookups from it with an optional default. A load failure is
 * only logged, so lookups then fall back to their defaults; the rows are not reloaded while the
 * class stays loaded.
 */
package com.obvivex.pub.framework;

import com.obvivex.pub.Env;
import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * 系统规则管理类
 *
 */
public class GeneralRule {

	private static final Log log = LogFactory.getLog(GeneralRule.class);

	private static Properties properties = new Properties();

	static{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement queryStatement = null;
		DBean dbean = null;
		try {
			dbean = new DBean();
			dbean.connect();
			String sql = "select * from t_general_rule where app_code = ?";
			con = DBConnection.getConnection();
			queryStatement = con.prepareStatement(sql);
			queryStatement.setString(1, Env.APP_CODE);
			rs = queryStatement.executeQuery();
	
			while(rs.next()){
				// Properties rejects null keys and values, so a row with a null KEY or VALUE
				// throws here, ends the load and keeps only the rows read before it.
				properties.put(rs.getString("KEY"), rs.getString("VALUE"));
			}
		} catch (Exception e) {
			log.error("init general rule error:"+e.getMessage());
		} finally {
			dbean.closeAll(rs, queryStatement, dbean);
		}
	}

	public static String getProperty(String key) {
		return getProperty(key,null);
	}
	
	public static String getProperty(String key, String defaultValue) {
		try {
			return properties.getProperty(key, defaultValue);

		} catch (Exception e) {
			log.debug("get message error:" + e.getMessage());
		}
		return defaultValue;
	}
}
