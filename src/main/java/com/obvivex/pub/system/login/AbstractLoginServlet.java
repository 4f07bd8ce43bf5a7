/*
 * Handles a login request. It looks up the user row by name and compares the submitted password.
 * It then stores the user, their usable module ids and a generated menu in the session, expires
 * two navigation cookies and redirects. Subclasses supply the module lookup and the menu through
 * two abstract hooks, which initSession calls in that order so the menu is built from the module
 * list. Any exception in this flow, a failed password check included, sends the user back to
 * Env.LOGIN_URL.
 */
package com.obvivex.pub.system.login;

import com.obvivex.pub.Env;
import com.obvivex.pub.Message;
import com.obvivex.pub.framework.Forwarder;
import com.obvivex.pub.framework.RootServlet;
import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.framework.access.AppUser;
import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.framework.exception.ApplicationException;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class AbstractLoginServlet extends RootServlet {
	private static final Log log = LogFactory.getLog(AbstractLoginServlet.class);

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
	}

	/**
	 * 身份验证
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Declared outside the try so the catch block can pass the requested end URL back to the
		// login page.
		LoginForm loginForm = null;
		try {
			// 创建session
			HttpSession session = request.getSession(true);

			// 获取登录表单参数
			loginForm = new LoginForm(request);

			// 校验用户名和密码
			AppUser appUser = findAppUser(loginForm.getUserName());
			// A missing user, a missing password and a wrong password all raise the same
			// ApplicationException, so each gives the same message. Its text is the login_error
			// property, with a built-in default.
			if (appUser == null || loginForm.getPassword() == null
					|| !loginForm.getPassword().equals(appUser.getPassword())) {
				throw new ApplicationException(Message.getProperty("login_error", "用户名或密码错误!"));
			}

			// 初始化session参数
			initSession(appUser, session);

			// 清除cookie
			clearCookie(response);

			// 跳转到登录跳转路径/默认主页
			String nextPage = null;
			// A null or empty end URL falls back to Env.MAIN_URL. The empty test comes first, but
			// "".equals(null) is false, so a null URL still reaches the null check and goes to the
			// main page.
			if (!"".equals(loginForm.getLoginEndURL())&& loginForm.getLoginEndURL() != null) {
				nextPage = loginForm.getLoginEndURL();
			}else{
				nextPage = Env.MAIN_URL;
			}
			Forwarder.sendRedirect(request, response, nextPage);
		} catch (Exception e) {
			// The exception's message is stored under LOGIN_MSG_KEY and the requested end URL
			// under LOGIN_END_URL_KEY for the login page.
			request.setAttribute(WebKeys.LOGIN_END_URL_KEY, loginForm.getLoginEndURL());
			request.setAttribute(WebKeys.LOGIN_MSG_KEY, e.getMessage());
			try {
				Forwarder.sendRedirect(request, response, Env.LOGIN_URL);
			} catch (Exception ex) {
				// A failed redirect here is only logged, not rethrown.
				log.error("login error: " + ex.getMessage());
			}
		}
	}

	/**
	 * 初始化session参数
	 * 
	 * @param appUser
	 * @param session
	 * @throws GenericException
	 */
	protected void initSession(AppUser appUser, HttpSession session)
			throws GenericException {
		// 获取用户的可用模块
		List<String> usableModules = getUsableModules(appUser);

		// 加载参数信息到session
		session.setAttribute(WebKeys.SESSION_USER_KEY, appUser);
		// Both attributes are set before the menu hook runs. If that hook throws, they stay in the
		// session while the exception returns to service, which redirects to the login page.
		session.setAttribute(WebKeys.USABLE_MODULES_KEY, usableModules);
		// 获取用户的可用模块机权限
		Object usableMenu = getUsableMenus(usableModules);
		session.setAttribute(WebKeys.USABLE_MENU_KEY, usableMenu);
	}

	/**
	 * 清除cookie
	 * 
	 * @param response
	 * @throws GenericException
	 */
	protected void clearCookie(HttpServletResponse response)
			throws GenericException {
		// 当前操作的模块id
		Cookie moduleIdCookie = new Cookie(WebKeys.CURRENT_MODULE_ID_KEY, null);
		// A max age of 0 asks the browser to delete the cookie. The root path must match the path
		// the cookie was set with for it to be removed.
		moduleIdCookie.setMaxAge(0);
		moduleIdCookie.setPath("/");
		// 当前操作的模块位置
		Cookie moduleUrlCookie = new Cookie(WebKeys.CURRENT_LOCATION_KEY, null);
		moduleUrlCookie.setMaxAge(0);
		moduleUrlCookie.setPath("/");
		
		response.addCookie(moduleIdCookie);
		response.addCookie(moduleUrlCookie);
	}

	/**
	 * 获取用户的可用模块
	 * 
	 * @param appUser
	 *            当前用户
	 * @throws GenericException
	 * @return List
	 */
	protected abstract List<String> getUsableModules(AppUser appUser)
			throws GenericException;

	/**
	 * 获取用户的可用模块机权限
	 * 
	 * @param usableModules
	 *            可用模块编号列表
	 * @throws GenericException
	 * @return Object
	 */
	protected abstract Object getUsableMenus(List<String> usableModules)
			throws GenericException;

	/**
	 * 获取用户信息
	 * @param userName 用户名
	 * @return AppUser
	 */
	protected AppUser findAppUser(String userName) {
		// Returns null when no row matches or when any exception occurs. Errors are only printed
		// and logged, so a missing user and a database failure look the same to service, which
		// rejects both.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement queryStatement = null;
		AppUser appUser = null;
		DBean dbean=null;
		try {
			dbean=new DBean();
			dbean.connect();
			con = DBConnection.getConnection();
			String sql = "select * from t_user where user_name = ?";
			queryStatement = con.prepareStatement(sql);
			int i = 1;
			queryStatement.setString(i++, userName);
			rs = queryStatement.executeQuery();
			if (rs.next()) {
				appUser = new AppUser();
				appUser.setUserId(rs.getString("USER_ID"));
				appUser.setUserName(userName);
				appUser.setPassword(rs.getString("PASSWORD"));
				appUser.setRealName(rs.getString("REAL_NAME"));
				appUser.setState(rs.getString("STATE"));
				appUser.setPwdChangeTime(rs.getTimestamp("PWD_CHANGE_TIME"));
				appUser.setInvalidLogin(rs.getInt("INVALID_LOGIN"));
				appUser.setLastLoginTime(rs.getTimestamp("LAST_LOGIN_TIME"));
				String isAdmin = rs.getString("IS_ADMIN");
				// Only the exact value "Y" marks an administrator; null, "N" or "y" give a normal
				// user. getUsableModules chooses its group query by this flag.
				if (isAdmin != null && isAdmin.equals("Y")) {
					appUser.setAdmin(true);
				} else {
					appUser.setAdmin(false);
				}
				appUser.setBirthday(rs.getDate("BIRTHDAY"));
				appUser.setEmail(rs.getString("EMAIL"));
				appUser.setIdNo(rs.getString("IDNO"));
				appUser.setIdType(rs.getString("IDTYPE"));
				appUser.setGender(rs.getString("GENDER"));
				appUser.setPhone(rs.getString("PHONE"));
				appUser.setOrganId(rs.getString("ORGAN_ID"));
				appUser.setDescription(rs.getString("DESCRIPTION"));
			}
			rs.close();
			queryStatement.close();
		} catch (Exception e) {
			e.printStackTrace();
			log.error("findAppUser error:" + e.getMessage());
		} finally {
			// Runs on success and failure alike, releasing the result set, the statement and the
			// DBean.
			dbean.closeAll(rs, queryStatement, dbean);
		}
		return appUser;
	}

}
