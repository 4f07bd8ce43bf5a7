/*
 * Renders a form button as an input element whose HTML type comes from setType and whose onclick
 * can be wrapped in a client-side non-empty check. The tag's attributes are set by the page, then
 * rewritten by the hooks that InputTag.doStartTag calls (processValue, processCssClass,
 * processOnclick) before TagUtils.getInput turns the map into markup.
 */
package com.obvivex.pub.taglib.input;

import com.obvivex.pub.taglib.TagUtils;
import com.obvivex.pub.utils.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * <p>
 * Title: 提交按钮tag
 * </p>
 * <p>
 * Description: 具体提供form提交功能的button
 * </p>
 * 
 */

public class ButtonTag extends InputTag {

	private static final long serialVersionUID = 3353787011971757604L;
	/**
	 * true为需要检验表单的各输入域非空，false为不需要检验
	 */
	private boolean checkNotNull = false;

	/**
	 * 表单验证脚本
	 */
	@Override
	protected void processOnclick() {

		// The handler is built from three pieces: an optional guard prefix, the page's own
		// onclick, and the guard's closing text. For example, with checkNotNull true and onclick
		// "save()" the result is "if(checkNotNull()){save();}else {return false;}".
		String wholeOnclick = "";
		String endBracket = "";
		String onclick = "";

		// add onclick
		if (this.isCheckNotNull()) {
			// 验证表单不能为空
			wholeOnclick += "if(checkNotNull()){";
			endBracket = "}else {return false;}";
		}

		onclick = (String) getAttribute("onclick");
		if (!StringUtils.isNullOrEmpty(onclick)) {
			// A trailing ";" is added when the handler does not already end with one, so the
			// closing bracket always follows a complete statement.
			if (onclick.lastIndexOf(";") != onclick.length() - 1) {
				onclick = onclick.trim() + ";";
			}
			wholeOnclick += onclick;
		}

		wholeOnclick += endBracket;

		// When there is neither a guard nor a page handler, the string stays empty and no onclick
		// attribute is written.
		if (!StringUtils.isNullOrEmpty(wholeOnclick)) {
			addAttribute("onclick", wholeOnclick);
		}
	}

	/**
	 * Only submit, reset, confirm and cancel are accepted, and any other type throws. Confirm and
	 * cancel both render as a plain "button". The default label is only added when no value
	 * attribute exists yet.
	 */
	public void setType(String type) throws Exception {

		String buttonType = null;

		if ("submit".equalsIgnoreCase(type)) {
			// 表单提交按钮

			buttonType = "submit";
			// 需要把value设为submit
			if (getAttribute("value") == null) {
				addAttribute("value", "submit");
			}
		} else if ("reset".equalsIgnoreCase(type)) {
			// 表单重置按钮

			buttonType = "reset";
			// 需要把value设为reset
			if (getAttribute("value") == null) {
				addAttribute("value", "reset");
			}
		} else if ("confirm".equalsIgnoreCase(type)) {

			buttonType = "button";
			// 需要把value设为confirm
			if (getAttribute("value") == null) {
				addAttribute("value", "confirm");
			}
		} else if ("cancel".equalsIgnoreCase(type)) {

			buttonType = "button";
			// 需要把value设为cancel
			if (getAttribute("value") == null) {
				addAttribute("value", "cancel");
			}
		} else {
			throw new Exception("Unknown type:" + type);
		}

		addAttribute("type", buttonType);
	}

	/**
	 * Only "true" or "false", in any case, change the flag; other text leaves the earlier setting
	 * unchanged. The value first goes through processDynaAttribute, so "$" expressions are
	 * resolved against the parent's value object.
	 */
	public void setCheckNull(Object checkNotNull) {
		Object objCheckNotNull = processDynaAttribute(checkNotNull);
		if (objCheckNotNull != null) {
			String strCheckNotNull = objCheckNotNull.toString();
			if (strCheckNotNull.equalsIgnoreCase("true")) {
				this.checkNotNull = true;
			}
			if (strCheckNotNull.equalsIgnoreCase("false")) {
				this.checkNotNull = false;
			}
		}
	}

	/**
	 * @return Returns the checkNotNull.
	 */
	public boolean isCheckNotNull() {
		return checkNotNull;
	}

	/**
	 * 获得输出final的html文本
	 * 
	 * @return String
	 * @throws java.lang.Exception
	 */
	@Override
	protected String getOutHtml() throws Exception {
		return TagUtils.getInput(getAttributes());
	}

	/**
	 * 处理输入框的值
	 */
	@Override
	protected void processValue(HttpServletRequest req) throws Exception {
		// Unlike the base processValue, a button never takes a redisplayed request value; a
		// missing value becomes "".
		String displayValue = "";
		if (getAttribute("value") != null) {
			displayValue = getAttribute("value").toString();
		}

		addAttribute("value", displayValue);
	}

	@Override
	protected void processCssClass() {
		// 没有设置输入框的cssclass，设置默认的cssclass
		if (getAttribute("class") == null) {
			// A class set by the page is kept.
			addAttribute("class", "button");
		}
	}

}
