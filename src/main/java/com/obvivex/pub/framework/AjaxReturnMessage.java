/*
 * Carries a reply code, a message and rows of {name, value} parameters for an ajax answer. It has
 * setters but no getters.
 */
package com.obvivex.pub.framework;

/**
 * ajax请求的返回信息，以JSON形式发送给客户端
 */
public class AjaxReturnMessage {

	// 返回信息code，见AjaxReturnCode
	private String code;

	// 返回信息
	private String message;

	// 返回参数，每行为{参数名, 参数值}
	private String[][] parameters;

	public AjaxReturnMessage() {
	}

	/**
	 * The array is kept as passed, so later edits to its rows also change this message.
	 */
	public AjaxReturnMessage(String code, String message, String[][] parameters) {
		this.code = code;
		this.message = message;
		this.parameters = parameters;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setParameters(String[][] parameters) {
		this.parameters = parameters;
	}
}
