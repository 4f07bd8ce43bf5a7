/*
 * Renders a form textarea tag, or in non-"in" io mode a pre block of the output value, from the
 * tag's attribute map. doStartTag fills defaults into the attributes: null message, CSS class,
 * cols and rows, the onblur script, and length-limit handlers. It then prints the start markup.
 * doEndTag prints the content and TagUtils.getTextareaEnd. The content is the body text if
 * present, otherwise the HTML-escaped redisplay value when redisplay is on.
 */
package com.obvivex.pub.taglib.input;

import com.obvivex.pub.taglib.TagUtils;
import com.obvivex.pub.utils.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

public class TextareaTag extends InputTag {
	private static final long serialVersionUID = -5221806262791456764L;
	private String validateFunction = "";
	/**
	 * Fallback written to the nullMsg attribute by processNullMsg when the tag sets no nullMsg of
	 * its own.
	 */
	private String dNullMsg = "文本不可以为空！";
	//默认in是文本域，其他值时用pre原样输出
	private String io = "in";
	public TextareaTag(){
	}
	public void setIo(String io) {
		this.io = io;
	}
	@Override
	protected String getOutHtml() throws Exception {
		if(io.equals("in")){
			return TagUtils.getTextareaStart(this.getAttributes());
		}else{
			return "<pre class=displaycode>" + TagUtils.getOutput(this.getAttributes()) + "</pre>";
		}
	}
	public void setCols(int cols){
		this.addAttribute("cols", String.valueOf(cols));
	}
	/**
	 * The value is resolved through processDynaAttribute first. A null result leaves cols unset,
	 * so processCssClass later supplies TagUtils.TEXTAREA_DCOLS; setRows works the same way.
	 */
	public void setCols(Object cols){
		Object objCols = processDynaAttribute(cols);
		if(objCols!=null){
			String strCols = objCols.toString();
			this.addAttribute("cols", strCols);
		}
	}
	public void setRows(int rows){
		this.addAttribute("rows", String.valueOf(rows));
	}
	public void setRows(Object rows){
		Object objRows = processDynaAttribute(rows);
		if(objRows!=null){
			String strRows = objRows.toString();
			this.addAttribute("rows", strRows);
		}
	}
	@Override
	public int doStartTag() throws JspException {
		try{
			HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
			processDynaAttrAll();
			processNullMsg(req);
			processCssClass();
            
			processOnblur();
			//如果限制了文本长度，就要另外增加按键和粘贴处理方法
			processWordLength();
			JspWriter out = pageContext.getOut();
			String outHtml = getOutHtml();
			out.print(outHtml);
			return EVAL_BODY_BUFFERED;
		}catch(Exception ex){
			ex.printStackTrace();
			throw new JspTagException(ex.getMessage());
		}
	}
	@Override
	public int doEndTag() throws JspException {
		try{
			JspWriter out = pageContext.getOut();
			HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
			// Stays empty when there is no body and no usable redisplay value, so an empty field
			// is printed.
			Object sureValue = "";
			Object beanValue = TagUtils.getRedisplayValue(req, (String)this.getAttribute("name"));
			//先优先判断body中的值
			if (getBodyContent() != null && !getBodyContent().getString().equals("")) {
				sureValue = processDynaAttribute(getBodyContent().getString());
			}else if (beanValue != null && this.redisplay){
				sureValue = escapeHtml(beanValue.toString());
			}
			// Trimming drops the whitespace around the body text, such as the line breaks between
			// the JSP tags.
			out.print(sureValue.toString().trim());
			out.print(TagUtils.getTextareaEnd());
			return EVAL_PAGE;
		}catch(Exception ex){
			ex.printStackTrace();
			throw new JspTagException(ex.getMessage());
		}
	}
	
	@Override
	protected void processOnblur(){
		String wholeOnblur = "";
		if(!StringUtils.isNullOrEmpty(beforeblur)){
			// Adds a missing trailing semicolon so the next script piece starts a new statement;
			// for example "a()" becomes "a();".
			if(beforeblur.lastIndexOf(";")!=beforeblur.length()-1){
				beforeblur = beforeblur.trim()+";";
			}
			wholeOnblur = wholeOnblur + beforeblur;
		}
		String endBracket = "";
		if(!StringUtils.isNullOrEmpty(validateFunction)){
			wholeOnblur = wholeOnblur + "if(" + validateFunction+"){"; 
			endBracket = "}";
		}
		if(!StringUtils.isNullOrEmpty(onblur)){
			if(onblur.lastIndexOf(";")!=onblur.length()-1){
				onblur = onblur.trim()+";";
			}
			wholeOnblur = wholeOnblur + onblur;
		}
		wholeOnblur = wholeOnblur + endBracket;
		
		// When all three parts are empty, no onblur attribute is added.
		if(!StringUtils.isNullOrEmpty(wholeOnblur)){
			this.addAttribute("onblur", wholeOnblur);
		}
	}
	
	/**
	 * Replaces the five HTML-special characters with entities and copies every other character
	 * unchanged.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	protected void setValidateFunction(String validateFunction) {
		this.validateFunction = validateFunction;
	}
	@Override
	protected void processValidateFunction() {
		setValidateFunction("");
	}
	public String getDNullMsg() {
		return dNullMsg;
	}
	/**
	 * Fills only what the tag left unset. With readOnly present the class becomes "multi-textfield
	 * readonly"; cols and rows default to the TagUtils constants.
	 */
	protected void processCssClass(){
		if(this.getAttribute("class")==null){
			if(this.getAttribute("readOnly")!=null){
				addAttribute("class", "multi-textfield readonly");
			}else{
				addAttribute("class", "multi-textfield");
			}
		}
		if(this.getAttribute("cols")==null){
			addAttribute("cols", TagUtils.TEXTAREA_DCOLS);
		}
		if(this.getAttribute("rows")==null){
			addAttribute("rows", TagUtils.TEXTAREA_DROWS);
		}
	}
	/**
	 * An explicit nullMsg attribute wins over getDNullMsg, and the result is always written back,
	 * so nullMsg is always present afterwards.
	 */
	protected void processNullMsg(HttpServletRequest req){
		String sureNullMsg = getDNullMsg();
		if(this.getAttribute("nullMsg")!=null){
			sureNullMsg = (String)this.getAttribute("nullMsg");
		}
		addAttribute("nullMsg", sureNullMsg);
	}
	/**
	 * Acts only when maxLength is non-null and non-empty. It defaults wordLength to the UTF-8
	 * constant and adds the pressLength and limitLength key and paste handlers.
	 */
	protected void processWordLength(){
		if(this.getAttribute("maxLength")!=null&&!"".equals(this.getAttribute("maxLength"))){
			if(this.getAttribute("wordLength")==null){
				addAttribute("wordLength", TagUtils.WORD_LENGTH__UTF8);
			}
			addAttribute("onkeyup", "pressLength()");
			addAttribute("onpaste", "limitLength()");
		}
	}
}
