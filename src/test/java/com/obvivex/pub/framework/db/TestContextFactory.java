/*
 * Serves a fake JNDI context built from dynamic proxies. Looking up Env.JNDI_DATA_SOURCE returns a
 * DataSource whose getConnection opens a JDBC connection with Env's driver, URL and credentials
 * and counts it.
 */
package com.obvivex.pub.framework.db;

import com.obvivex.pub.Env;

import java.lang.reflect.Proxy;
import java.sql.DriverManager;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

/**
 * 测试用 JNDI：在 Env.JNDI_DATA_SOURCE 下提供连接 DB_URL（Oracle 替身）的 DataSource
 * （DBeanTest 以系统属性 java.naming.factory.initial 指定）
 */
public class TestContextFactory implements InitialContextFactory {

	/**
	 * Static and package-visible so DBeanTest can read how many connections the fake DataSource
	 * opened.
	 */
	static int connections = 0;

	public Context getInitialContext(Hashtable<?, ?> environment) {
		final DataSource dataSource = (DataSource) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DataSource.class },
				(proxy, method, args) -> {
					// Any getConnection overload is accepted and its arguments are ignored; Env's
					// credentials are always used.
					if (!method.getName().equals("getConnection")) {
						throw new UnsupportedOperationException(method.getName());
					}
					Class.forName(Env.DB_DRIVER);
					connections++;
					return DriverManager.getConnection(Env.DB_URL, Env.DB_USERNAME, Env.DB_PASSWORD);
				});
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class },
				(proxy, method, args) -> {
					if (method.getName().equals("lookup") && Env.JNDI_DATA_SOURCE.equals(String.valueOf(args[0]))) {
						return dataSource;
					}
					// Any other name or method fails; args is null for no-argument methods, so the
					// method name is reported instead.
					throw new NameNotFoundException(String.valueOf(args == null ? method.getName() : args[0]));
				});
	}
}
