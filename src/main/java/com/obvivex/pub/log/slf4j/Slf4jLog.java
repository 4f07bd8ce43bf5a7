/*
 * Adapts the platform's Log interface to an SLF4J Logger: each level check and message method
 * calls the Logger method of the same name with the same arguments and adds nothing. Messages use
 * SLF4J's {} placeholders, filled from arg, arg1/arg2 or argArray in order.
 */
package com.obvivex.pub.log.slf4j;

import com.obvivex.pub.log.Log;

import org.slf4j.Logger;

/**
 * 将Log的调用转交给同名的Slf4j Logger
 *
 */
public class Slf4jLog implements Log {
	/**
	 * Final and set once in the constructor; the wrapper holds no other state.
	 */
	private final Logger logger;

	/**
	 * A null logger is stored as given, and every later call then throws NullPointerException.
	 */
	public Slf4jLog(Logger logger) {
		this.logger = logger;
	}

	public String getName() {
		return logger.getName();
	}

	/**
	 * Lets callers skip building a costly message; the answer comes from the Logger's
	 * configuration.
	 */
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public void debug(String message) {
		logger.debug(message);
	}

	public void debug(String message, Object arg) {
		logger.debug(message, arg);
	}

	public void debug(String message, Object arg1, Object arg2) {
		logger.debug(message, arg1, arg2);
	}

	/**
	 * Fills the {} placeholders in array order; SLF4J logs a Throwable in the last slot beyond the
	 * placeholders as the exception.
	 */
	public void debug(String message, Object[] argArray) {
		logger.debug(message, argArray);
	}

	/**
	 * Java picks this overload when the second argument's static type is Throwable, so the stack
	 * trace is logged instead of being used as a placeholder value.
	 */
	public void debug(String message, Throwable t) {
		logger.debug(message, t);
	}

	public boolean isErrorEnabled() {
		return logger.isErrorEnabled();
	}

	public void error(String message) {
		logger.error(message);
	}

	public void error(String message, Object arg) {
		logger.error(message, arg);
	}

	public void error(String message, Object arg1, Object arg2) {
		logger.error(message, arg1, arg2);
	}

	public void error(String message, Object[] argArray) {
		logger.error(message, argArray);
	}

	public void error(String message, Throwable t) {
		logger.error(message, t);
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	public void info(String message) {
		logger.info(message);
	}

	public void info(String message, Object arg) {
		logger.info(message, arg);
	}

	public void info(String message, Object arg1, Object arg2) {
		logger.info(message, arg1, arg2);
	}

	public void info(String message, Object[] argArray) {
		logger.info(message, argArray);
	}

	public void info(String message, Throwable t) {
		logger.info(message, t);
	}

	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	public void trace(String message) {
		logger.trace(message);
	}

	public void trace(String message, Object arg) {
		logger.trace(message, arg);
	}

	public void trace(String message, Object arg1, Object arg2) {
		logger.trace(message, arg1, arg2);
	}

	public void trace(String message, Object[] argArray) {
		logger.trace(message, argArray);
	}

	public void trace(String message, Throwable t) {
		logger.trace(message, t);
	}

	public boolean isWarnEnabled() {
		return logger.isWarnEnabled();
	}

	public void warn(String message) {
		logger.warn(message);
	}

	public void warn(String message, Object arg) {
		logger.warn(message, arg);
	}

	public void warn(String message, Object arg1, Object arg2) {
		logger.warn(message, arg1, arg2);
	}

	public void warn(String message, Object[] argArray) {
		logger.warn(message, argArray);
	}

	public void warn(String message, Throwable t) {
		logger.warn(message, t);
	}
}
