/*
 * Base for the form tags: it keeps every HTML attribute in one map and renders it through a fixed
 * pipeline. Setters write the map, and doStartTag takes a snapshot of it. The hooks then run in a
 * set order, resolving "$" expressions against the parent ValueObjectContainer and filling in
 * value, class, handlers and checked state, and the subclass's getOutHtml prints the result.
 * setPageContext restores the snapshot, so a reused tag instance starts again from its page
 * attributes.
 */
package com.obvivex.pub.taglib.input;

import com.obvivex.pub.taglib.TagUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 
 * <p>
 * Title: 具体的每个Input tag的总基类
 * </p>
 * 
 */

public abstract class InputTag extends BodyTagSupport {

	private static final long serialVersionUID = -8905254063377981108L;

	/**
	 * 失去焦点文本对象前触发的事件
	 */
	protected String beforeblur;
	/**
	 * 失去焦点文本对象时触发的事件
	 */
	protected String onblur;

	/**
	 * 存放属性情况的容器
	 */
	private Map attributes = new HashMap();

	/**
	 * 页面设置的属性：容器复用标签实例时先恢复为这些属性，上次处理中算出的值不保留
	 */
	private Map pageAttributes = null;

	/**
	 * 默认需要重新回显的属性
	 */
	protected boolean redisplay = true;

	/**
	 * The attributes map is the single store: setters write it, the process hooks rewrite it, and
	 * getOutHtml reads it.
	 */
	protected void addAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	protected Object getAttribute(String name) {
		return attributes.get(name);
	}

	protected void removeAttribute(String name) {
		attributes.remove(name);
	}

	protected Map getAttributes() {
		return attributes;
	}

	/**
	 * Values that are not Strings, or Strings without "$", come back unchanged. Otherwise the
	 * parent must be a ValueObjectContainer, and any failure, including a missing or unsuitable
	 * parent, returns the original text.
	 */
	protected Object processDynaAttribute(Object attriValue) {
		if (!(attriValue instanceof String)) {
			return attriValue;
		}
		String stringValue = (String) attriValue;
		// 如果发现没有传参数标志，则不等访问容器立刻返回
		if (stringValue.indexOf("$") == -1) {
			return attriValue;
		}

		Object obj = null;
		try {
			obj = ((ValueObjectContainer) this.getParent()).getValueObject();
			return TagUtils.getSubTypeValueStr(obj, stringValue);
		} catch (Exception ex) {
			return attriValue;
		}
	}

	// 依次对应各个属性的setXxxx方法/////////////////////////////////

	public void setId(String id) {
		addAttribute("id", id);
	}

	/**
	 * This returns "" rather than null when no id is set; getName does the same.
	 */
	public String getId() {
		String reId = "";
		if (getAttribute("id") != null) {
			reId = (String) getAttribute("id");
		}
		return reId;
	}

	public void setName(String name) {
		addAttribute("name", name);
	}

	public String getName() {
		String reName = "";
		if (getAttribute("name") != null) {
			reName = (String) getAttribute("name");
		}
		return reName;
	}

	public void setValue(Object value) throws ClassCastException {
		if (value == null) {
			// 重置value为空字符
			value = "";
		}
		addAttribute("value", value);
	}

	/**
	 * "true", in any case, is stored as given; any other text removes the attribute, and null
	 * leaves it untouched. setReadOnly and setChecked follow the same rule.
	 */
	public void setNotNull(Object notNull) {
		Object objNotNull = processDynaAttribute(notNull);
		if (objNotNull != null) {
			String strNotNull = objNotNull.toString();
			if (strNotNull.equalsIgnoreCase("true")) {
				addAttribute("notNull", strNotNull);
			} else {
				attributes.remove("notNull");
			}
		}
	}

	public void setNotNull(boolean notNull) {
		if (notNull == true) {
			addAttribute("notNull", String.valueOf(notNull));
		} else {
			attributes.remove("notNull");
		}
	}

	public void setReadOnly(Object readOnly) {
		Object objReadOnly = processDynaAttribute(readOnly);
		if (objReadOnly != null) {
			String strReadOnly = objReadOnly.toString();
			if (strReadOnly.equalsIgnoreCase("true")) {
				addAttribute("readOnly", strReadOnly);
			} else {
				attributes.remove("readOnly");
			}
		}
	}

	public void setCssClass(String cssClass) {
		addAttribute("class", cssClass);
	}

	public void setMaxLength(Object maxLength) {
		Object objMaxLength = processDynaAttribute(maxLength);
		if (objMaxLength != null) {
			String strMaxLength = objMaxLength.toString();
			addAttribute("maxLength", strMaxLength);
		}
	}

