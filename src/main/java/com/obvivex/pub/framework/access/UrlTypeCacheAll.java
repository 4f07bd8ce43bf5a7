/*
 * Builds a map from each URL in the URL check table to its type for the current application code,
 * held in one lazily created shared instance that loadAll fills from a single query.
 */
package com.obvivex.pub.framework.access;

import com.obvivex.pub.Env;
import com.obvivex.pub.cache.AbstractCacheAll;
import com.obvivex.pub.cache.CacheException;
import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * <p>Title: UrlTypeCacheAll</p>
 * <p>Description: 全系统安全控制所需的URL以及选项类型缓存</p>
 */

public class UrlTypeCacheAll extends AbstractCacheAll {
    private static final Log log = LogFactory.getLog(UrlTypeCacheAll.class);

    /**
     * 静态UrlTypeCacheAll实例对象
     */
    private static UrlTypeCacheAll mUrlTypeCacheAll = null;

    /**
     * UrlTypeCacheAll构造函数
     */
    private UrlTypeCacheAll() {
    }

    /**
     * 取得UrlTypeCacheAll实例对象
     *
     * @return UrlTypeCacheAll实例对象
     * @throws CacheException
     */
    public static synchronized UrlTypeCacheAll getInstance() throws CacheException {
        if (mUrlTypeCacheAll == null) {
            mUrlTypeCacheAll = new UrlTypeCacheAll();
            mUrlTypeCacheAll.clear();
        }
        return mUrlTypeCacheAll;
    }

    /**
     * 重载父类方法，读取所有URL地址和所对应的选项类型缓存
     *
     * @return 所有URL地址和所对应的选项类型缓存
     * @throws CacheException
     */
    protected HashMap<String, String> loadAll() throws CacheException {
        HashMap<String, String> hm = new HashMap<String, String>();
        Connection con = null;
        DBean dbean = null;
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            dbean = new DBean();
            dbean.connect();
            con = DBConnection.getConnection();

            StringBuffer sql = new StringBuffer("");
            sql.append("select ");
            sql.append(Env.URL_CHECK_URL_COLUMN_NAME);
            sql.append(",");
            sql.append(Env.URL_CHECK_TYPE_COLUMN_NAME);
            sql.append(" from ");
            sql.append(Env.URL_CHECK_TABLE_NAME);
            // The app code is bound as a parameter, so only Env's table and column names become
            // part of the SQL text.
            sql.append(" where app_code = ?");

            pst = con.prepareStatement(sql.toString());
            pst.setString(1, Env.APP_CODE);

            rs = pst.executeQuery();

            // Each row becomes one map entry. The query has no order by, so when a URL appears in
            // several rows, the row read last decides its type. An empty result yields an empty
            // map, not null.
            while (rs.next()) {
                String sUrl = rs.getString(Env.URL_CHECK_URL_COLUMN_NAME);
                String type = rs.getString(Env.URL_CHECK_TYPE_COLUMN_NAME);
                hm.put(sUrl, type);
            }

            log.debug("UrlTypeCacheAll is initialized.");
            return hm;
        } catch (Exception ex) {
            throw new CacheException(ex);
        } finally {
            // Closes the result set, statement and dbean whether the load succeeded or threw;
            // failures reach the caller as CacheException.
            dbean.closeAll(rs, pst, dbean);
        }
    }
}
