/*
 * Serves ajax requests by dispatching on the action request parameter: service calls ajaxProcess,
 * which runs executeAction and then sendToClient. executeAction asks AjaxDAO for the configured
 * class and method, creates a new instance of that class for each request through generateClass,
 * and calls its public method taking (HttpServletRequest, HttpServletResponse) by reflection.
 * Whatever that method returns is written back as plain text, and a null return writes nothing
 * here. Failures leave executeAction as ApplicationException and reach the container as
 * ServletException from service.
 */
package com.obvivex.pub.framework.ajax;

import com.obvivex.pub.Env;
import com.obvivex.pub.framework.RootServlet;
import com.obvivex.pub.framework.exception.ApplicationException;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: AjaxServlet.java</p>
 * <p>Description: 处理ajax请求，用于处理ajax库来的XMLHTTP请求，返回XML或Text，
 *    请求的地址在客户端：var host="./ajax.do?action="
 *   服务器端需要在web.xml中配置
 *    <servlet>
 *    <servlet-name>ajax</servlet-name>
 *    <servlet-class>com.obvivex.pub.framework.ajax.AjaxServlet</servlet-class>
 *    </servlet>
 *    <servlet-mapping>
 *    <servlet-name>ajax</servlet-name>
 *    <url-pattern>/ajax.do</url-pattern>
 *    </servlet-mapping>
 * </p>
 */

public class AjaxServlet extends RootServlet
{
    private static Log log = LogFactory.getLog(AjaxServlet.class);

    /**
     * servlet的入口方法
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    public void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        try
        {
            // Only GenericException is turned into ServletException with the same message;
            // IOException passes through as declared.
            ajaxProcess(request, response);
        }
        catch (GenericException ge)
        {
            log.error("ajaxProcess error:" + ge.getMessage());
            throw new ServletException(ge.getMessage());
        }
    }

    /**
     * 处理ajax请求，并完成返回的响应
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     *
     * @throws GenericException
     * @throws IOException
     */
    public void ajaxProcess(HttpServletRequest request, HttpServletResponse response)
            throws GenericException, IOException
    {
        Object result = null;
        log.debug("ajaxProcess begin..............");

        result = executeAction(request, response);

        log.debug("ajaxProcess end..............");
        sendToClient(response, result);
        log.debug("sendToClient end..............");
    }

    /**
     * 发送内容给客户端
     *
     * @param response HttpServletResponse
     * @param result Object
     */
    private void sendToClient(HttpServletResponse response, Object result)
    {
        try
        {
            // With a null result no headers or body are set here, leaving the response to whatever
            // the handler wrote itself.
            if (result == null)
            {
                return;
            }
            // The body is result.toString() sent as text/plain in Env.CHARSET; the no-cache
            // headers ask browsers and proxies not to reuse an earlier ajax reply.
            response.setContentType("text/plain");
            response.setCharacterEncoding(Env.CHARSET);
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Cache-Control", "no-cache, must-revalidate");

            response.getWriter().write(result.toString());
            response.getWriter().flush();
            response.getWriter().close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 执行ajax请求所指的动作
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     *
     * @return Object
     * @throws ApplicationException
     * @throws IOException
     */
    public Object executeAction(HttpServletRequest request,
                                HttpServletResponse response) throws ApplicationException,
            IOException
    {
        Object result = null;
        try
        {
            String action = request.getParameter("action");
            if ((action == null) || (action.length() == 0))
            {
                throw new ApplicationException("传入的action参数不能为空");
            }

            // Throws ApplicationException when the action is not configured; the first call also
            // loads the whole configuration table.
            Map<String, String> map = AjaxDAO.getAction(action);

            String className = map.get("class_name");
            String methodName = map.get("function_name");
            Object obj = generateClass(className);
            Method method = null;
            try
            {
                // getMethod finds only public methods, own or inherited, with exactly these two
                // parameter types; a missing match is printed here and reported below with the
                // class and method names.
                method = obj
                        .getClass()
                        .getMethod(methodName,new Class[]
                                {
                                         HttpServletRequest.class,
                                         HttpServletResponse.class
                                });
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }

            if (method == null)
            {
                throw new ApplicationException("[" + className + "][" + methodName
                        + "(HttpServletRequest,HttpServletResponse)]");
            }
            // An IllegalArgumentException or IllegalAccessException from invoke is only printed
            // and leaves result null, so nothing is sent to the client.
            try
            {
                result = method.invoke(obj, new Object[]
                {
                        request, response
                });
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
                // An exception thrown inside the handler is unwrapped: it is rethrown as is if it
                // is an Exception, otherwise the InvocationTargetException itself is thrown; the
                // outer catch then decides the final type.
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            return result;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // ApplicationException passes through unchanged; anything else, including the
            // ServletException from generateClass, is wrapped with its message and cause. Example:
            // a handler throwing IllegalStateException ends as an ApplicationException carrying
            // that message.
            throw ex instanceof ApplicationException ? (ApplicationException) ex : new ApplicationException(ex.getMessage(), ex);
        }
    }

    /**
     * 通过类名以反射方式创建类的实例
     *
     * @param className String 类名
     * @return Object
     * @throws ServletException
     */
    public Object generateClass(String className) throws ServletException
    {
        String fullClassName = null;
        try
        {
            // Only names beginning with com. are accepted and no prefix is added, so className is
            // used as the full name; a null className fails with NullPointerException and is
            // reported like any other error.
            if (!className.startsWith("com."))
            {
                throw new ServletException("错误的类名[" + className + "]!");
            }
            else
            {
                fullClassName = className;
            }

            // newInstance needs an accessible no-argument constructor, and each call makes a fresh
            // object, so handlers share no instance state between requests.
            return Class.forName(fullClassName).newInstance();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Every failure, including the rejected prefix, ends as a ServletException carrying
            // the original error's text.
            throw new ServletException("创建类实例[" + fullClassName + "]时出现错误：" + ex);
        }
    }
}
