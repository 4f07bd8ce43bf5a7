/*
 * Loads configuration once, when the class is first initialized, into one shared Properties map:
 * common-config.properties is read first and config.properties is merged over it, so a key present
 * in both takes its value from config.properties. Each known key is then copied into a public
 * static field, with a built-in default when the key is absent. Other code reads those fields, or
 * calls getProperty for keys that have no field. Load failures are logged instead of thrown, so
 * the class still initializes and the fields fall back to their defaults.
 */
package com.obvivex.pub;

import com.obvivex.pub.framework.access.CheckFlag;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.InputStream;
import java.util.Properties;

/**
 * 统一访问config.properties文件
 */
public class Env {
    private static final Log log = LogFactory.getLog(Env.class);
    
    //是否校验URL的访问权限
    public static boolean CHECK_URL_ACCESS = true;

    //语言环境字段
    public static String LANGUAGE_ID;
    
    //模块表的名称
    public static String MENU_TABLE_NAME;
    //模块表的模块ID字段名称
    public static String MENU_MODULE_ID_COLUMN_NAME;
    //模块URL表的名称
    public static String MENU_URL_TABLE_NAME;
    //模块URL表的模块ID字段名称
    public static String MENU_URL_MODULE_ID_COLUMN_NAME;
    //模块URL表的URL字段名称
    public static String MENU_URL_URL_COLUMN_NAME;
    
    //URL检查表的名称
    public static String URL_CHECK_TABLE_NAME;
    //URL检查表的URL名称（检查用）
    public static String URL_CHECK_URL_COLUMN_NAME;
    //URL检查表的TYPE名称
    public static String URL_CHECK_TYPE_COLUMN_NAME;
    
    //session失效后web端的访问URL
    public static String RE_LOGIN_URL;
    //login页的URL
    public static String LOGIN_URL;
    //主页面的访问URL
    public static String MAIN_URL;
    //改密页的访问URL
    public static String PWD_CHANGE_URL;
    //权限不足时访问的URL
    public static String NO_PERMISSION_URL;
    //是否使用JDBC记录用户的访问日志
    public static String USE_JDBC;
    //JDBC的驱动类
    public static String DB_DRIVER;
    //JDBC的连接串
    public static String DB_URL;
    //JDBC的用户名
    public static String DB_USERNAME;
    //JDBC的密码
    public static String DB_PASSWORD;
    //访问日志记录级别参数
    public static String ACCESS_LOG_LEVEL;
    //访问日志缓存队列参数
    public static String ACCESS_LOG_QUEUE_SIZE;
    //web与servlet的路径前缀
    public static String WEB_PREFIX;
    /**
     * Shares the comment above with WEB_PREFIX and likewise defaults to an empty string when the
     * key is absent.
     */
    public static String SERVLET_PREFIX;
    
    //访问日志是否记录未登陆用户信息
    public static boolean TRACE_NOT_LOGIN;
    
    //defalt charset
    public static String CHARSET;
    
    //重复提交页面
    public static String REPEAT_SUBMIT_PAGE;
    
    //JSP页面的检查方式
    public static String JSP_CHECK_TYPE;

    //取代代码块显示方式的jsp的URL
    public static String DISPLAY_CODETABLE_JSP;
    
    //应用编码
    public static String APP_CODE;
    
    //连接池对应的JNDI DataSource的Name
    public static String JNDI_DATA_SOURCE;

    /**
     * Every getProperty lookup reads this map. It starts empty, so lookups still return their
     * defaults if neither file loads, and the static block replaces it with the common-config
     * contents.
     */
    private static Properties properties = new Properties();
    
