package com.obvivex.pub.taglib.table;

import com.obvivex.pub.framework.exception.ApplicationException;
import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.utils.GsonUtils;

import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>Describe: cached access to code tables</p> 
 */
public class CodeTable  {
	/**returned when a code cannot be found*/
	public static final String CODE_NOT_FOUND = "Error:Code not found!";
	/**session中记录CodeTableTag输出到页面的where条件，请求传回的whereClause只接受其中的*/
	public static final String SESSION_WHERE_CLAUSES = "code_table_where_clauses";
	/**loaded tables keyed by table code*/
 	private static Hashtable<String,Table> mTables =new Hashtable<String, Table>();
 	/**reload interval in seconds**/
 	private final static long reloadSec = 60 * 60;
	/**
	 * <p>Description: clear</p>
	 *
	 */
	public static void clear(){
		mTables.clear();
	}
	/**
	 * Returns true and stamps the table with the current time once the reload interval has passed.
	 */
	private static synchronized boolean needReload(Table pTable) throws GenericException{
		// Only the first caller after the interval sees true, because the check and the new
		// timestamp happen together under the class lock; others keep the cached table. With
		// reloadSec at 3600 the limit is 3,600,000 ms.
		if((System.currentTimeMillis() - pTable.getLastLoadTime())>reloadSec*1000){
			pTable.setLastLoadTime(System.currentTimeMillis());
			return true;
		}else{
			return false;
		}
	}
	/**
	 * <p>Description:  check and reload </p>
	 * @param pTableName
	 * @return Table
	 * @throws GenericException
	 */
	public static Table checkReload(String pTableName) throws GenericException{
		if(mTables==null){
			mTables = new Hashtable<String, Table>();
		}
		Table table = mTables.get(pTableName);
		if(table==null){
			table = Table.findByTableName(pTableName);
		}else{
			if(needReload(table)){
				table = Table.findByTableName(pTableName);
				// The old entry is dropped before the fresh one is stored, so a reload that finds
				// nothing leaves no entry and returns null.
				mTables.remove(pTableName);

			}
		}
		if(table!=null){
			// The table is stored under getTableCode(), not the requested name, so later lookups
			// hit the cache only when the two are equal.
			mTables.put(table.getTableCode(), table);
		}
		return table;
	}

	/**
	 * <p>Description: get code desc</p>
	 * @param sTableName
	 * @param sCodeId
	 * @return String
	 */
	public static String getCodeDesc(String sTableName, Object sCodeId){
		// A null id stays null rather than becoming the text "null", so getDescById returns "".
		return getDescById(sTableName,sCodeId==null?null:String.valueOf(sCodeId));
	}
	/**
	 * <p>Description: get code desc with where clause</p>
	 * @param sTableName
	 * @param sCodeId
	 * @param sWhereClause
	 * @return String
	 */
	public static String getCodeDesc(String sTableName, Object sCodeId, String sWhereClause){
		return getDescById(sTableName,sCodeId==null?null:String.valueOf(sCodeId), sWhereClause);
	}

	
	/**
	 * <p>Description: get code desc without where clause</p>
	 * @param sTableName
	 * @param sId
	 * @param sCode
	 * @return String[]
	 */
	public static String[] getCodeDesc(String sTableName, String sId, String sCode){
		return getCodeDesc(sTableName, sId, sCode,null);
	}		
	
