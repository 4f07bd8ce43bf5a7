/*
 * Builds HTML fragments as strings for the JSP tag library. Most builders take a Map of attributes
 * and write each entry as key="value" with the value HTML-escaped; getDateOutput also appends a
 * picker button, and getSelect turns an Iterator under "dataSrc" into option elements. Option
 * values and text come from $-delimited templates that getSubTypeValueStr expands through
 * getSubTabCellValue and BeanUtils. The constants provide default CSS classes, JavaScript
 * check-call strings and user messages.
 */
package com.obvivex.pub.taglib;

import com.obvivex.pub.utils.BeanUtils;
import com.obvivex.pub.utils.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * Utility methods for the tag library.
 */
public class TagUtils {
	
	/**
	 * The CHECK_* and *_FORMAT strings are JavaScript call expressions held as text; the min/max
	 * variants pass the value kind as a quoted argument.
	 */
	public static final String CHECK_NONE = "";
	
	public static final String CHECK_MINVALUE = "validateMinValue('value')";
	public static final String CHECK_DATE_MINVALUE = "validateMinValue('date')";
	public static final String CHECK_NUMBER_MINVALUE = "validateMinValue('number')";
	public static final String CHECK_CURRENCY_MINVALUE = "validateMinValue('currency')";
		
	public static final String CHECK_MAXVALUE = "validateMaxValue('value')";
	public static final String CHECK_DATE_MAXVALUE = "validateMaxValue('date')";
	public static final String CHECK_NUMBER_MAXVALUE = "validateMaxValue('number')";
	public static final String CHECK_CURRENCY_MAXVALUE = "validateMaxValue('currency')";
	
	public static final String CHECK_DATE       = "validateDate()";
	public static final String CHECK_NUMBER     = "validateFloat()";
	public static final String CHECK_CURRENCY   = "validateCurrency()";
	
	public static final String DATE_FORMAT      = "setDateFormat()";
	public static final String NUMBER_FORMAT    = "setNumberFormat()";
	public static final String CURRENCY_FORMAT  = "setCurrencyFormat()";
	
	public static final String PROCESS_CURRENCY = "processCurrency()";
	public static final String CHECK_NOT_NULL = "checkNotNull()";
	
	
	
	
	/**
	 * The date and time defaults use %-tokens; getDateOutput looks for "%h" in a format to decide
	 * whether the picker also shows time, so a format joining both defaults turns on the time
	 * flag.
	 */
	public static final String DEFAULT_DATE_FORMAT = "%Y-%M-%D";
	public static final String DEFAULT_TIME_FORMAT = "%h:%m:%s";
	/**
	 * Unlike the two formats above, this one uses java.text-style letters.
	 */
	public static final String DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	public static final String TEXT_IN = "in";
	public static final String TEXT_OUT = "out";
	
	public static final String BUTTON_TYPE_SUBMIT = "submit";
	public static final String BUTTON_TYPE_CONFIRM = "confirm";
	public static final String BUTTON_TYPE_CANCEL = "cancel";
	public static final String BUTTON_TYPE_RESET = "reset";
	
	
	public static final String NULL_MSG_TEXT = "文本不可以为空！";
	public static final String MIN_MSG_VALUE = "输入值不可以小于最小值！";
	public static final String MAX_MSG_VALUE = "输入值不可以大于最大值！";
	public static final String NULL_MSG_DATE = "日期不可以为空！";
	public static final String NULL_MSG_CURRENCY = "货币不可以为空！";
	public static final String NULL_MSG_NUMBER = "数字不可以为空！";
	public static final String NULL_MSG_VALUE = "输入值不可以为空！";
	
	
	public static final String TEXT_DCSSCLASS = "textfield";
	public static final String TEXT_DCSSCLASS_CODE = " codetext ";
	public static final String DCSSCLASS_READONLY = " readonly ";
	public static final String TEXT_DCSSCLASS_NAME = " nametext ";
	
	public static final String TEXT_RO_DCSSCLASS = "textfield readonly";
	public static final String TEXTAREA_DCSSCLASS = "multi-textfield";
	
	public static final String TEXTAREA_RO_DCSSCLASS = "multi-textfield readonly";
   	