    /** 程序启动时，初始化基本参数 **/
    static {
        // Catches anything thrown while reading fields so class initialization does not fail.
        // Fields not yet assigned keep their declared values: null for the strings, true for
        // CHECK_URL_ACCESS and false for TRACE_NOT_LOGIN.
        try {
            //获取配置文件中参数
            try {
                // This file must be loaded before the merge below, so that config.properties
                // overrides it. For example, if both files set LOGIN_URL, the value from
                // config.properties wins.
                properties = getConfigProperties("common-config.properties");
            } catch (Exception e) {
                // A missing file gives a null stream and load throws. The assignment never
                // happens, so properties stays the empty initial map and config.properties can
                // still be merged into it.
                log.error("init common-config.properties error: " + e.getMessage());
            }
            // Each file sits in its own try block, so either one can be absent without blocking
            // the other.
            try {
                Properties prop = getConfigProperties("config.properties");
                if (prop != null) {
                    properties.putAll(prop);
                }
            } catch (Exception e) {
                log.error("init config.properites error: " + e.getMessage());
            }
            
            //读取配置内容
            CHECK_URL_ACCESS = Boolean.parseBoolean(getProperty("CHECK_URL_ACCESS", "true"));
            // The value parsed just above is true only for a case-insensitive "true", so a value
            // such as "yes" or "1" turns the check off.
            log.debug("CHECK_URL_ACCESS is:" + CHECK_URL_ACCESS);
            
            MENU_TABLE_NAME = getProperty("MENU_TABLE_NAME", "T_RESOURCE");
            log.debug("MENU_TABLE_NAME is:" + MENU_TABLE_NAME);
            
            MENU_MODULE_ID_COLUMN_NAME = getProperty("MENU_MODULE_ID_COLUMN_NAME", "RESOURCE_ID");
            log.debug("MENU_MODULE_ID_COLUMN_NAME is:" + MENU_MODULE_ID_COLUMN_NAME);
            
            MENU_URL_TABLE_NAME = getProperty("MENU_URL_TABLE_NAME", "T_RESOURCE_URL");
            log.debug("MENU_URL_TABLE_NAME is:" + MENU_URL_TABLE_NAME);
            
            MENU_URL_MODULE_ID_COLUMN_NAME = getProperty("MENU_URL_MODULE_ID_COLUMN_NAME", "RESOURCE_ID");
            log.debug("MENU_URL_MODULE_ID_COLUMN_NAME is:" + MENU_URL_MODULE_ID_COLUMN_NAME);
            
            MENU_URL_URL_COLUMN_NAME = getProperty("MENU_URL_URL_COLUMN_NAME", "URL");
            log.debug("MENU_URL_URL_COLUMN_NAME is:" + MENU_URL_URL_COLUMN_NAME);
            
            URL_CHECK_TABLE_NAME = getProperty("URL_CHECK_TABLE_NAME", "T_URL_CHECK");
            log.debug("URL_CHECK_TABLE_NAME is:" + URL_CHECK_TABLE_NAME);
            
            URL_CHECK_URL_COLUMN_NAME = getProperty("URL_CHECK_URL_COLUMN_NAME", "URL");
            log.debug("URL_CHECK_URL_COLUMN_NAME is:" + URL_CHECK_URL_COLUMN_NAME);
            
            URL_CHECK_TYPE_COLUMN_NAME = getProperty("URL_CHECK_TYPE_COLUMN_NAME", "CHECK_TYPE");
            log.debug("URL_CHECK_TYPE_COLUMN_NAME is:" + URL_CHECK_TYPE_COLUMN_NAME);
            
            RE_LOGIN_URL = getProperty("RE_LOGIN_URL", "/login.jsp");
            log.debug("RE_LOGIN_URL is:" + RE_LOGIN_URL);
            
            LOGIN_URL = getProperty("LOGIN_URL", "/login.jsp");
            log.debug("LOGIN_URL is:" + LOGIN_URL);
            
            MAIN_URL = getProperty("MAIN_URL", "/main.jsp");
            log.debug("MAIN_URL is:" + MAIN_URL);
            
            PWD_CHANGE_URL = getProperty("PWD_CHANGE_URL", "/system/changePwd.jsp");
            log.debug("PWD_CHANGE_URL is:" + PWD_CHANGE_URL);
            
            NO_PERMISSION_URL = getProperty("NO_PERMISSION_URL", "/system/access/accessDeny.jsp");
            log.debug("NO_PERMISSION_URL is:" + NO_PERMISSION_URL);
            
            // Kept as text rather than parsed, so readers must compare against the string "false"
            // or "true".
            USE_JDBC = getProperty("USE_JDBC", "false");
            log.debug("USER_JDBC is:" + USE_JDBC);
            
            // The JDBC settings default to empty strings, not null, when they are not configured.
            DB_DRIVER = getProperty("DB_DRIVER", "");
            log.debug("DB_DRIVER is:" + DB_DRIVER);
            
            DB_URL = getProperty("DB_URL", "");
            log.debug("DB_URL is:" + DB_URL);
            
            DB_USERNAME = getProperty("DB_USERNAME", "");
            log.debug("DB_USERNAME is:" + DB_USERNAME);
            
            DB_PASSWORD = getProperty("DB_PASSWORD", "");
            // A fixed mask is logged so the password value does not appear in debug output.
            log.debug("DB_PASSWORD is:******");
            
            ACCESS_LOG_LEVEL = getProperty("ACCESS_LOG_LEVEL", "no_trace");
            log.debug("ACCESS_LOG_LEVEL is:" + ACCESS_LOG_LEVEL);
            
            // Stored unparsed, so a non-numeric value is not rejected here.
            ACCESS_LOG_QUEUE_SIZE = getProperty("ACCESS_LOG_QUEUE_SIZE", "10");
            log.debug("ACCESS_LOG_QUEUE_SIZE is:" + ACCESS_LOG_QUEUE_SIZE);
            
            WEB_PREFIX = getProperty("WEB_PREFIX", "");
            log.debug("WEB_PREFIX is:" + WEB_PREFIX);
            
            SERVLET_PREFIX = getProperty("SERVLET_PREFIX", "");
            log.debug("SERVLET_PREFIX is:" + SERVLET_PREFIX);
            
            // Parsed like CHECK_URL_ACCESS, but a missing key gives false.
            TRACE_NOT_LOGIN = Boolean.parseBoolean(getProperty("TRACE_NOT_LOGIN", "false"));
            log.debug("TRACE_NOT_LOGIN is:" + TRACE_NOT_LOGIN);
            
            //设置国家环境
            LANGUAGE_ID = getProperty("LANGUAGE_ID", "zh");
            // Message builds its file name from this field; reading it from Message first triggers
            // Env's initialization, so the field is set by then.
            log.debug("LANGUAGE_ID is:" + LANGUAGE_ID);
            
            //设置默认字符集
            CHARSET = getProperty("CHARSET", "UTF-8");
            log.debug("CHARSET is:" + CHARSET);
            
            //设置重复提交页面，默认的页面为“system/repeat_submit.jsp”
            REPEAT_SUBMIT_PAGE = getProperty("REPEAT_SUBMIT_PAGE", "system/repeat_submit.jsp");
            log.debug("REPEAT_SUBMIT_PAGE is:" + REPEAT_SUBMIT_PAGE);
            
            //设置JSP页面的检查方式，默认为1
            JSP_CHECK_TYPE = getProperty("JSP_CHECK_TYPE", String.valueOf(CheckFlag.LOGIN_CHECK));
            // The default text comes from String.valueOf(CheckFlag.LOGIN_CHECK), so it follows
            // that constant if the constant changes.
            log.debug("JSP_CHECK_TYPE is:" + JSP_CHECK_TYPE);
            
            //设置取代代码值和名称显示方式的JSP的URL
            DISPLAY_CODETABLE_JSP = getProperty("DISPLAY_CODETABLE_JSP", "/taglib/displayCodeTable.jsp");
            log.debug("DISPLAY_CODETABLE_JSP is:" + DISPLAY_CODETABLE_JSP);
            
            //设置应用编码
            APP_CODE = getProperty("APP_CODE", "APP");
            log.debug("APP_CODE is:" + APP_CODE);
            
            //设置对应的JNDI DataSource的Name
            JNDI_DATA_SOURCE = getProperty("JNDI_DATA_SOURCE", "jndiDs");
            log.debug("JNDI_DATA_SOURCE is:" + JNDI_DATA_SOURCE);
            
        } catch (Exception e) {
            // Reached only by failures outside the two file loads, which handle their own errors.
            e.printStackTrace();
            log.error("init env error: " + e.getMessage());
        }
    }

    //根据文件名获取配置项，文件应在classpath中
    private static Properties getConfigProperties(String fileName)
            throws Exception {
        Properties properties = new Properties();
        // Resolves the name against the classpath root through the class loader; a missing file
        // yields a null stream.
        InputStream is = Env.class.getClassLoader().getResourceAsStream(fileName);
        properties.load(is);
        is.close();
        return properties;
    }

    //获取配置项，若不存在，则返回默认值
    public static String getProperty(String key, String defaultValue) {
        try {
            // Returns defaultValue when the key is absent. A null key makes the map lookup throw,
            // so getProperty(null, "x") returns "x" through the catch.
            return properties.getProperty(key, defaultValue);
        } catch (Exception e) {
            log.debug("get properties error:" + e.getMessage());
            return defaultValue;
        }
    }

    //获取配置项，若不存在，则返回“”
    public static String getProperty(String key) {
        // A missing key yields an empty string rather than null.
        return getProperty(key, "");
    }

}
