/*
 * Gives callers one shared instance that looks up named beans through SpringUtils.getBean. Any
 * Spring BeansException is rethrown as the GenericException that ExceptionFactory.parse builds
 * from it.
 */
package com.obvivex.pub.framework.util;

import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.framework.internal.SpringUtils;

import org.springframework.beans.BeansException;

public class ServiceLocator{
	/**
	 * Created eagerly when the class loads.
	 */
	private static ServiceLocator serviceLocator=new ServiceLocator();
	private ServiceLocator(){}
	
	public static ServiceLocator getInstance(){
		return serviceLocator;
	}
	
    public Object getService(String serviceName) throws GenericException {
	   try {
		return SpringUtils.getBean(serviceName);
	   } catch (BeansException ex) {
		throw ExceptionFactory.parse(ex);
	   }
    }
}