	public static final String TEXTAREA_DCOLS = "30";
	public static final String TEXTAREA_DROWS = "5";
	
	
	public static final String SELECT_DCSSCLASS = "select";
	
	public static final String CHECKBOX_DCSSCLASS = "checkbox";
	
	public static final String SELECT_START_DSPAN = "";
	
	public static final String SELECT_END_DSPAN = "";
	
	public static final String SELECT_DSTYLE =
		""; 
	
	public static final String BUTTON_DCLASS = "button";
	/**
	 * The same class name that getDateOutput writes literally on the picker button.
	 */
	public static final String BUTTON_DATE_DCSSCLASS = "Wdatebtn";

	/**
	 * date 使用 picker的date 控件样式
	 */
	public static final String DATE_DCSSCLASS = "textfield datetext";
	public static final String DATE_NOPICKER_DCSSCLASS = "textfield datetext_nopicker";
	
		
	/**
	 * Delimiter for property placeholders in getSubTypeValueStr and isParam, e.g. "$code$".
	 */
	protected static final String SPLIT_STR = "$";

	public static final String NOT_FOUND_MESSAGE = "代码不存在！";
	
	public static final int STYLE_LISTBOX = 1;
	public static final int STYLE_TEXTBOX = 2;
	public static final int STYLE_CHECKBOX = 3;
	
	public static final String NEED_CACHE_ALL = "2";
	public static final String NEED_CACHE_ONE_RECORD = "1";
	public static final String NEED_CACHE_NONE = "0";

	public static final String COMMON_HELP_DIALOGUE = "1";
	public static final String COMMON_HELP_AUTOCOMPLETE = "2";
	
	public static final String STYLE_ID = "1";
	public static final String STYLE_CODE = "2";
	
	public static final String CODE_TABLE_CACHE_NAME = "CODE_TABLE";
	public static final String CODE_TABLE_CACHE_SPLIT = "__";
	
	public static final String COMMON_HELP_DIALOGUE_TITLE = "双击弹出帮助窗口";
	public static final String COMMON_HELP_AUTOCOMPLETE_TITLE = "自动补全";
	
	
	public static final String WORD_LENGTH__UTF8 = "3"; 
	
	public static final String SELECT__ALL_OPTION_ALL = "所有"; 
	public static final String SELECT_NULL_OPTION_PLEASE_SELECT = "请选择"; 
	
	/**
	 * init input restiction
	 * @param attributes
	 */
	public static String getInput(Map attributes) {
		// The map must not be null, since it is read before any null check. For trans "percent" or
		// "currency", a hidden input is emitted first that carries originalName and originalValue.
		String result = "";
		if(attributes.get("trans") != null 
			&& (
				((String)attributes.get("trans")).equals("percent")
				|| ((String)attributes.get("trans")).equals("currency")
			)
		){
			result = "<input type=\"hidden\" name=\"" 
					+ escapeHtml((String)attributes.get("originalName")) 
					+ "\""
					+ " value=\""
					+ escapeHtml((String)attributes.get("originalValue"))
					+ "\" >";
		}
		
		result += "<input ";

		Set set = null;
		Iterator iter = null;
		Object key = null;

		set = attributes.keySet();
		if (set != null) {
			iter = set.iterator();
			while (iter.hasNext()) {
				key = iter.next();
				// Every key is written, including "trans" itself; a missing value renders as
				// "null" because escapeHtml uses String.valueOf.
				result += (String) key + "=\"" + escapeHtml(attributes.get(key)) + "\" ";
			}
		}
		if(attributes.get("trans") != null 
				&& ((String)attributes.get("trans")).equals("percent")
		){
			// Percent inputs get a literal "%" after the tag, e.g. <input ... >%.
			result += ">%";
		}
		else{
			result += ">";
		}
		return result;
	}
	
