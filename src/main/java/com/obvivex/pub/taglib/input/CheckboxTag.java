/*
 * Renders a checkbox input whose checked state is worked out per request. An explicit checkedValue
 * is compared with the box's own value, and when none is given, the request's redisplay value for
 * the field's name is used instead. processChecked runs after InputTag.processValue, so the value
 * attribute it compares against has already been filled.
 */
package com.obvivex.pub.taglib.input;

import com.obvivex.pub.taglib.TagUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Title:复选框tag
 * </p>
 * <p>
 * Description: 具体提供checkbox功能的input标签,这里的checkedValue属性和radio里面的相同，都
 * 用来表示、决定是否选中用的
 * </p>
 * 
 */

public class CheckboxTag extends InputTag {

	private static final long serialVersionUID = -5501760711387190386L;

	/**
	 * The page-set value that marks this box as checked; null is stored as "".
	 */
	private Object checkedValue;

	public void setCheckedValue(Object checkedValue) throws ClassCastException {
		if (checkedValue == null) {
			//重置checkedValue为空字符
			checkedValue = "";
		}

		this.checkedValue = checkedValue;

	}

	@Override
	protected String getOutHtml() throws Exception {
		// The type is forced here, so a type attribute given by the page is overwritten.
		addAttribute("type", "checkbox");
		return TagUtils.getInput(getAttributes());

	}

	/**
	 * 默认的是checked=""，必须要用户去设置这个值，很不好，所以在这里设置这个值更好
	 * 
	 * @param req
	 *            HttpServletRequest
	 */
	@Override
	protected void processChecked(HttpServletRequest req) {
		// 已选中的下拉框的值或复选框中选中的值
		Object beanValue = TagUtils.getRedisplayValue(req, (String) getAttribute("name"));
		// 回显值只用于本次输出，不改变页面设置的checkedValue
		Object checkedValue = this.checkedValue;

		// 当checkedValue为null或""时，且为重新显示页面，则采用已选中的下拉框的值或复选框中选中的值
		if ((checkedValue == null || "".equals(checkedValue)) && redisplay) {
			// Only the local copy is replaced, so a reused tag still starts from the page's
			// checkedValue.
			checkedValue = beanValue;
		}

		if (checkedValue != null) {
			// When checkedValue is still null (no redisplay value), the checked attribute from
			// setChecked is left as it was.
			if (checkedValue.toString().equals(getAttribute("value").toString())) {
				addAttribute("checked", "true");
			} else {
				removeAttribute("checked");
			}
		}

	}

}
