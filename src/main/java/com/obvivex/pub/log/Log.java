/*
 * Logging facade with five levels: trace, debug, info, warn and error. Each level has an enabled
 * check and five overloads: a plain message, one argument, two arguments, an argument array, or a
 * throwable. LogFactory hands out the implementations, so callers depend only on this interface.
 */
package com.obvivex.pub.log;

/**
 * 封装
 *
 */
public interface Log {
	String getName();

    /**
     * Checking the level first lets callers skip building messages that would not be logged.
     */
    boolean isDebugEnabled();

    void debug(String message);

    void debug(String message, Object arg);

    void debug(String message, Object arg1, Object arg2);

    void debug(String message, Object[] argArray);

    void debug(String message, Throwable t);

    boolean isErrorEnabled();

    void error(String message);

    void error(String message, Object arg);

    void error(String message, Object arg1, Object arg2);

    void error(String message, Object[] argArray);

    void error(String message, Throwable t);

    boolean isInfoEnabled();

    void info(String message);

    void info(String message, Object arg);

    void info(String message, Object arg1, Object arg2);

    void info(String message, Object[] argArray);

    void info(String message, Throwable t);

    boolean isTraceEnabled();

    void trace(String message);

    void trace(String message, Object arg);

    void trace(String message, Object arg1, Object arg2);

    void trace(String message, Object[] argArray);

    void trace(String message, Throwable t);

    boolean isWarnEnabled();

    void warn(String message);

    void warn(String message, Object arg);

    void warn(String message, Object arg1, Object arg2);

    void warn(String message, Object[] argArray);

    void warn(String message, Throwable t);
}