	/**
	 * init date input style, add date picker
	 * @param attributes
	 * @return
	 */
	public static String getDateOutput(Map attributes) {
		String result = "";

		result += "<input ";

		Set set = null;
		Iterator iter = null;
		Object key = null;
		
		if(attributes!=null){
			set = attributes.keySet();
			if (set != null) {
				iter = set.iterator();
				while (iter.hasNext()) {
					key = iter.next();
					result += (String) key + "=\"" + escapeHtml(attributes.get(key)) + "\" ";
				}
			}
		}

		result += ">";
		
		// The button is shown when datePicker is absent or "true" in any case. Disabled and
		// readOnly hide it only when their value equals the String "true" exactly, so a Boolean
		// TRUE does not hide it.
		if(
			// check include picker
			(attributes.get("datePicker")==null 
				||"true".equalsIgnoreCase(attributes.get("datePicker").toString())
			)
			// check is disabled
			&& (attributes.get("disabled") == null 
				|| !"true".equals(attributes.get("disabled"))
			)
			// check is read only
			&& (attributes.get("readOnly") == null 
				|| !"true".equals(attributes.get("readOnly"))
			)
		){
			result += "<input type='button' class='Wdatebtn'";
			if(
					attributes.get("format") != null 
					&& attributes.get("format").toString().indexOf("%h") >= 0 
			){
				// The name and format are JS-escaped and then HTML-escaped because the browser
				// first decodes the single-quoted onclick attribute and then parses the JavaScript
				// string. A format such as "%Y-%M-%D %h:%m" contains "%h", so true is passed as a
				// third argument.
				result += " onclick ='new WdatePicker(\"" 
						+ escapeHtml(escapeJs(attributes.get("name"))) + "\",\"" 
						+ escapeHtml(escapeJs(attributes.get("format"))) 
						+ "\",true)' >";
			}
			else{
				result += " onclick ='new WdatePicker(\"" 
						+ escapeHtml(escapeJs(attributes.get("name"))) + "\",\"" 
						+ escapeHtml(escapeJs(attributes.get("format"))) 
						+ "\")' >";
			}
		}

		return result;
	}

	/**
	 * start textarea
	 * @param attributes
	 * @return
	 */
	public static String getTextareaStart(Map attributes) {
		String result = "<textarea ";

		Set set = null;
		Iterator iter = null;
		Object key = null;

		if(attributes!=null){
			set = attributes.keySet();
			if (set != null) {
				iter = set.iterator();
				while (iter.hasNext()) {
					key = iter.next();
					result += (String) key + "=\"" + escapeHtml(attributes.get(key)) + "\" ";
				}
			}
		}

		result += ">";

		return result;
	}
	
	/**
	 * end textarea
	 * @return
	 */
	public static String getTextareaEnd() {
		return "</textarea>";
	}
	
	/**
	 * start function link
	 * @param attributes
	 * @return
	 */
	public static String getLinkStart(Map attributes) {
		String result = "<a ";

		Set set = null;
		Iterator iter = null;
		Object key = null;

		if(attributes!=null){
			set = attributes.keySet();
			if (set != null) {
				iter = set.iterator();
				while (iter.hasNext()) {
					key = iter.next();
					result += (String) key + "=\"" + escapeHtml(attributes.get(key)) + "\" ";
				}
			}
		}

		result += ">";

		return result;
	}
	
	public static String getSecLinkStart(Map attributes) {
		String result = "<a ";

		Set set = null;
		Iterator iter = null;
		Object key = null;

		if(attributes!=null){
			set = attributes.keySet();
			if (set != null) {
				iter = set.iterator();
				while (iter.hasNext()) {
					key = iter.next();
					result += (String) key + "=\"" + escapeHtml(attributes.get(key)) + "\" ";
				}
			}
		}
		
		// Appended after the caller's attributes: hovering disables the link and replaces its
		// onclick with an alert, and leaving the link re-enables it.
		result += 
			"onmouseover=\"this.disabled=true;" +
			"this.onclick=function(){alert('无权限访问该链接！');return false};\"" +
			"onmouseout=\"this.disabled=false\"";

		result += ">";

		return result;
	}

	/**
	 * end function link
	 * @return
	 */
	public static String getLinkEnd() {
		return "</a>";
	}
	
	/**
	 * output the value directly
	 * @param attributes
	 * @return
	 */
	public static String getOutput(Map attributes) {
		// The value is returned through toString without escaping; an absent value gives "".
		String result = "";

		if(attributes.get("value") != null ){
			result = attributes.get("value").toString();
		}
		
		return result;
	}
	
