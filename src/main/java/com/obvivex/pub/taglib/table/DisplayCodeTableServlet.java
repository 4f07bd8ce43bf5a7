/*
 * Answers a code-table lookup request for rows matching a code prefix, a description fragment and
 * an extra where clause taken from request parameters. CodeTable resolves the Table for the
 * requested name, getSqlCondFuzzy turns the parameters into a condition, and loadDataFromDB runs
 * it directly, bypassing AppCache. The rows go to the display JSP as JSON, along with the echoed
 * parameters. Lookup and load failures are logged and rethrown as ServletException.
 */
package com.obvivex.pub.taglib.table;

import com.obvivex.pub.Env;
import com.obvivex.pub.framework.Forwarder;
import com.obvivex.pub.framework.RootServlet;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.utils.GsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayCodeTableServlet extends RootServlet {

	private static final long serialVersionUID = -2770705679432653440L;

	private static final Log log = LogFactory
			.getLog(DisplayCodeTableServlet.class);

	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String json[][] = null;

		String pTableName = request.getParameter("tableName");
		String pCode = request.getParameter("code");
		String pWhereClause = request.getParameter("whereClause");

		// The literal text "null" is turned into an empty string, so getSqlCondFuzzy adds no extra
		// condition for it.
		if ("null".equals(pWhereClause)) {
			pWhereClause = "";
		}
		String pDesc = request.getParameter("desc");

		Table tab = null;
		try {
			tab = CodeTable.checkReload(pTableName);
			CodeTable.checkWhereClause(request, pWhereClause);
		} catch (GenericException ge) {
			log.error(ge.getMessage());
			throw new ServletException(ge.getMessage());
		}
		if (tab == null) {
			throw new ServletException("Code Table not define！");
		}
		String sWhereClause = null;
		try {
			// With pId null, the code matches by prefix and the description by substring; e.g.
			// code "A1" and desc "x" give codeColumn like 'A1%' and descColumn like '%x%' joined
			// by and.
			sWhereClause = tab.getSqlCondFuzzy(null, pCode, pDesc, pWhereClause);
			json = tab.loadDataFromDB(sWhereClause);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServletException(e.getMessage(), e);
		}
		List items = new ArrayList();
		for (int i = 0; i < json.length; i++) {
			HashMap map = new HashMap();
			// Each row from loadDataFromDB is [id, description, code], hence index 2 for code and
			// 1 for description.
			map.put("code", json[i][2]);
			map.put("description", json[i][1]);
			items.add(map);
		}
		// The JSP receives every column of every row, not just the code and description pairs.
		request.setAttribute("result", GsonUtils.toGson(json));
		request.setAttribute("tableName", pTableName);
		request.setAttribute("whereClause", pWhereClause);
		request.setAttribute("style", request.getParameter("style"));
		request.setAttribute("code", pCode);
		request.setAttribute("desc", pDesc);
		Forwarder.forward(request, response, Env.DISPLAY_CODETABLE_JSP);
	}
}
