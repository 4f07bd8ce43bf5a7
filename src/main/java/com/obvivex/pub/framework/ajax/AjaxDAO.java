/*
 * Looks up which class and method handle a named ajax action. Every row of t_ajax_conf is read
 * into a static map on first use, and later calls are answered from that map. Each action name
 * maps to a small map with the keys class_name and function_name, and an unknown name raises
 * ApplicationException.
 */
package com.obvivex.pub.framework.ajax;

import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.framework.exception.ApplicationException;
import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class AjaxDAO
{
    private static Log log = LogFactory.getLog(AjaxDAO.class);
    /**
     * Null until a load succeeds; volatile so that a map fully built by one thread is visible to
     * the others.
     */
    private static volatile Map<String, Map<String, String>> actionConfMap;

    private static void loadActionConf() throws GenericException
    {
        ResultSet rs = null;
        PreparedStatement pst = null;
        DBean db = new DBean();
        String sql = "select ajax_name,class_name,function_name from t_ajax_conf";
        // 全部读出后再替换，其他线程不会看到读了一半的配置
        Map<String, Map<String, String>> confMap = new HashMap();
        try
        {
            db.connect();
            Connection con = DBConnection.getConnection();
            pst = con.prepareStatement(sql);
            rs = pst.executeQuery();
            while (rs.next())
            {
                Map map = new HashMap();
                map.put("class_name", rs.getString("class_name"));
                map.put("function_name", rs.getString("function_name"));
                // A repeated ajax_name replaces the earlier entry, so the row read last wins.
                confMap.put(rs.getString("ajax_name"), map);
            }
            // If loading throws before this point, the field stays null and the next getAction
            // tries again.
            actionConfMap = confMap;
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
            e.printStackTrace();
            throw ExceptionFactory.parse(e);
        }
        finally
        {
            db.closeAll(rs, pst, db);
        }
    }

    public static Map<String, String> getAction(String actionName) throws GenericException
    {
        if (actionConfMap == null)
        {
            // Threads arriving before the first load may each load; every one publishes a complete
            // map, and the last assignment stays.
            loadActionConf();
        }
        Map<String, String> action = actionConfMap.get(actionName);
        if (action == null)
        {
            throw new ApplicationException("动作[" + actionName + "]没有定义对应的类和方法名");
        }

        return action;
    }
}
