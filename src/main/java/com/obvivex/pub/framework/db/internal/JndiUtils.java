/*
 * Looks up objects by JNDI name through one naming context shared by the whole class. The context
 * is built on the first lookup from the initial-context factory, provider URL, principal and
 * credentials properties read from Env. It is then reused for each later lookup.
 */
package com.obvivex.pub.framework.db.internal;

import com.obvivex.pub.Env;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JndiUtils
{
	private static Log log = LogFactory.getLog(JndiUtils.class);
	
	/**
	 * Null until the first successful initContext; once set it is not rebuilt, so later changes to
	 * the Env properties have no effect.
	 */
	private static Context context = null;

	private static void initContext() throws NamingException
	{
		String jndiFactory = Env.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		String jndiUrl = Env.getProperty(Context.PROVIDER_URL);
		String jndiPrincipal = Env.getProperty(Context.SECURITY_PRINCIPAL);
		String jndiCredentials = Env.getProperty(Context.SECURITY_CREDENTIALS);
		
		// Only properties that are set and non-empty go into the environment, so an unset value
		// falls back to the naming defaults.
		Hashtable<String, String> jndi = new Hashtable<String, String>();
		// 注意：如果 JNDI 不是运行在当前本地虚拟机，则以下属性不能省略
		if (jndiFactory != null && !"".equals(jndiFactory))
			jndi.put(Context.INITIAL_CONTEXT_FACTORY, jndiFactory);
		if (jndiUrl != null && !"".equals(jndiUrl))
			jndi.put(Context.PROVIDER_URL, jndiUrl);
		if (jndiPrincipal != null && !"".equals(jndiPrincipal))
			jndi.put(Context.SECURITY_PRINCIPAL, jndiPrincipal);
		if (jndiCredentials != null && !"".equals(jndiCredentials))
			jndi.put(Context.SECURITY_CREDENTIALS, jndiCredentials);
		
		// 口令不写入日志
		Hashtable<String, String> logJndi = new Hashtable<String, String>(jndi);
		// The log gets a masked copy, so it shows that credentials are present but not their
		// value.
		if (logJndi.containsKey(Context.SECURITY_CREDENTIALS))
			logJndi.put(Context.SECURITY_CREDENTIALS, "******");
		log.debug("Jndi parameter is {}.",logJndi);
		
		// With no properties at all, the no-argument InitialContext uses the platform defaults
		// such as jndi.properties or system properties.
		if(jndi.isEmpty()){
			context = new InitialContext();
		}else{
			context = new InitialContext(jndi);
		}
	}

	public static Object lookup(String jndiName) throws NamingException
	{
		// If initContext throws, context stays null, so the next lookup tries to build it again.
		if (context == null)
			JndiUtils.initContext();
		return context.lookup(jndiName);
	}

}
