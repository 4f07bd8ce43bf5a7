/*
 * Renders one code-table field as HTML from a JSP tag: a select list, a code text box with a
 * disabled description box, or a list of checkboxes, or, when io is not "in", only the description
 * text of the chosen code. Page attributes arrive through the setters. doStartTag then checks that
 * table and field names are set, fills default CSS classes, resolves the selected value from the
 * attribute or from redisplay data, registers any where clause with CodeTable, and writes the HTML
 * chosen by getOutHtml. Rows come from the Table returned by CodeTable.checkReload as String[][]
 * pairs, with the code at index 0 and the description at index 1. doEndTag clears the derived
 * fields because the container may reuse the instance.
 */
package com.obvivex.pub.taglib.table;

import com.obvivex.pub.framework.exception.ApplicationException;
import com.obvivex.pub.taglib.TagUtils;
import com.obvivex.pub.utils.GsonUtils;
import com.obvivex.pub.utils.StringUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Fields set by the page persist on a reused instance, while the values computed in doStartTag are
 * reset in doEndTag.
 */
public class CodeTableTag extends BodyTagSupport {
	
	/**
	 * Optional element id; when it is empty, the select and the hidden input of the cache-all text
	 * box use the field name as id.
	 */
	private String id = null;
	private String msTableName = null;
	private String msFieldName = null;
	/**
	 * Replaced in processValue by the value actually shown, and set back to "" in doEndTag.
	 */
	private String msSelectedValue = "";
	// 1: 下拉框, 2: 文本框, 3: 复选框
	private int mnStyle = TagUtils.STYLE_LISTBOX;
	private String msWhereClause = "";
	/**
	 * Written as maxlength of the visible code input in both text-box variants.
	 */
	private int mnMaxLength = 15;
	private String msProps = "";
	private String msOnblur = "";
	/**
	 * Script placed in front of the blur handler; its setter keeps a trailing ";" so the two
	 * scripts stay separate statements.
	 */
	private String msBeforeblur = "";
	private String onChange = ""; 
	/**
	 * Only the string "true", in any case, adds an empty "请选择" option at the top of the select
	 * list.
	 */
	private String attachOption;
	/**
	 * 帮助方式："1"双击弹出帮助窗口，"2"自动补全
	 */
	private String commonHelp = "";
	
	private String cssClass=null;
	/**
	 * Class of the description input in text-box style; processCssClass supplies a default when it
	 * is empty.
	 */
	private String dcssClass=null;
	private boolean disabled=false;
	private boolean readOnly=false;
	
	
	/**
	 * 当前标签是否是不可空的
	 */
	private boolean mbNotNull=false;
	/**
	 * Only emitted as the nullMsg attribute when mbNotNull is true.
	 */
	private String msNullMsg=null;
	
	/**
	 * textbox的初始化显示的内容是否由后台传回，为false时，默认根据selectvalue来显示
	 */
	private boolean redisplay=true;
	
	/**
	 * 因为表格中需要输出显示，所以CodeTable有增加了输出显示的功能
	 */
	private String io="in"; //default for input
	
	/**
	 * These three hold inline styles for the select, the code input and the description input
	 * respectively.
	 */
	private String selectCssStyle=null;
	private String inputCssStyle=null;
	private String displayCssStyle=null;
	private String title=null;
	
	/**
	 * @param selectCssStyle The selectCssStyle to set.
	 */
	public void setSelectCssStyle(String selectCssStyle) {
		this.selectCssStyle = selectCssStyle;
	}

	/**
	 * @param inputCssStyle The inputCssStyle to set.
	 */
	public void setInputCssStyle(String inputCssStyle) {
		this.inputCssStyle = inputCssStyle;
	}

	/**
	 * @param displayCssStyle The displayCssStyle to set.
	 */
	public void setDisplayCssStyle(String displayCssStyle) {
		this.displayCssStyle = displayCssStyle;
	}