	/**
	 * 获取SELECT控件.
	 * 
	 * @param attributes
	 *            Map
	 * @return String
	 */
	public static String getSelect(Map attributes) throws JspException {
		StringBuffer result = new StringBuffer();

		// start
		result.append(SELECT_START_DSPAN);

		result.append("<select ");

		Set set = null;
		Iterator iter = null;
		Object key = null;

		if(attributes != null ){
			set = attributes.keySet();
			if (set != null) {
				iter = set.iterator();
				while (iter.hasNext()) {
					key = iter.next();
					String strKey = (String) key;
					// These five keys control rendering and are never copied as attributes.
					// Disabled and readOnly add markup only when their value equals "true"; any
					// other value drops them silently.
					if (strKey.equals("optionValue")
							|| strKey.equals("optionText")
							|| strKey.equals("dataSrc")
							|| strKey.equals("disabled")
							|| strKey.equals("readOnly")) {
						if (strKey.equals("disabled")
								&& attributes.get(key).equals("true")) {

							result.append(" disabled ");

						} else if (strKey.equals("readOnly")
								&& attributes.get(key).equals("true")) {

							// The readOnly branch blocks activation and focus through script
							// handlers as well as the attribute.
							result
									.append(" readOnly=\"true\" "
											+ "onbeforeactivate=\"return false\" "
											+ "onfocus=\"this.blur()\" "
											+ "onmouseover=\"this.setCapture()\" "
											+ "onmouseout=\"this.releaseCapture()\" ");

						}
					} else {
						// The "value" key is not excluded, so it also appears as an attribute on
						// the select element.
						result.append((String) key + "=\""
								+ escapeHtml(attributes.get(key)) + "\" ");
					}
				}
			}
		}

		// end
		result.append(SELECT_DSTYLE + " >\n");

		// dataSrc is an Iterator and is consumed here, so the same map cannot render its options a
		// second time.
		Iterator dataSrc = (Iterator) attributes.get("dataSrc");
		String optionValue = (String) attributes.get("optionValue");
		String optionText = (String) attributes.get("optionText");

		if (dataSrc != null) {
			
			// 代码表编辑栏是否允许为空
			if (attributes.get("nullOption") != null) {
				// The empty option comes first, then the "all" option, then the data rows.
				result.append("<option value=\"\" >");
				result.append(escapeHtml((String)attributes.get("nullOption")));
				result.append("</option>\n");
			}
			
			// 是否允许显示 '所有' 项
			if (attributes.get("allOption") != null) {
				result.append("<option value=\"all\" ");
				if(attributes.get("value") != null 
					&& attributes.get("value").toString().equals("all")
				){
					// An "all" option is selected when value is "all"; a data row whose value is
					// also "all" would be selected as well.
					result.append("selected ");
				}
				result.append(">");
				result.append(escapeHtml((String)attributes.get("allOption")));
				result.append("</option>\n");
			}

			while (dataSrc.hasNext()) {
				result.append("<option value=\"");

				Object dataObj = dataSrc.next();

				// A null property result becomes "" through Objects.toString, so a row with no
				// value renders as value="".
				String opValue = Objects.toString(getSubTypeValueStr(dataObj, optionValue), "");

				result.append(escapeHtml(opValue));
				result.append("\" ");

				// Selection compares value.toString() with the expanded option value, so an
				// Integer 5 matches the option "5".
				if(attributes.get("value") != null 
					&& attributes.get("value").toString().equals(opValue)
				){
					result.append("selected ");
				}
				
				result.append(">");

				result.append(escapeHtml(Objects.toString(getSubTypeValueStr(dataObj, optionText), "")));

				result.append("</option>\n");
			}
		}

		result.append("</select>");
		// end
		result.append(SELECT_END_DSPAN);

		return result.toString();
	}

	/**
	 * The file path is inserted without escaping.
	 */
	public static String getIncludeJS(String file) {
		return "<script language=\"javascript\" src=\"" + file
				+ "\"></script>";
	}

	
	
