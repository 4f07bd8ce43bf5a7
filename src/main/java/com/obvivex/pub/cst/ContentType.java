package com.obvivex.pub.cst;

/**
 * keeper所有常量类
 *
 */
public class ContentType{

	//PDF类型
	public static final String PDF = "application/pdf";
}
