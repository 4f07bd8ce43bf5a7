package com.obvivex.pub.cst;

/**
 * keeper所有常量类
 *
 */
public class Cst {
	//平台一个月天数
	public static int DAYS_OF_MONTH = 31;

	//平台默认时间格式
	public static String TIME_DEFAULT_FORMAT = "HH:mm:ss";
	
	//平台默认时间戳格式
	public static String TIMESTAMP_DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	//平台默认日期格式
	public static String DATE_DEFAULT_FORMAT = "yyyy-MM-dd";
	
	//平台默认十进制格式
	public static String DECIMAL_DEFAULT_FORMAT = "###########0.##";
	
	//平台默认百分比格式
	public static String PERCENT_DEFAULT_FORMAT = "###,###.##";
	
	//平台默认货币格式
	public static String CURRENCY_DEFAULT_FORMAT = "##,###,###,##0";
	
	//平台系统分隔符
	public static String SEPARATOR = "/";
	
	//配置T_DATA_CONFIG表的对应的SQL_CODE和SQL_CONTENT
	public static final String DATA_CONFIG_TABLE_CODE = "T_DATA_CONFIG";
}
