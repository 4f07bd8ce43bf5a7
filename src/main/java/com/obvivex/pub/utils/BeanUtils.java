package com.obvivex.pub.utils;

import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.framework.util.ServiceLocator;

import java.lang.reflect.InvocationTargetException;

import net.sf.dozer.util.mapping.MapperIF;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * <b>对象工具类BeanUtils</b> <br>
 * <br>
 * 提供对象复制、对象克隆等操作
 * 
 */
public class BeanUtils {
	
	private BeanUtils(){}
	
	/**
	 * 根据对象实例克隆出另一个新的对象。
	 * @param bean
	 *            参考Bean的类实例对象
	 * @return bean的克隆对象，bean为null时返回null
	 * @throws GenericException
	 *             克隆对象发生错误则抛出异常
	 */
	public static Object cloneBean(Object bean) throws GenericException,
			IllegalAccessException, InstantiationException,
			InvocationTargetException, NoSuchMethodException {
		if (bean == null) {
			return null;
		}

		// Commons BeanUtils creates a new instance of the same class and copies readable
		// properties into it, which is a shallow copy.
		return org.apache.commons.beanutils.BeanUtils.cloneBean(bean);
	}

	
	/**
	 * 将srcBean中的属性值拷贝到destBean中。
	 * @param destBean
	 *            被拷贝的对象
	 * @param srcBean
	 *            拷贝的对象
	 * @throws GenericException
	 *             拷贝对象发生错误则抛出异常
	 */
	public static void copyProperties(Object destBean, Object srcBean)
			throws GenericException {
		// The Dozer mapper is fetched from the ServiceLocator on each call. Note the argument
		// order: mapping runs from srcBean into destBean.
		MapperIF mapper = (MapperIF) ServiceLocator.getInstance().getService(MapperIF.class.getName());
		mapper.map(srcBean, destBean);
	}

	
	/**
	 * 获得bean对象通过属性名得到的属性值
	 * @param bean
	 *            参考Bean的类实例对象
	 * @param propertyName
	 *            属性名
	 * @return 属性值
	 * @throws GenericException
	 *             获得对象属性值发生错误则抛出异常
	 */
	public static Object getProperty(Object bean, String propertyName)
			throws GenericException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// Delegates to PropertyUtils, so nested and indexed property expressions are accepted and
		// no type conversion is applied.
		return PropertyUtils.getProperty(bean, propertyName);
	}
}
