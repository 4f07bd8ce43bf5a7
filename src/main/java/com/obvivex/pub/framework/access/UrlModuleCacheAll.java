/*
 * Builds a map from each URL to the list of module ids linked to it for the current application
 * code, held in one lazily created shared instance. getInstance creates that instance on first use
 * and calls the inherited clear() once on it. loadAll, the protected method this class supplies to
 * its AbstractCacheAll base, joins the menu URL table to the menu table and folds the URL-sorted
 * rows into per-URL lists.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Title: UrlModuleCacheAll</p>
 * <p>Description: Url地址与模块标识列表缓存</p>
 */

public class UrlModuleCacheAll extends AbstractCacheAll {

    private static final Log log = LogFactory.getLog(UrlModuleCacheAll.class);

    /**
     * 静态UrlModuleCacheAll实例对象
     */
    private static UrlModuleCacheAll mUrlModuleCacheAll = null;

    /**
     * UrlModuleCacheAll构造函数
     */
    private UrlModuleCacheAll() {
    }

    /**
     * 取得UrlModuleCacheAll实例对象
     *
     * @return UrlModuleCacheAll实例对象
     * @throws CacheException
     */
    public static synchronized UrlModuleCacheAll getInstance() throws CacheException {

        // Synchronized on the class, so concurrent first callers get one instance, and clear()
        // runs on it before anyone receives it.
        if (mUrlModuleCacheAll == null) {
            mUrlModuleCacheAll = new UrlModuleCacheAll();
            mUrlModuleCacheAll.clear();
        }
        return mUrlModuleCacheAll;
    }

    /**
     * 重载父类方法，读取所有Url地址与模块标识列表缓存
     *
     * @return 所有Url地址与模块标识列表缓存
     * @throws CacheException
     */
    protected HashMap<String, List<String>> loadAll() throws CacheException {

        HashMap<String, List<String>> hm = new HashMap<String, List<String>>();
        Connection con = null;
        DBean dbean = null;
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            dbean = new DBean();
            // connect() is called on the dbean before a Connection is taken from DBConnection, and
            // the same dbean is passed to closeAll in the finally block along with rs and pst.
            dbean.connect();
            con = DBConnection.getConnection();

            StringBuffer sql = new StringBuffer("");
            sql.append("select t1.");
            sql.append(Env.MENU_URL_URL_COLUMN_NAME);
            sql.append(",t1.");
            sql.append(Env.MENU_URL_MODULE_ID_COLUMN_NAME);
            sql.append(" from ");
            sql.append(Env.MENU_URL_TABLE_NAME);
            sql.append(" t1,");
            sql.append(Env.MENU_TABLE_NAME);
            sql.append(" t2 ");
            // The app code is bound as a parameter, so only Env's table and column names are
            // spliced into the SQL text.
            sql.append(" where t2.app_code = ? and t1.");
            sql.append(Env.MENU_URL_MODULE_ID_COLUMN_NAME);
            sql.append(" = ");
            sql.append(" t2.");
            sql.append(Env.MENU_MODULE_ID_COLUMN_NAME);
            // Sorting by URL keeps every row of one URL adjacent, which the grouping loop depends
            // on; the second key orders each URL's module id list.
            sql.append(" order by t1.");
            sql.append(Env.MENU_URL_URL_COLUMN_NAME);
            sql.append(",t1.");
            sql.append(Env.MENU_URL_MODULE_ID_COLUMN_NAME);

            log.debug("UrlModuleCacheAll sql is:  " + sql.toString());
            pst = con.prepareStatement(sql.toString());
            pst.setString(1, Env.APP_CODE);

            rs = pst.executeQuery();

            // sPreUrl and arrPreModuleId hold the group being built: a row with the same URL
            // extends the list, and a new URL stores the finished group and starts a fresh one.
            String sPreUrl = null;
            ArrayList<String> arrPreModuleId = null;
            String sUrl = null, sModuleId = null;
            while (rs.next()) {
                sUrl = rs.getString(Env.MENU_URL_URL_COLUMN_NAME);
                sModuleId = rs.getString(Env.MENU_URL_MODULE_ID_COLUMN_NAME);
                log.debug("sPreUrl is: " + sPreUrl);
                log.debug("sUrl is: " + sUrl);
                log.debug("sModuleId is: " + sModuleId);
                if (sUrl.equals(sPreUrl)) {
                    arrPreModuleId.add(sModuleId);
                    continue;
                } else {
                    hm.put(sPreUrl, arrPreModuleId);
                    arrPreModuleId = new ArrayList<String>();
                    arrPreModuleId.add(sModuleId);
                    sPreUrl = sUrl;
                }
            }

            // The last group is still pending when the loop ends; sUrl stays null only when no
            // rows came back. Example: rows (a,1),(a,2),(b,3) store a→[1,2] when b arrives, and
            // b→[3] here.
            if (sUrl != null) {
                hm.put(sPreUrl, arrPreModuleId);
            }

            log.debug("UrlModuleCacheAll is initialized.");
            return hm;
        } catch (Exception ex) {
            throw new CacheException(ex);
        } finally {
            dbean.closeAll(rs, pst, dbean);
        }
    }
}
