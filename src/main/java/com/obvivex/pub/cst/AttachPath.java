/*
 * Holds two-digit string codes, "01" through "22", each naming one kind of storage location: bid
 * covers, news and knowledge-base attachments and content, project attachments, temporary code and
 * download locations, templates, tools, images, article images, WebOffice content files, and
 * version packages. The class has only constants and no behaviour, and no two constants share a
 * value.
 */
package com.obvivex.pub.cst;

/**
 * 储存路径常量类
 *
 */
public class  AttachPath{

	public static final String PROPOSAL_COVER = "01";			//投标封面路径
	
	public static final String NEWS_ATTACH = "02";				//新闻资讯附件路径
	
	public static final String NEWS_CONTENT_SAVE = "03";		//新闻资讯正文保存路径
	
	public static final String NEWS_CONTENT_URL = "04";		//新闻资讯正文URL映射路径
	
	public static final String KNOWLEDGE_RULE_ATTACH = "05";	//知识库相关规则制度附件路径
	
	public static final String KNOWLEDGE_SALES_ATTACH = "06";	//知识库销售视频附件路径
	
	public static final String KNOWLEDGE_PRODUCT_ATTACH = "07";	//知识库产品宣传附件路径
	
	public static final String KNOWLEDGE_CONTENT_SAVE = "08";	//知识库其他信息正文保存路径
	
	public static final String KNOWLEDGE_CONTENT_URL = "09";	//知识库其他信息正文URL映射路径	

	public static final String CLIENT_ATTACH = "10";           //项目附件路径
	
	public static final String CLIENT_CODE_SQLITE = "11";     //sqlite存储代码临时位置路径
	
	public static final String DOWNLOAD_TEMP = "12";     //下载临时路径
	
	public static final String TEMPLATE = "13";          //模板存储路径
	
	public static final String TOOLS = "14";          		//工具软件存储路径
	
	public static final String APPLY_IMAGES = "15";          		//apply中图片的相对路径
	
	public static final String CONTENT_CONTENT_SAVE = "16"; //scis文章的图片保存路径
	
	public static final String CONTENT_CONTENT_URL = "17";   //scis文章的图标路径映射
	
	public static final String MAIL_SAVE = "18";   //WebOffice内容文件路径
	
	public static final String MAIL_URL = "19";   //保存WebOffice内容文件路径映射
	
	public static final String PRODUCT_DEFINE_UPLOAD = "20"; //版本对应稳定包的上传路径
	
	public static final String PRODUCT_DEFINE_UNCOMPRESS = "21"; //版本对应稳定包的解压路径
	
	/**
	 * Values are zero-padded to two characters ("01", not "1"), so any string lookup by code must
	 * use the same padded form.
	 */
	public static final String TOOLS_URL = "22";  			//工具软件下载地址

}
