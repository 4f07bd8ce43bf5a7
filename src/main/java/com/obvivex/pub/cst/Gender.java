package com.obvivex.pub.cst;

/**
 * 性别常量类
 *
 */
public class Gender {
	//男
	public static final String MALE = "M";
	
	//女
	public static final String FEMALE = "F";
}
