/*
 * Implements the two login hooks with hierarchical start with / connect by queries over resource
 * and group tables. getUsableModules takes the groups linked to the user, or every group of the
 * application for administrators, plus their descendant groups. It then keeps the type '1'
 * resources among those granted to these groups and their descendant resources. getUsableMenus
 * expands those ids upward to their ancestors and builds a Ul/Li tree keyed by node id, with "0"
 * as the root. It styles the tree with formatUl and marshals it to an XML string through
 * DropDownMenuGenerator. Menu failures give an empty string rather than an exception.
 */
package com.obvivex.pub.system.login;

import com.obvivex.pub.Env;
import com.obvivex.pub.framework.UrlMapper;
import com.obvivex.pub.framework.access.AppUser;
import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;
import com.obvivex.pub.menu.MenuGenerator;
import com.obvivex.pub.menu.dropdown.DropDownMenuGenerator;
import com.obvivex.pub.menu.dropdown.Style;
import com.obvivex.pub.menu.dropdown.model.Href;
import com.obvivex.pub.menu.dropdown.model.Li;
import com.obvivex.pub.menu.dropdown.model.Ul;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class GenericLoginServlet extends AbstractLoginServlet{
	private static final Log log =LogFactory.getLog(GenericLoginServlet.class);
	protected List<String> getUsableModules(AppUser user) throws GenericException {
		List<String> usableModules = new ArrayList<String>();
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Connection con = null;
		DBean dBean=null;
		try {
			dBean = new DBean();
			dBean.connect();
			con = DBConnection.getConnection();
			String sql = "";
			sql += " select distinct tr.resource_id ";
			sql += " from t_resource tr ";
			sql += " where tr.resource_type = '1' ";
			sql += " start with tr.resource_id in( ";
			sql += " select distinct tgr.resource_id ";
			sql += " from t_group_resource tgr, ";
			sql += " (select distinct tg.group_id ";
			sql += " from t_group tg ";
			sql += " where tg.app_code = ? ";
			// Non-admins start the group walk at the groups linked to their user id and descend
			// through parent_id. Admins start at every group of the app code.
			if (!user.isAdmin()) {
				sql += " start with tg.group_id in ";
				sql += " (select tug.group_id ";
				sql += " from t_user_group tug ";
				sql += " where tug.user_id = ? ";
				sql += " ) ";
			} else {
				sql += " start with 1=1 ";
			}
			sql += " connect by tg.parent_id = prior tg.group_id) a ";
			sql += " where tgr.group_id = a.group_id)";
			sql += " connect by tr.parent_id = prior tr.resource_id ";
			sql += " order by tr.resource_id ";
			// 准备 SQL 语句
			preparedStatement = con.prepareStatement(sql);
			// Placeholder 1 is the app code. Placeholder 2 exists only in the non-admin SQL, so it
			// is bound only then.
			preparedStatement.setString(1, Env.APP_CODE);
			if (!user.isAdmin()) {
				preparedStatement.setString(2, user.getUserId());
			}
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next())
				usableModules.add(resultSet.getString("RESOURCE_ID"));
			resultSet.close();
			preparedStatement.close();
			return usableModules;
		} catch (Exception e) {
			log.error("getUsableModules error: " + e.getMessage());
			throw ExceptionFactory.parse(e);
		} finally {
			dBean.closeAll(resultSet, preparedStatement, dBean);
		}
	}

	protected Object getUsableMenus(List<String> usableModules) {
		String[][] menuArray = null;
		// 获取二维数组
		try {
			// Row layout: 0 is the id, 1 the parent id, 2 the name, 3 the url and 4 the leaf flag.
			// A GenericException here is dropped and the menu becomes an empty string.
			menuArray = getUsableMenuArray(usableModules);	
		} catch (GenericException e) {
			return "";
		}
	
		if (menuArray==null||menuArray.length == 0) {
			log.debug("getUsableMenus is empty");
			return "";
		} else {
			Ul ul=null;
			HashMap<String, Ul> ulMap = null;
			try{
				ul = new Ul();
				ul.setStyle(Style.TOP_UL);
				List<Li> liList = new ArrayList<Li>();
				ul.setLiList(liList);
				ulMap = new HashMap<String, Ul>();
				// ulMap holds each node's child list by node id. Key "0" is the top list, which
				// items with a blank parent join.
				ulMap.put("0", ul);
				for (int i = 0; i < menuArray.length; i++) {
					String[] menu = menuArray[i];
					Li li=new Li();
					li.setNodeId(menu[0]);
					li.setNodeName(menu[2]);
					String parentId="0";
					if(menu[1]==null||menu[1].trim().equals("")){
						parentId="0";
					}else{
						parentId=menu[1];
					}
					li.setParentId(parentId);
					// Each item gets a child list. A list that an earlier child already created
					// for this id is reused and restyled: SECOND_UL under the root, SUB_UL deeper.
					// For example, row (5, parent 2) before row (2, parent 0) first makes list 2
					// SUB_UL, then SECOND_UL.
					ul=ulMap.get(li.getNodeId());
					if(ul!=null){
						if ("0".equals(parentId)) {
							ul.setStyle(Style.SECOND_UL);
						} else {
							ul.setStyle(Style.SUB_UL);
						}
						li.setUl(ul);
					}else{
						ul=new Ul();
						if ("0".equals(parentId)) {
							ul.setStyle(Style.SECOND_UL);
						} else {
							ul.setStyle(Style.SUB_UL);
						}
						ulMap.put(li.getNodeId(), ul);
						li.setUl(ul);
					}
					String url="";
					if(menu[3]!=null&&!menu[3].equals("")){
						url=UrlMapper.mapUrl(menu[3]);
					}
					Href href=new Href();
					// The link is a JavaScript call with the id, name, parent id and mapped URL.
					// An empty url column skips UrlMapper and passes an empty last argument.
					href.setHref("javascript:openMenu('"+menu[0]+"','"+menu[2]+"','"+parentId+"','"+url+"')");
					href.setNodeName(menu[2]);
					li.setHref(href);
					// The item joins its parent's list. An unseen parent gets a placeholder list
					// under its id, which its own row later adopts, so rows need not come parent
					// first.
					ul=ulMap.get(parentId);
					if(ul!=null){
						if(ul.getLiList()==null){
							liList=new ArrayList<Li>();
							ul.setLiList(liList);
						}
						ul.getLiList().add(li);
					}else{
						ul=new Ul();
						ul.setStyle(Style.SUB_UL);
						liList=new ArrayList<Li>();
						liList.add(li);
						ul.setLiList(liList);
						ulMap.put(parentId, ul);
					}
				}
			}catch(Exception ex){
				log.error("construct ul exception............");
				ex.printStackTrace();
				return "";
			}
			MenuGenerator menuGenerator = new DropDownMenuGenerator();
			try {
				// formatUl runs before marshalling so leaf items drop their empty child lists and
				// items get folder or leaf styles.
				formatUl(ulMap.get("0"));
				return menuGenerator.generatorMenu(ulMap.get("0"));
			} catch (GenericException e) {
				log.error("DropDownMenuGenerator generatorMenu error:  "+e.getMessage());
				return "";
			}
		}
	}
	
	/**
	 * 格式化UL
	 * @param ul
	 */
	private void formatUl(Ul ul){
		// Walks the tree depth first. An item whose child list is empty loses it and becomes
		// LEAF_LI; an item with children becomes FORDER_LI and its list is processed in turn.
		// Items with no child list keep their style.
		if(ul==null||ul.getLiList()==null||ul.getLiList().isEmpty()){
			return;
		}else{
			for(Li li:ul.getLiList()){
				if(li!=null){
					if(li.getUl()!=null){
						if(li.getUl().getLiList()==null||li.getUl().getLiList().isEmpty()){
							li.setUl(null);
							li.setStyle(Style.LEAF_LI);
							continue;
						}else{
							li.setStyle(Style.FORDER_LI);
							formatUl(li.getUl());
						}
					}else{
						continue;
					}
				}else{
					ul.getLiList().remove(li);
				}
			}
		}
	}

	/**
	 * 返回二维数组形式的权限集
	 * 
	 * @param usableModules
	 *            可用模块编号列表
	 * @throws GenericException
	 * @return String[][]
	 */
	private String[][] getUsableMenuArray(List<String> usableModules) throws GenericException{
		// The query walks upward from each usable module to its ancestors, so parent folders
		// appear even when only their children were granted.
		String menuArrays[][] = null;
		StringBuffer stringBuffer = new StringBuffer();
		// 每组in条件的最大个数（以字符 '?' 的数值计）
		final char CONDITION_END_CHAR = '?';
		int totalCount = 1;
		stringBuffer
				.append("select distinct resource_id, parent_id, resource_name, url, is_leaf, list_order ");
		stringBuffer.append("  from t_resource ");
		stringBuffer.append("  where app_code = ? ");
		stringBuffer.append(" start with resource_id in ( ");
		for (int i = 0; i < usableModules.size(); i++) {
			// CONDITION_END_CHAR is a char, so '?' * totalCount is 63 * totalCount. After every 63
			// placeholders the IN list is closed and another is opened with or. For example, 100
			// modules give lists of 63 and 37.
			if (i >= CONDITION_END_CHAR * totalCount) {
				stringBuffer.deleteCharAt(stringBuffer.length() - 1);
				stringBuffer.append(") or resource_id in (");
				totalCount++;
			}
			stringBuffer.append("?,");
		}
		// 当模块数为0时
		if (stringBuffer.charAt(stringBuffer.length() - 1) != ',') {
			return new String[][] {};
		}

		stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		stringBuffer.append(") ");
		stringBuffer.append(" connect by resource_id = prior parent_id ");
		stringBuffer.append(" order by list_order ");

		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		DBean dBean=null;
		try {
			dBean = new DBean();
			dBean.connect();
			con = DBConnection.getConnection();
			// 准备 SQL 语句
			preparedStatement = con.prepareStatement(stringBuffer.toString());
			preparedStatement.setString(1, Env.APP_CODE);
			for (int i = 0; i < usableModules.size(); i++) {
				// Module ids start at placeholder 2 because placeholder 1 holds the app code.
				preparedStatement.setString(i + 2, usableModules.get(i));
			}
			resultSet = preparedStatement.executeQuery();
			// 解析
			Vector<String[]> vector = new Vector<String[]>();
			while (resultSet.next()) {
				String tmpArray[] = new String[5];
				tmpArray[0] = resultSet.getString("RESOURCE_ID"); 
				tmpArray[1] = resultSet.getString("PARENT_ID");
				tmpArray[2] = resultSet.getString("RESOURCE_NAME");
				// Any IS_LEAF value other than "Y", null included, is stored as "N".
				if ("Y".equals(resultSet.getString("IS_LEAF")))
					tmpArray[4] = "Y";
				else
					tmpArray[4] = "N";
				tmpArray[3] = resultSet.getString("URL");
				vector.add(tmpArray);
			}
			resultSet.close();
			preparedStatement.close();
			// 转为二维数组结构
			menuArrays = new String[vector.size()][5];
			for (int i = 0; i < menuArrays.length; i++) {
				menuArrays[i] = vector.get(i);
			}
			return menuArrays;
		} catch (Exception e) {
			log.error("getUsableMenuArray error: " + e.getMessage());
			throw ExceptionFactory.parse(e);
		} finally {
			dBean.closeAll(resultSet, preparedStatement, dBean);
		}
	}
}
