package com.obvivex.pub.taglib.input;

import com.obvivex.pub.taglib.TagUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title:隐藏输入域tag
 * </p>
 * <p>
 * Description: 具体提供隐藏输入域功能
 * </p>
 * 
 */

public class HiddenTag extends InputTag {

	private static final long serialVersionUID = -6316772715413436137L;

	/**
	 * 获得输出final的html文本
	 * 
	 * @return String
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected String getOutHtml() throws Exception {
		// Only type, id, name and value are written. Class, handlers, disabled and the rest are
		// never output for a hidden field.
		Map<String, Object> hiddenAttributes = new HashMap<String, Object>();
		hiddenAttributes.put("type", "hidden");

		if (getAttribute("id") != null) {
			hiddenAttributes.put("id", getAttribute("id"));
		}
		if (getAttribute("name") != null) {
			hiddenAttributes.put("name", getAttribute("name"));
		}
		if (getAttribute("value") != null) {
			hiddenAttributes.put("value", getAttribute("value"));
		}

		return TagUtils.getInput(hiddenAttributes);
	}

}
