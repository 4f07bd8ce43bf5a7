package com.obvivex.pub.menu;

import com.obvivex.pub.framework.exception.GenericException;

/**
 * Turns a menu model into its string form; implementations report any failure as GenericException.
 */
public interface MenuGenerator{
	/**
	 * 根据传入的菜单模型对象生成menu结构，并以字符串形式返回菜单
	 * @param menuObj 菜单模型
	 * @return String
	 * @throws GenericException
	 */
	public String generatorMenu(Object menuObj) throws GenericException;
}
