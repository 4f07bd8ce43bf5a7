/*
 * A servlet filter that runs AccessControl.checkAccess unless a request attribute already holds a
 * result, then acts on that result. User null goes to the login page, or gets a JSON redirect
 * reply for AJAX requests. No permission forwards to the no-permission page with user, module and
 * URL parameters. Can access passes the request down the chain. Any other result value ends
 * handling without continuing the chain, and exceptions are rethrown wrapped in a
 * ServletException.
 */
package com.obvivex.pub.framework.access;

import com.obvivex.pub.Env;
import com.obvivex.pub.Message;
import com.obvivex.pub.framework.AjaxReturnCode;
import com.obvivex.pub.framework.AjaxReturnMessage;
import com.obvivex.pub.framework.Forwarder;
import com.obvivex.pub.framework.UrlMapper;
import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;
import com.obvivex.pub.utils.AjaxUtils;
import com.obvivex.pub.utils.GsonUtils;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AccessFilter extends HttpServlet implements Filter {

	private FilterConfig filterConfig;
	private static Log log = LogFactory.getLog(AccessFilter.class);

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	public FilterConfig getFilterConfig() {
		return filterConfig;
	}

	public void setFilterConfig(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws IOException, ServletException {
		try {
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			HttpServletResponse httpResponse = (HttpServletResponse) response;
			HttpSession session = httpRequest.getSession();
			
			log.debug("begin check user right!");
			// A non-empty result already stored under ACCESS_CHECK_RESULT_KEY is reused, and the
			// access check is skipped for that request.
			String accessCheck = (String) request.getAttribute(WebKeys.ACCESS_CHECK_RESULT_KEY);
			
			if (accessCheck == null || accessCheck.equals("")) {
				try{
					// Any exception from the check, for example a non-numeric Env.JSP_CHECK_TYPE,
					// becomes NO_PEMISSION instead of propagating.
					accessCheck = AccessControl.checkAccess(httpRequest,
							httpResponse);
				}catch(Exception e){
					//为了处理请求为error页面出现异常的情况
					accessCheck = AccessResult.NO_PEMISSION;
				}
				
			}
			
			if (AccessResult.USER_IS_NULL.equals(accessCheck)) {
				//用户超时 程序在回退页面 放在request中 (如果为json则不会回退到该页)
				httpRequest.setAttribute(WebKeys.LOGIN_END_URL_KEY,httpRequest.getRequestURI()+(httpRequest.getQueryString()==null?"":("?"+httpRequest.getQueryString()))); 
				httpRequest.setAttribute(WebKeys.LOGIN_MSG_KEY, Message.getProperty("session_lost", "用户超时,请重新登录!"));
				
				if (AjaxUtils.isAjaxReqeust(httpRequest)) {
					AjaxReturnMessage returnMessage = new AjaxReturnMessage();
					returnMessage.setCode(AjaxReturnCode.WHOLE_REDIRECT);
					returnMessage.setMessage(Env.LOGIN_URL);
					// One name/value pair carries LOGIN_MSG_KEY and the same session-lost text
					// that is set as the request attribute above.
					String[][] parameters = new String[1][2];
					parameters[0][0] = WebKeys.LOGIN_MSG_KEY;
					parameters[0][1] = Message.getProperty("session_lost", "用户超时,请重新登录!");
					returnMessage.setParameters(parameters);
					String returnMessageStr = GsonUtils.toGson(returnMessage);
					
					try {
			            httpResponse.setContentType("application/json");
			            httpResponse.setCharacterEncoding(Env.CHARSET);
			            httpResponse.setHeader( "Pragma", "no-cache" );
			            httpResponse.setHeader( "Cache-Control", "no-cache, must-revalidate" );
			            
			            httpResponse.getWriter().write(returnMessageStr);
			            // Flushing and closing the writer commits the JSON reply; the filter chain
			            // is not continued for this request.
			            response.getWriter().flush();
			            response.getWriter().close();
			        }
			        catch ( IOException e ) {
			        	log.error("write json to response error: " + e.getMessage());
			        	throw ExceptionFactory.parse(e);
			        }
					
					
				}
				else {
					Forwarder.forward(httpRequest, httpResponse, Env.LOGIN_URL);
				}
				
			} else if (AccessResult.NO_PEMISSION.equals(accessCheck)) {
				String moduleId = null;
				Cookie[] cookies = httpRequest.getCookies();
				if(cookies != null){
					// If the cookie appears more than once, the last match wins; with no such
					// cookie, moduleId stays null and is sent as the text "null".
					for(int i=0;i<cookies.length;i++){
						if(WebKeys.CURRENT_MODULE_ID_KEY.equals(cookies[i].getName())){
							moduleId = cookies[i].getValue();
						}
					}
				}
				
				AppUser user = (AppUser) session.getAttribute(WebKeys.SESSION_USER_KEY);
				// Example: user u1, module 12 and URI /app/x.jsp with prefix /app give
				// ?user_id=u1&module_id=12&url=%2Fx.jsp; only the url value is URL-encoded.
				Forwarder.forward(httpRequest, httpResponse, Env.NO_PERMISSION_URL+"?user_id="+(user==null?"":user.getUserId())+"&module_id="+moduleId+"&url="+URLEncoder.encode(UrlMapper.filterUrl(httpRequest.getRequestURI()),Env.CHARSET));
			} else if (AccessResult.CAN_ACCESS.equals(accessCheck)) {
				
				filterChain.doFilter(request, response);//进行下面步骤
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e.getMessage(),e);
			
		}
	}

	public void destroy() {
	}

}