	/**
	 * This does not resolve "$" itself, but processDynaAttrAll still resolves the stored string in
	 * doStartTag.
	 */
	public void setWordLength(Object wordLength) {
		if (wordLength != null) {
			String strWordLength = wordLength.toString();
			addAttribute("wordLength", strWordLength);
		}
	}

	public void setMaxLength(int maxLength) {
		addAttribute("maxLength", String.valueOf(maxLength));
	}

	/**
	 * beforeblur and onblur live in fields, not in the map, so processDynaAttrAll never sees them;
	 * they are resolved here instead.
	 */
	public void setBeforeBlur(String beforeBlur) {
		this.beforeblur = (String) processDynaAttribute(beforeBlur);
	}

	public void setOnBlur(String onblur) {
		this.onblur = (String) processDynaAttribute(onblur);
	}

	public void setNullMsg(String nullMsg) {
		addAttribute("nullMsg", nullMsg);
	}

	public void setRedisplay(Object redisplay) {
		Object objRedisplay = processDynaAttribute(redisplay);
		if (objRedisplay != null) {
			String strRedisplay = objRedisplay.toString();
			if (strRedisplay.equalsIgnoreCase("true")) {
				this.redisplay = true;
			}
			if (strRedisplay.equalsIgnoreCase("false")) {
				this.redisplay = false;
			}
		}
	}

	public void setRedisplay(boolean redisplay) {
		this.redisplay = redisplay;
	}

	public void setOnClick(String onclick) {
		addAttribute("onclick", onclick);
	}

	public void setOnDblClick(String ondblclick) {
		addAttribute("ondblclick", ondblclick);
	}

	public void setOnChange(String onChange) {
		addAttribute("onchange", onChange);
	}

	public void setDisabled(Object disabled) {
		Object objDisabled = processDynaAttribute(disabled);
		if (objDisabled != null) {
			String strDisabled = objDisabled.toString();
			if (strDisabled.equalsIgnoreCase("true")) {
				addAttribute("disabled", strDisabled);
			} else {
				// 设置为true可以，但是把属性设置为false不管用的，一定要从列表中永久移除
				attributes.remove("disabled");
			}
		}
	}

	public void setDisabled(boolean disabled) {
		if (disabled == true) {
			addAttribute("disabled", String.valueOf(disabled));
		} else {
			// 设置为true可以，但是把属性设置为false不管用的，一定要从列表中永久移除
			attributes.remove("disabled");
		}

	}

	public void setChecked(Object checked) {
		Object objChecked = processDynaAttribute(checked);
		if (objChecked != null) {
			String strChecked = objChecked.toString();
			if (strChecked.equalsIgnoreCase("true")) {
				addAttribute("checked", strChecked);
			} else {
				attributes.remove("checked");
			}
		}
	}

	public void setChecked(boolean checked) {
		if (checked == true) {
			addAttribute("checked", String.valueOf(checked));
		} else {
			attributes.remove("checked");
		}
	}

	/**
	 * 设置样式
	 * 
	 * @param cssStyle
	 *            String
	 */
	public void setCssStyle(String cssStyle) {
		addAttribute("style", cssStyle);
	}

	/**
	 * 设置title
	 * 
	 * @param title
	 *            String
	 */
	public void setTitle(String title) {
		addAttribute("title", title);
	}

	// 各个属性的setXxxx方法完成////////////////////////////////////////

	@Override
	public void setPageContext(PageContext pageContext) {
		// The snapshot is null on first use. On reuse it replaces values computed during the
		// previous run, such as a redisplayed value or a default class. The container then calls
		// the setters, which override it.
		super.setPageContext(pageContext);
		if (pageAttributes != null) {
			attributes.clear();
			attributes.putAll(pageAttributes);
		}
	}

	/**
	 * 开始执行
	 * 
	 * @throws javax.servlet.jsp.JspException
	 * @return int
	 */
	@Override
	public int doStartTag() throws JspException {
		try {
			// The snapshot is taken before any processing, so it holds only what the setters
			// stored.
			pageAttributes = new HashMap(attributes);

			// 做一些一般性处理

			HttpServletRequest req = (HttpServletRequest) pageContext
					.getRequest();

			// 动态属性动态值处理
			processDynaAttrAll();

			// 输入属性处理
			processNullMsg(req);
			processId();
			processName();
			// processValue must come before setDisplayValue and processChecked, which read the
			// value attribute. processValidateFunction comes before processOnblur, which wraps the
			// handler in the validation call.
			processValue(req);
			setDisplayValue(getAttribute("value"));
			processCssClass();
			processTranslate();

			// 做完一般性处理，后面再做输出时的统一处理
			processValueMsg(req);

			// 选项属性处理
			processOption(req);

			// 校验属性处理
			processValidateFunction();
			processOnblur();
			processOnclick();
			// 处理disabled
			processDisabled();

			// 选择性属性处理
			processChecked(req);

			// 显示长度属性处理
			processWordLength();

			pretreat();

			// 输出到客户端
			JspWriter out = pageContext.getOut();
			String outHtml = getOutHtml();
			out.print(outHtml);

		} catch (Exception ex) {
			// Any failure surfaces as a JspTagException carrying only the message.
			ex.printStackTrace();
			throw new JspTagException(ex.getMessage());
		}
		// The tag body is never evaluated for the input tags.
		return SKIP_BODY;
	}

