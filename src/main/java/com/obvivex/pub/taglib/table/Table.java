/*
 * Describes one code table, read from a row of t_code_table, and turns lookups by id, code or
 * description into SQL conditions run against that table. loadDataFromDB is the query path for
 * every lookup that is not answered from the cache, returning rows as [id, description, code]
 * ordered by the configured order column. When the server-cache flag equals
 * TagUtils.NEED_CACHE_ALL, getData and getCodeDesc put AppCache in front of it. The full row set
 * is keyed by table code, and filtered sets by table code, separator and trimmed where clause. The
 * getSqlCond variants only build condition text, which callers then pass to loadDataFromDB.
 */
package com.obvivex.pub.taglib.table;

import com.obvivex.pub.cache.AppCache;
import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;
import com.obvivex.pub.taglib.TagUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class Table {
	private static Log log = LogFactory.getLog(Table.class);
	private String tableCode = null;
	private String tableName = null;
	private String tableDesc = null;
	private String columnId = null;
	private String columnIdType = null;
	private String columnDesc = null;
	private String msNeedCacheServer = null;
	private String msNeedCacheClient = null;
	private int mnCacheRefreshSecond = 0;
	private long mnLastLoadTime = 0; // 最近加载的时间
	private long mnAllDataLoadTime = 0; // 最近加载数据库内全部数据的时间

	private String msOrderColumn = null;

	private String columnCode;
	private String msStyle = null;

	public String getColumnId() {
		return columnId;
	}

	public String getColumnIdType() {
		return columnIdType;
	}

	public String getColumnDesc() {
		return columnDesc;
	}

	public String getColumnCode() {
		return columnCode;
	}

	public String getTableDesc() {
		return tableDesc;
	}

	/**
	 * columnId must be non-null; findByTableName falls back columnCode to columnId, so an unset
	 * code column yields false here.
	 */
	public boolean getHasCode() {
		if (columnId.equals(columnCode))
			return false;
		else
			return true;
	}

	public String getNeedCacheServer() {
		return msNeedCacheServer;
	}

	public String getNeedCacheClient() {
		return msNeedCacheClient;
	}

	public String getTabelName() {
		return tableName;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public long getLastLoadTime() {
		return mnLastLoadTime;
	}

	public void setLastLoadTime(long pLastLoadTime) {
		mnLastLoadTime = pLastLoadTime;
	}

	/**
	 * 1：id列与code列相同，2：不同
	 *
	 * @return
	 */
	public String getStyle() {
		return msStyle;
	}

	public void setStyle(String style) {
		msStyle = style;
	}

	public String[][] getAllData() throws Exception {
		return getData(null);
	}

	/**
	 * A null clause returns only what the cache already holds under the table code and never
	 * reloads it; a non-null clause is queried on the first miss and stored under its own key.
	 */
	public String[][] getData(String pWhereClause) throws Exception {
		if (TagUtils.NEED_CACHE_ALL.equals(msNeedCacheServer)) {
			AppCache cache = AppCache.getInstance();
			if (pWhereClause == null) {
				return (String[][]) cache.getData(TagUtils.CODE_TABLE_CACHE_NAME, this.tableCode);
			}
			String keyWhereClause = this.tableCode.trim() + TagUtils.CODE_TABLE_CACHE_SPLIT
					+ pWhereClause.trim();

			String[][] sArrayDataWhereClause = (String[][]) cache.getData(
					TagUtils.CODE_TABLE_CACHE_NAME, keyWhereClause);
			if (sArrayDataWhereClause == null) {
				sArrayDataWhereClause = loadDataFromDB(pWhereClause);
				cache.putData(TagUtils.CODE_TABLE_CACHE_NAME, keyWhereClause,
						sArrayDataWhereClause);
			}
			return sArrayDataWhereClause;
		}
		return loadDataFromDB(pWhereClause);
	}

	/**
	 *
	 * @param pTableName
	 *            表名
	 * @return
	 */
	public static Table findByTableName(String pTableName)
			throws GenericException {
		// Any failure, including a missing row, is caught and printed, so the method returns null
		// instead of throwing GenericException.
		Table table = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		DBean dbean = null;
		try {
			dbean = new DBean();
			dbean.connect();
			con = DBConnection.getConnection();
			String sql = "select * from t_code_table where table_code=?";

			pst = con.prepareStatement(sql);

			// The table code is matched upper-cased, so "sex" finds the row "SEX".
			pst.setString(1, pTableName.toUpperCase());

			rs = pst.executeQuery();

			if (rs.next()) {
				table = new Table();
			} else {
				throw new Exception("table not found:" + pTableName);
			}
			table.mnCacheRefreshSecond = rs.getInt("cache_refresh_second");
			table.columnDesc = rs.getString("desc_column");
			table.columnCode = rs.getString("code_column");
			table.columnId = rs.getString("id_column");
			// An empty code column falls back to the id column, which also selects STYLE_ID below
			// and makes getHasCode return false.
			if (table.columnCode == null || "".equals(table.columnCode)) {
				table.columnCode = table.columnId;
			}
			//判断tag展示类型 如果相同只显示name 不同显示name(code)
			if (table.columnCode.equals(table.columnId)) {
				table.msStyle = TagUtils.STYLE_ID;
			} else {
				table.msStyle = TagUtils.STYLE_CODE;
			}
			table.columnIdType = rs.getString("id_column_type");
			table.msNeedCacheServer = rs.getString("need_cache_server");
			table.msNeedCacheClient = rs.getString("need_cache_client");
			table.tableDesc = rs.getString("table_desc");
			table.tableName = rs.getString("table_name");
			table.tableCode = rs.getString("table_code");

			table.msOrderColumn = rs.getString("order_column");
			// Without an order column the rows are ordered by id.
			if (table.msOrderColumn == null || "".equals(table.msOrderColumn)) {
				table.msOrderColumn = table.columnId;
			}
			table.mnLastLoadTime = System.currentTimeMillis();
			// With full server caching, the whole table is preloaded into AppCache under its table
			// code, which is what getData(null) later reads.
			if (TagUtils.NEED_CACHE_ALL.equals(table.msNeedCacheServer)) {
				String[][] sArrayData = table.loadDataFromDB(null);
				AppCache cache = AppCache.getInstance();
				cache.putData(TagUtils.CODE_TABLE_CACHE_NAME, table.tableCode, sArrayData);
				table.mnAllDataLoadTime = System.currentTimeMillis();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			dbean.closeAll(rs, pst, dbean);
		}
		return table;
	}

	/**
	 * 如果Code ID不为空，则通过Code ID 去 Code Table 查找；
	 * 否则通过Code 值去Code Table查找，返回找到的一行数据
	 *
	 * @param pId
	 * @param pCode
	 * @return
	 */
	public String[] getCodeDesc(String pId, String pCode) {
		// On any exception, a three-slot array holding the error message in every slot is returned
		// instead of throwing.
		String[] sDesc = new String[3];
		try {
			return getCodeDesc(pId, pCode, null);
		} catch (Exception e) {
			e.printStackTrace();
			sDesc[1] = "Error:" + e.getMessage();
			sDesc[0] = sDesc[1];
			sDesc[2] = sDesc[1];
			return sDesc;
		}
	}

	/**
	 * The cached path scans rows in memory through getMatchData, which throws on empty data; the
	 * uncached path queries with an exact condition and returns the first row, or null when
	 * nothing matches.
	 */
	public String[] getCodeDesc(String pId, String pCode, String pWhereClause)
			throws Exception {
		String[] sDesc = null;

		if (TagUtils.NEED_CACHE_ALL.equals(msNeedCacheServer)) {
			log.debug("msNeedCacheServer is: "+msNeedCacheServer);

			String[][] sArrayData = getData(pWhereClause);
			sDesc = getMatchData(sArrayData, pId, pCode);
		} else {
			log.debug("pWhereClause is: "+pWhereClause);

			String[][] sArrayData = loadDataFromDB(getSqlCond(pId, pCode,
					pWhereClause));
			if (sArrayData != null && sArrayData.length > 0) {
				sDesc = sArrayData[0];
			}
		}
		return sDesc;
	}

	/**
	 * 按Code ID或Code 直接从数据库查询所有满足条件的数据，不使用缓存。
	 *
	 * @return
	 * @throws Exception
	 */
	public String[][] getCodeDescForOut(String pId, String pCode,
			String pWhereClause) throws Exception {
		// The condition built here is passed to getSqlCond along with the same id and code, so the
		// same equality ends up twice, joined by and, which selects the same rows.
		String sWhereClause = "";
		// 当Code ID为空时，使用Code进行查询
		if (pId == null || "".equals(pId)) {
			// 如果Code也是空的，则不加条件
			if (pCode == null || "".equals(pCode)) {
			}// 若Code 不为 空，则使用它进行查询
			else {
				sWhereClause += " " + columnCode + " = '" + escapeSql(pCode) + "' ";
			}
		}
		// 当Code ID 不为空,使用Code ID，进行查询
		else {
			if ("N".equals(columnIdType)) {
				sWhereClause += " " + columnId + " = '" + escapeSql(pId) + "' ";
			} else {
				sWhereClause += " " + columnId + " = '" + escapeSql(pId) + "' ";
			}
		}
		return loadDataFromDB(getSqlCond(pId, pCode,
				sWhereClause));
	}

	/**
	 * The id takes priority over the code, and with neither the extra clause is used alone; e.g.
	 * code "M" and clause "status=1" give " CODE = 'M'  and status=1 ", with CODE standing for the
	 * code column.
	 */
	public String getSqlCond(String pId, String pCode, String pWhereClause)
			throws Exception {
		String sWhereClause = "";
		if (pWhereClause == null)
			pWhereClause = "";

		if (pId == null || "".equals(pId)) {
			if (pCode == null || "".equals(pCode)) {
			} else {
				sWhereClause += " " + columnCode + " = '" + escapeSql(pCode) + "' ";
			}
		} else {
			if ("N".equals(columnIdType)) {
				sWhereClause += " " + columnId + " = '" + escapeSql(pId) + "' ";
			} else {
				sWhereClause += " " + columnId + " = '" + escapeSql(pId) + "' ";
			}
		}

		if (sWhereClause == null || "".equals(sWhereClause)) {
			sWhereClause = pWhereClause;
		} else if (pWhereClause == null || "".equals(pWhereClause)) {
		} else {
			sWhereClause += " and " + pWhereClause + " ";
		}

		log.debug("sWhereClause is:  "+sWhereClause);
		return sWhereClause;
	}

	/**
	 * The id is matched as a text prefix through to_char, the code by prefix and the description
	 * by substring, and every present part is joined with and before the extra clause.
	 */
	public String getSqlCondFuzzy(String pId, String pCode, String pDesc,
			String pWhereClause) throws Exception {
		String sWhereClause = "";
		if (pWhereClause == null)
			pWhereClause = "";
		// 按id或code字段查询
		if (pId == null || "".equals(pId)) {
			if (pCode == null || "".equals(pCode)) {
			} else {
				sWhereClause += " " + columnCode + " like '" + escapeSql(pCode) + "%' ";
			}
		} else {
			sWhereClause += " to_char(" + columnId + ") like '" + escapeSql(pId) + "%' ";
		}
		// 根据name模糊查询
		if (pDesc == null || "".equals(pDesc)) {
		} else if (sWhereClause == null || sWhereClause.equals("")) {
			sWhereClause += " " + columnDesc + " like '%" + escapeSql(pDesc) + "%' ";
		} else {
			// 根据key模糊查询跟据name模糊查询
			sWhereClause += " and " + columnDesc + " like '%" + escapeSql(pDesc)
					+ "%' ";
		}
		// 拼接附加条件
		if (sWhereClause == null || "".equals(sWhereClause)) {
			sWhereClause = pWhereClause;
		} else if (pWhereClause == null || "".equals(pWhereClause)) {
		} else {
			sWhereClause += " and " + pWhereClause + " ";
		}
		return sWhereClause;
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// The value must be non-null, which callers ensure by checking for empty first; "O'Neil"
		// becomes "O''Neil", so the quote stays inside the literal.
		return value.replace("'", "''");
	}

	public String[] getMatchData(String[][] sArrayData, String pId, String pCode)
			throws Exception {
		// Both null and empty data throw, so callers relying on the cached path get an exception
		// rather than null for a table with no rows.
		if (sArrayData == null || sArrayData.length == 0) {
			throw new Exception("Array Data is null");
		}
		String[] sDesc = null;

		if (pId == null || "".equals(pId)) {
			if (pCode == null || "".equals(pCode)) {
				throw new Exception("Code ID Or Code is null");
			}

			// The loop never breaks, so with duplicate codes the last matching row wins; no match
			// leaves null.
			for (int i = 0; i < sArrayData.length; i++) {
				if (pCode.equals(sArrayData[i][2])) {
					sDesc = sArrayData[i];
				}
			}
		} else {
			for (int i = 0; i < sArrayData.length; i++) {
				if (pId.equals(sArrayData[i][0])) {
					sDesc = sArrayData[i];
				}
			}
		}

		return sDesc;
	}

	public String[][] loadDataFromDB(String pWhereClause) throws Exception {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		ArrayList sKeys = new ArrayList();
		ArrayList sCodes = new ArrayList();
		ArrayList sDescs = new ArrayList();
		DBean dbean = null;
		try {
			dbean = new DBean();
			dbean.connect();
			con = DBConnection.getConnection();

			// Aliases aside, the columns are read back by position: 1 id, 2 description, 3 code.
			String sql = "select " + columnId + " as idCollum," + columnDesc
					+ " as descCollum," + columnCode + " as codeCollum from "
					+ tableName;

			// The condition is appended verbatim, so it must already be valid SQL for this table.
			if (pWhereClause != null && !"".equals(pWhereClause))
				sql += " where " + pWhereClause + " ";
			// 默认排序
			sql += " order by " + msOrderColumn;

			pst = con.prepareStatement(sql);

			rs = pst.executeQuery();

			while (rs.next()) {
				sKeys.add(rs.getString(1));
				sDescs.add(rs.getString(2));
				sCodes.add(rs.getString(3));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			dbean.closeAll(rs, pst, dbean);
		}

		// The three parallel lists are zipped into rows; an empty result gives a zero-length
		// array, never null.
		String[][] sData = new String[sKeys.size()][3];
		for (int i = 0; i < sData.length; i++) {
			sData[i][0] = (String) sKeys.get(i);
			sData[i][1] = (String) sDescs.get(i);
			sData[i][2] = (String) sCodes.get(i);
		}

		return sData;
	}

	public static void main(String[] args) {
	}

}