	/**
	 * @param title The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param io The io to set.
	 */
	public void setIo(String io) {
		this.io = io;
	}
	/*
	 * -- begin Attributes defined
	 */


	public void setBeforeBlur(String pBeforeblur) {
		// A null argument ends up as ";", and "check()" becomes "check();".
		msBeforeblur = pBeforeblur;
		if(msBeforeblur==null)
			msBeforeblur="";
		if(!msBeforeblur.endsWith(";"))
			msBeforeblur+=";";
	}
	public String getBeforeBlur() {
		return msBeforeblur;
	}
	public void setOnBlur(String pOnblur) {
		msOnblur = pOnblur;
	}
	public void setRedisplay(Object redisplay){
		// Any object is accepted; only "true" or "false", in any case, change the flag, so null or
		// other text leaves the previous value. The disabled, readOnly and notNull setters follow
		// the same rule.
		if(redisplay!=null){
			String strRedisplay= redisplay.toString();
			if (strRedisplay.equalsIgnoreCase("true"))
				this.redisplay=true;
			if (strRedisplay.equalsIgnoreCase("false"))
				this.redisplay=false;
		}
	}
	
	public void setDisabled(Object disabled){
		if(disabled!=null){
			String strDisabled = disabled.toString();
			if (strDisabled.equalsIgnoreCase("true"))
				this.disabled = true;
			if (strDisabled.equalsIgnoreCase("false"))
				this.disabled = false;
		}
	}
	
	public void setReadOnly(Object readOnly){
		if(readOnly!=null){
			String strReadOnly = readOnly.toString();
			if (strReadOnly.equalsIgnoreCase("true"))
				this.readOnly = true;
			if (strReadOnly.equalsIgnoreCase("false"))
				this.readOnly = false;
		}
	}
	public String getOnBlur() {
		return msOnblur;
	}

	public void setProps(String pProps) {
		msProps = pProps;
	}

	public String getProps() {
		return msProps;
	}	
	
	public void setOnChange(String onChange) {
		// A null argument becomes "", and "save()" is stored as "save();" so it can be followed by
		// further script.
		if(onChange==null){
			this.onChange="";
			return;
		}
		if(onChange.endsWith(";"))
			this.onChange=onChange;
		else
			this.onChange=onChange+";";
	}
	
	public String getOnChange() {
		return this.onChange;
	}
	public String getTableName()
	{
		return msTableName;
	}

	public void setTableName(String pTableName)
	{
		msTableName = pTableName;
	}

	public void setFieldName(String pFieldName)
	{
		msFieldName = pFieldName;
	}

	public String getFieldName()
	{
		return msFieldName;
	}

	public void setSelectedValue(String pSelectedValue)
	{
		msSelectedValue = pSelectedValue;
	}
	public String getSelectedValue()
	{
		return msSelectedValue;
	}

	public void setStyle(int pStyle)
	{
		mnStyle = pStyle;
	}

	public int getStyle()
	{
		return mnStyle;
	}

	public void setWhereClause(String pWhereClause)
	{
		// Null is stored as "" because doStartTag tests for "" and the text-box generators call
		// replaceAll on this field.
		if(pWhereClause == null){
			msWhereClause = "";
		}else{
			msWhereClause = pWhereClause;
		}
	}
	public String getWhereClause()
	{
		return msWhereClause;
	}

	public void setMaxLength(int pMaxLength)
	{
		mnMaxLength = pMaxLength;
	}

	public int getMaxLength()
	{
		return mnMaxLength;
	}
	
	public String getAttachOption() {
		return attachOption;
	}
	
	public void setAttachOption(String attachOption) {
		this.attachOption = attachOption;
	}


	public void setCssClass(String cssClass) {
		// Null becomes "", which is the empty value processCssClass checks before choosing a
		// default class.
		if(cssClass==null){
			this.cssClass="";
			return;
		}
		this.cssClass = cssClass;
	}
	
	
	public void setNotNull(Object notNull){
		if(notNull!=null){
			String strNotNull= notNull.toString();
			if (strNotNull.equalsIgnoreCase("true"))
				this.mbNotNull=true;
			if (strNotNull.equalsIgnoreCase("false"))
				this.mbNotNull=false;
		}
	}
	public void setNullMsg(Object nullMsg){
		msNullMsg= nullMsg.toString();
	}
	// -- end Attributes defined