	/**
	 * 获取子类型的值.
	 * @param obj 对象
	 * @param value 以$隔开的值
	 * @return Object
	 * @throws JspException 异常
	 */
	public static Object getSubTypeValueStr(Object obj, String value)
			throws JspException {

		// The template mixes literal text and $name$ placeholders. For "$code$-$name$" on a bean
		// with code "01" and name "Cash", the loop appends "", then "01", then "-", then "Cash",
		// and returns "01-Cash". Text with no $ is copied literally, so "code" yields "code"
		// rather than a property value.
		StringBuffer resultBuffer = new StringBuffer("");

		String typeValueStr = value;

		int splitIndex;

		String arg = "";

		try {

			if (obj == null) {

				// With no object, getSubTabCellValue returns the template itself, so the raw
				// template becomes the result.
				resultBuffer.append(getSubTabCellValue(obj, typeValueStr));

			} else {
				
				if (!StringUtils.isNullOrEmpty(typeValueStr)) {
					//参数型下拉
					if (TagUtils.isParam(value)) {
						// A template that is exactly one placeholder, such as "$code$", returns
						// the property value as is, without converting it to a String.
						return getSubTabCellValue(obj, value.substring(1,
								value.length() - 1));
					}

					while (typeValueStr.length() > 0) {
						splitIndex = typeValueStr.indexOf(TagUtils.SPLIT_STR);

						if (splitIndex != -1) {

							resultBuffer.append(typeValueStr.substring(0, splitIndex));

							typeValueStr = typeValueStr.substring(splitIndex + 1);

							splitIndex = typeValueStr.indexOf(TagUtils.SPLIT_STR);

							// An unpaired $ is dropped: "a$b" appends "a", finds no closing $, and
							// then copies "b" on the next pass, giving "ab".
							if (splitIndex != -1) {

								arg = typeValueStr.substring(0, splitIndex);

								typeValueStr = typeValueStr.substring(splitIndex + 1);

								resultBuffer.append(Objects.toString(getSubTabCellValue(obj, arg), ""));

							}
						} else {
							resultBuffer.append(typeValueStr);

							typeValueStr = "";
						}
					}
				}

			}

		} catch (Exception ex) {
			// Any failure, including a JspException from getSubTabCellValue, is wrapped in a new
			// JspException.
			throw new JspException(ex);
		}

		return resultBuffer.toString();

	}

	
	/**
	 * 获取单元格的值.
	 * @param object 对象
	 * @param value 名称
	 * @return Object
	 * @throws JspException 异常
	 */
	public static Object getSubTabCellValue(Object object, String value)
			throws JspException {

		Object results = null;

		try {

			// A null object returns the name itself, and an empty or null name returns "";
			// otherwise the name is read as a bean property path through BeanUtils.
			if (object == null) {
				results = value;
			} else if (StringUtils.isNullOrEmpty(value)) {
				results = "";
			} else {
				results = BeanUtils.getProperty(object, value);

			}

			return results;
		} catch (Exception ex) {
			throw new JspException(ex);
		}

	}
	
	/**
	 * 获得回显值
	 * @param req request
	 * @param name 元素名
	 * @return Object
	 */
	public static Object getRedisplayValue(HttpServletRequest req, String name) {
		// A request attribute takes precedence over a request parameter of the same name, so a
		// value set by server code overrides what the user submitted.
		Object beanValue = req.getAttribute(name);
		if (beanValue == null) {
			beanValue = req.getParameter(name);
		}
		return beanValue;
	}
	
	public static boolean isParam(String param) {
		// True only when the string starts with $ and its second $ is the last character: "$a$"
		// and "$$" are true; "$", "a$b$" and "$a$b$" are false. The argument must not be null.
		int firstIndex = param.indexOf(TagUtils.SPLIT_STR);
		int lastIndex = 0;
		if (firstIndex == 0) {
			lastIndex = param.indexOf(SPLIT_STR, 1);
			if (lastIndex + 1 == param.length()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Escapes the five characters that can end or break out of an HTML attribute or text; a null
	 * value becomes the text "null".
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			// Each character is handled once, so the backslash added here is never escaped a
			// second time.
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
}
