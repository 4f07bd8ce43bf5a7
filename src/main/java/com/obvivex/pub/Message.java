/*
 * Loads the message bundle for Env.LANGUAGE_ID once, when the class is initialized, and serves
 * lookups from it. If the language-specific file cannot be read, it falls back to
 * message.properties. Reading Env.LANGUAGE_ID initializes Env first.
 */
package com.obvivex.pub;

import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.io.InputStream;
import java.util.Properties;

/**
 * 统一访问message_XX.properties文件
 * 首选message_XX.properties/XX为国家缩写，如"zh"（中文）
 * 其次选message.properties
 */
public class Message {
    private static final Log log = LogFactory.getLog(Message.class);

    /**
     * Stays null if both files fail to load; getProperty then catches the resulting exception and
     * returns the default.
     */
    private static Properties properties = null;

    /** 程序启动时，初始化对应语言文件 **/
    static {
        try {
            //获取对应语言文件中的内容
            log.debug("message_" + Env.LANGUAGE_ID + ".properties");
            // With LANGUAGE_ID "zh", this loads message_zh.properties.
            properties = getConfigProperties("message_" + Env.LANGUAGE_ID + ".properties");
        } catch (Exception e) {
            log.error("init specify message error: " + e.getMessage());
            try {
                // Used only when the whole language file fails to load. Keys missing from a file
                // that did load are not looked up here.
                properties = getConfigProperties("message.properties");
            } catch (Exception ex) {
                log.error("init default message error: " + ex.getMessage());
            }
        }
    }

    //根据文件名获取配置项，文件应在classpath中
    private static Properties getConfigProperties(String fileName)
            throws Exception {
        Properties properties = new Properties();
        InputStream is = Message.class.getClassLoader().getResourceAsStream(fileName);
        properties.load(is);
        is.close();
        return properties;
    }

    //获取配置项，若不存在，则返回默认值
    public static String getProperty(String key, String defaultValue) {
        try {
            return properties.getProperty(key, defaultValue);
        } catch (Exception e) {
            log.debug("get message error:" + e.getMessage());
            return defaultValue;
        }
    }

    //获取配置项，若不存在，则返回null
    public static String getProperty(String key) {
        // Unlike Env, a missing key returns null here, not an empty string.
        return getProperty(key, null);
    }

}