	/**
	 * <p>Description: get code desc with where clause</p>
	 * @param sTableName
	 * @param sId
	 * @param sCode
	 * @param sWhereClause
	 * @return String[]
	 */
	public static String[] getCodeDesc(String sTableName, String sId, String sCode, String sWhereClause){
		String sDesc[] = new String[3];
		try {
	        Table table = checkReload(sTableName);
			if(table==null){
				// All three slots carry the message, so callers reading any index get text instead
				// of null.
				sDesc[0] =  sDesc[1] =  sDesc[2] = "Error:Code Table not defined in T_CODE_TABLE!";
			}else {
				String[] sArrayDesc = table.getCodeDesc(sId, sCode, sWhereClause);
				if(sArrayDesc==null){
					sDesc[0] =  sDesc[1] =  sDesc[2] = CODE_NOT_FOUND;
				}else{
					// The table's array replaces the local one. Slot 0 is the id, 1 the
					// description and 2 the code, as the getters below read them.
					sDesc = sArrayDesc;
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			// An exception ends as text in the result rather than a thrown error.
			sDesc[0] = sDesc[1] =  sDesc[2] = "Error:"+e.getMessage();
		}
		return sDesc;
	}		
	
	/**
	 * <p>Description: get code desc with where clause</p>
	 * @param sTableName
	 * @param sId
	 * @param sCode
	 * @param sWhereClause
	 * @return String[]
	 */
	public static String[] getCodeDescForOut(String sTableName,String sId,String sCode, String sWhereClause){
		String sDesc[] = new String[3];
		try {
	        Table table = checkReload(sTableName);
			if(table==null){
				sDesc[1] = "Error:Code Table not defined in T_CODE!";
				sDesc[0] = sDesc[1];
				sDesc[2] = sDesc[1];
			}else {
				String[][] sArrayData = table.getCodeDescForOut(sId, sCode, sWhereClause);
				// Exactly one row is required; zero or several matches both give the error text.
				if(sArrayData==null || sArrayData.length!=1){
					sDesc[1] = "Error:Can not get data by "+sId+" !";
					sDesc[0] = sDesc[1];
					sDesc[2] = sDesc[1];
				}else{
					sDesc = sArrayData[0];
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			sDesc[1] = "Error:"+e.getMessage();
			sDesc[0] = sDesc[1];
			sDesc[2] = sDesc[1];
		}
		return sDesc;
	}		
	
	/**
	 * <p>Description: get DESC from sCode and sTableName</p>
	 * @param sTableName
	 * @param sCode
	 * @return String
	 */
	public static String getDescByCode(String sTableName, String sCode){
		// An empty or null code returns "" without loading the table.
		if(sCode==null || "".equals(sCode) ){
			return "";
		}
		String sDesc[] = getCodeDesc(sTableName,null,sCode);
		return sDesc[1];
	}
	
	/**
	 * <p>Description: 根据编码得到code描述</p>
	 * @param sTableName
	 * @param sId
	 * @return String
	 */
	public static String getDescById(String sTableName, String sId){
		return getDescById(sTableName,sId,null);
	}	
	
	
	/**
	 * <p>Description: 根据编码得到code描述</p>
	 * @param sTableName
	 * @param sId
	 * @param sWhereClause
	 * @return String
	 */
	public static String getDescById(String sTableName, String sId, String sWhereClause){
		if(sId==null || "".equals(sId)){
			return "";
		}
		
		String sDesc[] = getCodeDesc(sTableName,sId,null,sWhereClause);
		return sDesc[1];
	}	
	

	/**
	 * <p>Description: get id from sCode and sTableName</p>
	 * @param sTableName
	 * @param sCode
	 * @return String
	 */
	public static String getIdByCode(String sTableName, String sCode){
		if(sCode==null || "".equals(sCode) ){
			return "";
		}
		String sId[] = getCodeDesc(sTableName,null,sCode);
		return sId[0];
	}
	/**
	 * <p>Description: get code from id and sTableName</p>
	 * @param sTableName
	 * @param sId
	 * @return String
	 */
	public static String getCodeById(String sTableName, String sId){
	    if(sId==null || "".equals(sId) ){
			return "";
		}
		String sCode[] = getCodeDesc(sTableName,sId,null);
		return sCode[2];
	}
	
	/**
	 * <p>Description: 记录标签输出到页面的where条件</p>
	 * @param request
	 * @param sWhereClause
	 */
	@SuppressWarnings("unchecked")
	static void registerWhereClause(HttpServletRequest request, String sWhereClause){
		HttpSession session = request.getSession();
		Set<String> whereClauses = (Set<String>)session.getAttribute(SESSION_WHERE_CLAUSES);
		if(whereClauses==null){
			// A concurrent set is used because parallel requests in one session may add clauses.
			// Duplicates collapse, and the set lasts as long as the session.
			whereClauses = ConcurrentHashMap.newKeySet();
			session.setAttribute(SESSION_WHERE_CLAUSES, whereClauses);
		}
		whereClauses.add(sWhereClause);
	}

	/**
	 * <p>Description: 请求中的whereClause只有本session的页面输出过时才能使用</p>
	 * @param request
	 * @param pWhereClause
	 * @throws ApplicationException
	 */
	static void checkWhereClause(HttpServletRequest request, String pWhereClause) throws ApplicationException{
		if(pWhereClause==null || "".equals(pWhereClause)){
			return;
		}
		// getSession(false) avoids creating a session; with no session, any non-empty clause is
		// refused.
		HttpSession session = request.getSession(false);
		Set<?> whereClauses = session==null ? null : (Set<?>)session.getAttribute(SESSION_WHERE_CLAUSES);
		// A clause is accepted only if this session's pages registered exactly the same string.
		if(whereClauses==null || !whereClauses.contains(pWhereClause)){
			throw new ApplicationException("whereClause not allowed!");
		}
	}

	/**
	 * <p>Description: Load data</p>
	 * @param request
	 * @param response
	 * @return String
	 */
	public String loadData( HttpServletRequest request, HttpServletResponse response) throws GenericException{

		String pTableName = request.getParameter("tableName");
		String code = request.getParameter("code");
		String pWhereClause = request.getParameter("whereClause");
		// The literal text "null" counts as no clause, so it skips the session check.
		if("null".equals(pWhereClause) ){
			pWhereClause = "";
		}		
		checkWhereClause(request, pWhereClause);
		String sWhereClause = null;
        Table tab = checkReload(pTableName);
		if(tab==null){
			throw new ApplicationException("Code Table not define！");
		}
		String[][] json = null;
		
		try {
			// The request clause is turned into SQL only after checkWhereClause has accepted it.
			sWhereClause = tab.getSqlCond(null, code, pWhereClause);
			json = tab.loadDataFromDB(sWhereClause);
		}catch(Exception e) {
			e.printStackTrace();
			throw ExceptionFactory.parse(e);
		}
		
		return GsonUtils.toGson(json);
	}
	
	/**
	 * <p>Description: 模糊查询</p>
	 * @param request
	 * @param response
	 * @return String[][]
	 */
	public String[][] loadDataFuzzy( HttpServletRequest request, HttpServletResponse response)throws GenericException{

		String pTableName = request.getParameter("tableName");
		String pCode = request.getParameter("code");
		String pWhereClause = request.getParameter("whereClause");
		// A missing, empty or "null" clause becomes "", which checkWhereClause lets through.
		if(pWhereClause == null || "null".equals(pWhereClause) || "".equals(pWhereClause)){
			pWhereClause = "";
		}		
		checkWhereClause(request, pWhereClause);
		
		String sWhereClause = null;
        Table tab = checkReload(pTableName);
		if(tab==null){
			throw new ApplicationException("Code Table not define！");
		}
		String[][] json = null;
		try {
			sWhereClause = tab.getSqlCondFuzzy(null, pCode, null, pWhereClause);
			json = tab.loadDataFromDB(sWhereClause);
		}catch(Exception e) {
			e.printStackTrace();
			throw ExceptionFactory.parse(e);
		}
		
		return json;
	}

	
}
