/*
 * Reads sms.properties from the classpath once, when the class is initialized, and copies five SMS
 * settings into public static fields. Unlike Env, none of these fields has a default, so a missing
 * key or a missing file leaves that field null. getProperty serves any other key from the same
 * map.
 */
package com.obvivex.pub;

import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.InputStream;
import java.util.Properties;

/**
 * 统一访问sms.properties文件
 */
public class SmsEnv {
    private static final Log log = LogFactory.getLog(SmsEnv.class);

    //服务ID
    public static String SERVICE_ID;
    //用户ID
    public static String USER_ID;
    //用户密码
    public static String PASSWORD;
    //机构ID
    public static String ORGAN_ID_FOR_SMS;
    //登录用机构ID
    public static String ORGAN_ID_FOR_LOGIN;

    /**
     * Stays empty if loading fails, so the reads below return null instead of throwing.
     */
    private static Properties properties = new Properties();

    /** 程序启动时，初始化基本参数 **/
    static {
        try {
            //获取sms.properties中的内容
            properties = getConfigProperties("sms.properties");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("init env error: " + e.getMessage());
        }

        //读取配置内容
        SERVICE_ID = properties.getProperty("SERVICE_ID");
        log.debug("SERVICE_ID is: " + SERVICE_ID);

        USER_ID = properties.getProperty("USER_ID");
        log.debug("USER_ID is: " + USER_ID);

        PASSWORD = properties.getProperty("PASSWORD");
        // Masked so the password does not appear in debug output.
        log.debug("PASSWORD is: ******");

        ORGAN_ID_FOR_SMS = properties.getProperty("ORGAN_ID_FOR_SMS");
        log.debug("ORGAN_ID_FOR_SMS is: " + ORGAN_ID_FOR_SMS);

        ORGAN_ID_FOR_LOGIN = properties.getProperty("ORGAN_ID_FOR_LOGIN");
        log.debug("ORGAN_ID_FOR_LOGIN is: " + ORGAN_ID_FOR_LOGIN);
    }

    //根据文件名获取配置项，文件应在classpath中
    private static Properties getConfigProperties(String fileName)
            throws Exception {
        Properties properties = new Properties();
        // A missing file gives a null stream, and the load below then throws to the static block.
        InputStream is = SmsEnv.class.getClassLoader().getResourceAsStream(fileName);
        properties.load(is);
        is.close();
        return properties;
    }

    //获取配置项，若不存在，则返回默认值
    public static String getProperty(String key, String defaultValue) {
        try {
            // Returns defaultValue when the key is absent or the lookup throws.
            return properties.getProperty(key, defaultValue);
        } catch (Exception e) {
            log.debug("get properties error:" + e.getMessage());
            return defaultValue;
        }
    }

    //获取配置项，若不存在，则返回“”
    public static String getProperty(String key) {
        // A missing key yields an empty string.
        return getProperty(key, "");
    }

}