	// -- begin methods overhead java.servlet.jsp.tagext.BodyTagSupport
	public int doStartTag() throws JspException{
		// The names are checked first because every generator builds ids and lookups from them;
		// processValue needs msFieldName to read redisplay data.
		try{
			if (msTableName == null){
				throw new JspException("Table Name is Null");
			}
			if (msFieldName == null){
				throw new JspException("Field Name is Null");
			}
			processCssClass();
			processValue((HttpServletRequest)pageContext.getRequest());
			// Only a non-empty where clause is registered with the current request.
			if(!"".equals(msWhereClause))
				CodeTable.registerWhereClause((HttpServletRequest)pageContext.getRequest(), msWhereClause);
			
			String sResult = getOutHtml();
			JspWriter writer = pageContext.getOut();
			try {
				//print the results
				writer.print(sResult);
			}catch(IOException e) {
				e.printStackTrace();
				throw new JspException(e.toString());
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new JspException(e.toString());
		}

		// All output is already written at this point; the body is only evaluated into a buffer.
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException
	{
		// 标签实例会被复用：清除processValue、processCssClass算出的值，页面给出的属性值会重新设置
		msSelectedValue = "";
		cssClass = null;
		dcssClass = null;
		return EVAL_PAGE;
	}
	
	protected String getOutHtml() throws Exception{
		// The default "in" selects an input control; any other value renders plain description
		// text.
		if(io.equals("in"))
			return generateCodeList();
		else{
			return generateShowText();
		}
	}

	private String generateShowText() throws Exception{
		if(msSelectedValue!=null && msSelectedValue!=""){
			// Element 1 of the array returned by getCodeDescForOut is the description that is
			// shown; an empty selected value renders nothing.
			String[] sDesc=CodeTable.getCodeDescForOut(msTableName,msSelectedValue,null,msWhereClause);
			return StringUtils.processStrings(sDesc[1]);
		}else
			return "";
	}


	private String generateCodeList() throws Exception{
		String sResult = null;
		// 如果需要重新装载，重新装载
		Table table = CodeTable.checkReload(msTableName);
		//handle based on style
		switch (mnStyle) {
			case TagUtils.STYLE_LISTBOX :
				sResult = generateListBoxStyleCodeList();
				break;
			case TagUtils.STYLE_TEXTBOX :
				if(TagUtils.NEED_CACHE_ALL.equals(table.getNeedCacheClient())){///缓存所有代码到客户端
					sResult=generateTextBoxCacheAllStyleCodeList();
				}else{                                     ///不将代码表信息缓存到客户端
					sResult=generateTextBoxNoCacheStyleCodeList();
				}
				break;
			case TagUtils.STYLE_CHECKBOX :			
				sResult = generateCheckBoxStyleCodeList();				
				break;
			default :
				throw new Exception("Invalid Code List Style");
		}
		return sResult;
	}
	
	
	private String generateListBoxStyleCodeList() throws Exception
	{
		// The options are built before the select tag, so a missing table or unreadable data fails
		// before any markup is assembled.
		String sOption = getHtmlListOption(msTableName, msSelectedValue,msWhereClause);
		
		String sResult = "<select value=\"\" name=\"" + msFieldName + "\" "+msProps+" class=\""+cssClass+"\" ";
		
		//增加了id扩展
		if (!StringUtils.isNullOrEmpty(id)) {
			sResult += " id=\"" + id + "\"";
		} else {
			sResult += " id=\"" + msFieldName + "\"";
		}
		
		//增加了不能为空的判断
		if(mbNotNull)
			sResult += " notNull=\"true\" nullMsg=\""+msNullMsg+"\"";
		
		//增加了废弃的控制
		if(disabled)
			sResult+=" disabled ";
		
      	//增加了只读的控制
      	if(readOnly)
      		sResult+=" readOnly=\"true\" onbeforeactivate=\"return false\" onfocus=\"this.blur()\" onmouseover=\"this.setCapture()\" onmouseout=\"this.releaseCapture()\"";
		if(selectCssStyle!=null&&!"".equals(selectCssStyle))
			sResult+=" style=\""+selectCssStyle+"\"";
		
		if(title!=null&&!"".equals(title))
			sResult+=" title=\""+title+"\"";
		
		// onblur is emitted only when msOnblur is non-empty, and msBeforeblur goes in front of it;
		// for example, "check()" and "save()" give onblur="javascript:check();save()".
		if(msOnblur!=null&&!"".equals(msOnblur))
			sResult += " onblur=\"javascript:"+msBeforeblur+msOnblur+"\"";
		
		if(onChange!=null&&!"".equals(onChange))
			sResult += " onchange=\"javascript:"+onChange+"\"";
			
		sResult +=" >\n";
		
		// The blank option comes before the table rows, so it is the default choice when no row is
		// marked selected.
		if("true".equalsIgnoreCase(attachOption))
			sResult+="<option value=\"\" >请选择</option>\n";
		
		sResult+=sOption;
	
		sResult += "</select>";
		
		return sResult;
	}
	
	/**
	 * Emits one list item per row; every checkbox shares msFieldName as its name, and a box is
	 * checked when its code exactly equals msSelectedValue.
	 */
	private String generateCheckBoxStyleCodeList() throws Exception {
		// 1. 从cache中得到对应的table信息
		Table table = CodeTable.checkReload(msTableName);
		if (table == null) {
			throw new Exception("Code Table not define！");
		}
		
		// 2. 组成option
		StringBuffer sOption = new StringBuffer();
		// 2.1 准备数据
		String[][] tableData = null;
		// 如果没有where条件
		if (msWhereClause == null || "".equals(msWhereClause)) {
			tableData = table.getAllData();
		} else {
			// 有where条件
			tableData = table.getData(msWhereClause);
		}
		// Null data raises an ApplicationException, while an empty array yields an empty
		// "<ul></ul>".
		if (tableData == null) {
			throw new ApplicationException("Error:read data!");
		}
		// 2.2 由数据组织List
		for (int i = 0; i < tableData.length; i++) {
			String sKey = tableData[i][0];
			String sDesc = tableData[i][1];
			sDesc = StringUtils.processStrings(sDesc);

			sOption.append("<li><label><input type=\"checkbox\" value=\"");
			sOption.append(sKey);
			// 需要选中的情况
			sOption.append("\" ");
			if (sKey.equals(msSelectedValue)) {
				sOption.append("checked=\"checked\" ");
			}
			sOption.append(" name=\"");
			sOption.append(msFieldName);
			sOption.append("\" ");
			if (disabled) {
				sOption.append(" disabled ");
			}
			if (readOnly) {
				sOption.append(" readOnly=\"true\" ");
			}
			if (title != null && !"".equals(title)) {
				sOption.append(" title=\"" + title + "\" ");
			}
			// 增加了样式设置扩展
			sOption.append(" class=\"" + cssClass + "\" ");
			sOption.append("/>");
			sOption.append(sDesc);
			sOption.append("</label></li> ");
		}
		return "<ul>" + sOption.toString() + "</ul>";
	}
	
	/**
	 * Emits three inputs: the visible code input, a disabled description input named with the
	 * suffix "_desc", and a hidden input with the same name holding the raw selected value. All
	 * rows are also serialized for client-side lookup.
	 */
	private String generateTextBoxCacheAllStyleCodeList() throws Exception {
		
		if(msSelectedValue==null)
			msSelectedValue = "";
		
		// 1. 从cache中得到对应的table信息
		Table table = CodeTable.checkReload(msTableName);
		if (table == null) {
			throw new Exception("Code Table not define！");
		}
		
		String sArrayData = "";
		String[][] tableData = null;
		if (msWhereClause == null || "".equals(msWhereClause)) {
			tableData = table.getAllData();
		} else {
			tableData = table.getData(msWhereClause);
		}
	
		// The rows are turned into JSON, and each double quote is replaced by &quot; so the data
		// fits inside the double-quoted onblur attribute and script string.
		sArrayData = GsonUtils.toGson(tableData);
		sArrayData = StringUtils.replace(sArrayData,"\"","&quot;");
	
		// The visible value is what CodeTable.getCodeById returns for the selected code, not the
		// raw code, and this input's id is always the field name.
		String sResult = "<input name='"+msFieldName+"' id='"+msFieldName+"' value='"+StringUtils.processStrings(CodeTable.getCodeById(msTableName,msSelectedValue))+"' " 
					   + "maxlength='"+mnMaxLength+"' ";
		
		if(mbNotNull)
			sResult += " notNull=\"true\" nullMsg=\""+msNullMsg+"\"";
		if(disabled)
			sResult+=" disabled ";
		if(readOnly)
			sResult+=" readonly ";
		if(inputCssStyle!=null&&!"".equals(inputCssStyle))
			sResult+=" style=\""+inputCssStyle+"\"";
		if(title!=null&&!"".equals(title))
			sResult+=" title=\""+title+"\"";
		// Outside autocomplete mode, blur runs showDescWithArray with the three field ids, the
		// embedded rows and a "code not found" message; autocomplete mode only adds a title.
		if (!TagUtils.COMMON_HELP_AUTOCOMPLETE.equals(commonHelp))
			sResult +="onblur=\"javascript:"+ msBeforeblur +"showDescWithArray('"+msFieldName+"','"+msFieldName+"','"+msFieldName+"_desc','"+sArrayData+"','"+"代码不存在！"+"'); "+msOnblur+"\" ";
		else
			sResult += " title =\"自动补全\" ";
		
		//双击弹出table帮助窗口
		if (TagUtils.COMMON_HELP_DIALOGUE.equals(commonHelp)) {
			// The replacement "\\\\'" puts a backslash before every single quote, so a where
			// clause a='1' is passed as a=\'1\' inside the single-quoted script string.
			sResult += " ondblclick=\"javascript:callTableNameHelp('"
					+ msTableName + "',this,'"
					+ msWhereClause.replaceAll("'", "\\\\'") + "',"
					+ table.getStyle() + ",'" + msFieldName + "');\"";
			sResult += " title =\"双击弹出帮助窗口\" ";
		}
		sResult += msProps+" class=\""+cssClass+"\">\n";	
		// The description is CodeTable.getCodeDesc for the selected code, with double quotes
		// replaced by &quot; to keep the value attribute intact.
		sResult +="<input name='"+msFieldName+"_desc' id='"+msFieldName+"_desc' disabled value=\""+StringUtils.replace(CodeTable.getCodeDesc(msTableName,msSelectedValue),"\"","&quot;")+"\" class=\""+dcssClass+"\"";
		if(displayCssStyle!=null&&!"".equals(displayCssStyle))
			sResult+=" style=\""+displayCssStyle+"\"";
		sResult +="><input name='"+msFieldName+"' id='";
		// The hidden input takes the custom id when one is given, otherwise the field name.
		if(StringUtils.isNullOrEmpty(id)){
			sResult += msFieldName;
		}else{
			sResult += id;
		}
		sResult +="' type='hidden' value='"+StringUtils.processStrings(msSelectedValue)+"'>";
		
		// 自动补全
		if (TagUtils.COMMON_HELP_AUTOCOMPLETE.equals(commonHelp)) {
			sResult += "<div id='"+msFieldName+"_container' style=\"position:relative;\"></div>";
			sResult += "<script type=\"text/javascript\">";
			sResult += "iniAutoComp('"+msFieldName+"','"+msTableName+"','"+msFieldName+"_container',\""+msWhereClause.replaceAll("'", "\\\\'")+"\",\""+sArrayData+"\","+table.getNeedCacheClient()+")";
			sResult += "</script>";
		}
		return sResult;
	}
	
	
	/**
	 * Same layout as the cache-all variant but without the hidden input or embedded rows; blur
	 * runs showDescFromServer with the table name and the escaped where clause instead.
	 */
	private String generateTextBoxNoCacheStyleCodeList() throws Exception
	{
		// 1. 从cache中得到对应的table信息
		Table table = CodeTable.checkReload(msTableName);
		if(table==null)
			throw new Exception("Code Table not define！");

		String sResult = null;
		if(msSelectedValue==null)
			msSelectedValue = "";
		sResult = "<input name='"+msFieldName+"' id='"+msFieldName+"' value='"+StringUtils.processStrings(CodeTable.getCodeById(msTableName,msSelectedValue))+"' " 
				   + "maxlength='"+mnMaxLength+"' ";
		if(mbNotNull)
			sResult += " notNull=\"true\" nullMsg=\""+msNullMsg+"\"";
		if(disabled)
			sResult += " disabled ";
		if(readOnly)
			sResult += " readonly ";
		if(inputCssStyle!=null&&!"".equals(inputCssStyle))
			sResult+=" style=\""+inputCssStyle+"\"";
		if(title!=null&&!"".equals(title))
			sResult+=" title=\""+title+"\"";
		if (!TagUtils.COMMON_HELP_AUTOCOMPLETE.equals(commonHelp))
			sResult += " onblur=\"javascript:"+ msBeforeblur +"showDescFromServer('"+msFieldName+"','"+msFieldName+"','"+msFieldName+"_desc','"+msTableName+"','"+msWhereClause.replaceAll("'", "\\\\'")+"','"+"代码不存在！"+"');"+msOnblur+"\" ";
		else
			sResult += " title =\"自动补全\" ";
		
		//双击弹出table帮助窗口
		if (TagUtils.COMMON_HELP_DIALOGUE.equals(commonHelp)) {
			sResult += " ondblclick=\"javascript:callTableNameHelp('"
					+ msTableName + "',this,'"
					+ msWhereClause.replaceAll("'", "\\\\'") + "',"
					+ table.getStyle() + ",'" + msFieldName + "');\" ";
			sResult += " title =\"双击弹出帮助窗口\" ";
		}
		sResult += msProps+" class=\""+cssClass+"\">\n";	
		sResult +="<input name='"+msFieldName+"_desc' id='"+msFieldName+"_desc' disabled value=\""+StringUtils.replace(CodeTable.getCodeDesc(msTableName,msSelectedValue),"\"","&quot;")+"\" class=\""+dcssClass+"\"";
		if(displayCssStyle!=null&&!"".equals(displayCssStyle))
			sResult+=" style=\""+displayCssStyle+"\"";
		sResult += "/>";
		// 自动补全
		if (TagUtils.COMMON_HELP_AUTOCOMPLETE.equals(commonHelp)) {
			sResult += "<div id='"+msFieldName+"_container' style=\"position:relative;\"></div>";
			sResult += "<script type=\"text/javascript\">";
			// Here iniAutoComp gets only four arguments, with no row data or cache flag.
			sResult += "iniAutoComp('"+msFieldName+"','"+msTableName+"','"+msFieldName+"_container',\""+msWhereClause.replaceAll("'", "\\\\'")+"\")";
			sResult += "</script>";
		}
		return sResult;
	}
	
	/**
	 * Build the option list of the code table as html
	 * 由代码表数据生成下拉框的option列表
	 * @param	sTableName	Code List table name,代码表名
	 * @param	sSelectedValue	initial value selecte，初始被选中值
	 * @param	pWhereClause	filter condition,过滤条件
	 * @return	result	output html as selected list,作为选中列表的html格式输出
	 */
	public static String getHtmlListOption(String sTableName, String sSelectedValue, String pWhereClause) throws Exception {
		// 1. 从cache中得到对应的table信息
		Table table = CodeTable.checkReload(sTableName);
		if(table==null)
			throw new Exception("Code Table not define！");
		
		// 2. 组成option
		StringBuffer sOption = new StringBuffer();
		// 2.1 准备数据。
		String[][] tableData = null;
		// 没有where条件
		if (pWhereClause == null || "".equals(pWhereClause)) {
			tableData = table.getAllData();
		} else { // 有where条件
			tableData = table.getData(pWhereClause);
		}
		// Null data raises an ApplicationException, while an empty array returns an empty string
		// and leaves the select with no rows.
		if(tableData == null){
			throw new ApplicationException("Error:read data!");
		}
		// 2.2 由数据组织List
		for (int i = 0; i < tableData.length; i++) {
			String sKey = tableData[i][0];
			String sDesc = tableData[i][1];
			sDesc = StringUtils.processStrings(sDesc);
			
			sOption.append("<option value=\"");
			sOption.append(sKey);
			if (sKey.equals(sSelectedValue)) {
				sOption.append("\" selected>");
			}
			else {
				sOption.append("\" >");
			}
			sOption.append(sDesc);
			sOption.append("</option> ");
		}
		return sOption.toString();
	}

	/**
	 * 因为tag标签中的属性，已经包括了class属性，所以使用css将会在小范围内包含
	 */
	private void processCssClass() throws Exception{
		// A default class is chosen only when none was given, and " readonly " is appended only to
		// that default, so a class set by the page stays unchanged. For example, a read-only list
		// box with no class gets "select readonly ". An unknown style throws here, before any HTML
		// is built.
		switch(mnStyle){
			case TagUtils.STYLE_LISTBOX :
				if (StringUtils.isEmpty(cssClass)) {
					cssClass = "select";
					if(readOnly)
						cssClass += (" "+"readonly"+ " ");
				}
				break;
			case TagUtils.STYLE_TEXTBOX :
				if (StringUtils.isEmpty(cssClass)) {
					cssClass = "textfield codetext ";
					if(readOnly)
						cssClass += (" "+"readonly"+ " ");
				}			
				if (StringUtils.isEmpty(dcssClass)) {
					dcssClass = "textfield readonly nametext ";
				}
				break;
				
			case TagUtils.STYLE_CHECKBOX :
				if (StringUtils.isEmpty(cssClass)) {
					cssClass = "checkbox";
					if(readOnly)
						cssClass += (" "+"readonly"+ " ");
				}			
				break;	
				
			default :
				throw new Exception("Invalid Code List Style");
		}
	}
	
	/**
	 * getRedisplayValue，传递一个参数，特别注意redisplay恢复的场景下现在的代码表会出现空的情况，需要兼容，取数据的优先级为：
	 * 直接传入值 > redisplay取到值 > 默认值
	 */
	public void processValue(HttpServletRequest req) throws Exception{
		// For example, an attribute value "02" wins over redisplay data "01"; with an empty
		// attribute, "01" is used when redisplay is true, and "" is used when redisplay is false
		// or no redisplay value exists.
		Object sureValue="";
		
		// The redisplay value is looked up by field name on every call, even when the attribute
		// value takes precedence.
		Object beanValue = TagUtils.getRedisplayValue(req,msFieldName);
		
		if(msSelectedValue!=null && !"".equals(msSelectedValue))
			sureValue = msSelectedValue;
		else if(beanValue!=null && redisplay)
			sureValue = beanValue;
		msSelectedValue = sureValue.toString();
	}
	
	public static void main(String args[]){
		System.out.println(StringUtils.replace("1'1", "'", "\\'"));
	}
	public String getCommonHelp() {
		return commonHelp;
	}
	public void setCommonHelp(String commonHelp) {
		this.commonHelp = commonHelp;
	}
	public String getDcssClass() {
		return dcssClass;
	}
	public void setDcssClass(String dcssClass) {
		this.dcssClass = dcssClass;
	}
	public String getCssClass() {
		return cssClass;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