	/**
	 * 结束执行
	 * 
	 * @throws javax.servlet.jsp.JspException
	 * @return int
	 */
	@Override
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/**
	 * 处理输入框的值，未设置值时采用请求中同名的回显数据
	 * 
	 * @param req
	 *            HttpServletRequest
	 */
	protected void processValue(HttpServletRequest req) throws Exception {
		// 设置输入框的值
		Object sureValue = "";
		// 优先选择已经设置的有效值，其次选择回显的值
		if (getAttribute("value") != null) {
			// For example, with no value set and a redisplay value of "abc", the field shows "abc"
			// when redisplay is true and "" when it is false.
			sureValue = getAttribute("value");
		} else {
			Object beanValue = TagUtils.getRedisplayValue(req,
					(String) getAttribute("name"));
			if ((beanValue != null) && (redisplay == true)) {
				sureValue = beanValue;
			}
		}
		addAttribute("value", sureValue);
	}

	/**
	 * 一次性进行整体处理本TAG所有动态属性
	 */
	protected void processDynaAttrAll() {
		Set set = null;
		Iterator iter = null;
		Object key = null;
		// The option keys are left as raw text. Replacing values of existing keys while iterating
		// keySet does not change the HashMap's structure, so the loop does not fail.
		if (attributes != null) {
			set = attributes.keySet();
			if (set != null) {
				iter = set.iterator();
				while (iter.hasNext()) {
					key = iter.next();
					String strKey = (String) key;
					if (!strKey.equals("optionValue")
							&& !strKey.equals("optionText")) {
						Object object = processDynaAttribute(attributes
								.get(key));
						attributes.put(key, object);
					}
				}
			}
		}
	}

	/**
	 * 处理显示长度
	 */
	protected void processWordLength() {
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 下面的函数可以由子类实现
	// ////////////////////////////////////////////////////////////////////////////////

	/**
	 * 获得输出final的html文本
	 * 
	 * @return String
	 * @throws java.lang.Exception
	 */
	protected abstract String getOutHtml() throws Exception;

	/**
	 * 标签属性框的赋值处理
	 */
	protected void processTranslate() {
	};

	/**
	 * 处理页面的id
	 */
	protected void processId() {
	};

	/**
	 * 处理页面的名称
	 */
	protected void processName() {
	};

	/**
	 * 处理输入框的CSS
	 */
	protected void processCssClass() {
	};

	/**
	 * 预处理
	 */
	protected void pretreat() {
	};

	/**
	 * 处理在页面上显示的值
	 * 
	 * @param sureValue
	 *            Object
	 */
	protected void setDisplayValue(Object sureValue) {
	};

	/**
	 * 失去焦点文本对象前触发的事件
	 */
	protected void processOnblur() {
	}

	/**
	 * 输入框下面的提示
	 * 
	 * @param req
	 *            HttpServletRequest
	 */
	protected void processValueMsg(HttpServletRequest req) {
	};

	/**
	 * 设置输入非空检测出错时的弹出提示框文字，不设置用缺省
	 */
	protected void processNullMsg(HttpServletRequest req) {
	};

	/**
	 * 处理验证的函数
	 */
	protected void processValidateFunction() {
	};

	/**
	 * 处理触发的函数
	 */
	protected void processOnclick() {
	}

	/**
	 * 处理disabled属性
	 */
	protected void processDisabled() {
	}

	/**
	 * 处理 单选 & 复选 框回显选定项，默认的是checked="",所以在这里设置这个值更好
	 * 
	 * @param req
	 *            HttpServletRequest
	 */
	protected void processChecked(HttpServletRequest req) {
	}

	/**
	 * 处理选项
	 * 
	 * @param req
	 *            HttpServletRequest
	 */
	protected void processOption(HttpServletRequest req) {
	};

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		// Only the working map is cleared; the page snapshot is kept.
		super.release();
		this.attributes.clear();
	}

}
