/*
 * Renders a hyperlink: doStartTag resolves "$" attributes and writes the start tag. doEndTag
 * writes the buffered body, with its own "$" expressions resolved, and then the end tag. The tag
 * skips the base input pipeline, so no value, class or handler hooks run. It also acts as a
 * ValueObjectContainer for nested tags by passing on its parent's value object.
 */
package com.obvivex.pub.taglib.input;

import com.obvivex.pub.taglib.TagUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

/**
 * 
 * <p>
 * Title: 超链接TAG
 * </p>
 * <p>
 * Description: 具体的提供超链接功能Tag
 * </p>
 * 
 */

public class LinkTag extends InputTag implements ValueObjectContainer {

	private static final long serialVersionUID = -5353107211974673081L;
	/**
	 * 从父标签取得的值对象
	 */
	public Object valueObject = null;

	public void setHref(String href) {
		// A null href leaves any earlier href in place.
		if (href != null) {
			addAttribute("href", href);
		}
	}

	public void setTarget(String target) {
		addAttribute("target", target);
	}

	/**
	 * 要处理链接实际地址的动态取值问题
	 * 
	 * @return
	 * @throws javax.servlet.jsp.JspException
	 */
	@Override
	public int doStartTag() throws JspException {
		try {
			// 处理所有动态属性
			processDynaAttrAll();

			JspWriter out = pageContext.getOut();
			String outHtml = getOutHtml();
			out.print(outHtml);

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new JspTagException(ex.getMessage());
		}
		// EVAL_BODY_TAG makes the container buffer the body so doEndTag can rewrite it.
		return EVAL_BODY_TAG;
	}

	/**
	 * 输出标签体，并在其后输出link结束标签
	 * 
	 * @throws javax.servlet.jsp.JspException
	 * @return int
	 */
	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			// An absent or empty body writes nothing before the end tag.
			if ((getBodyContent() != null) && (!getBodyContent().getString().equals(""))) {
				out.println(processDynaAttribute(getBodyContent().getString()).toString());
			}

			out.println(TagUtils.getLinkEnd());

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new JspTagException(ex.getMessage());
		}
		return EVAL_PAGE;
	}

	// ////////////////////////////////////////////////////////////////////
	// 下面的两个ValueObject的方法用于从父标签取值对象
	// ////////////////////////////////////////////////////////////////////

	@Override
	public void setValueObject(Object valueObject) {
		// 这个方法不用处理，只是用getValueObject方法！！
	}

	/**
	 * Each call asks the parent again and caches the answer. With no parent, the last cached
	 * object, initially null, is returned. A parent that is not a container gives null.
	 */
	@Override
	public Object getValueObject() {
		try {
			if (getParent() != null) {
				this.valueObject = ((ValueObjectContainer) this.getParent()).getValueObject();
			}
		} catch (Exception ex) {
			return null;
		}
		return this.valueObject;
	}

	/**
	 * 获得输出final的html文本
	 * 
	 * @return String
	 * @throws Exception
	 */
	@Override
	protected String getOutHtml() throws Exception {
		return TagUtils.getLinkStart(getAttributes());
	}

}
