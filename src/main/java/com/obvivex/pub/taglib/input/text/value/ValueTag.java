/*
 * Text input base for numeric-style values. It stores min and max bounds and their messages as
 * attributes, and processValueMsg fills in a default message for any bound set without one. It
 * chains validateMinValue('value') and validateMaxValue('value') into the validate function.
 * NumberTag and CurrencyTag override the setters and the validation chain with their own checks.
 */
package com.obvivex.pub.taglib.input.text.value;

import com.obvivex.pub.taglib.input.text.TextTag;

import javax.servlet.http.HttpServletRequest;

/**
 * 特殊数值的文本框:<br>
 * 1、对于需要进行特殊数值的标签，应该继承这个类。<br>
 */
public class ValueTag extends TextTag{

  private static final long serialVersionUID = -5281597265118846465L;

  /**
   * 不应该允许为空
   */
  public ValueTag() {
    super.setDNullMsg("输入值不可以为空！");
  }

  /**
   * 处理最小值
   */
  public void setMinValue(Object minValue) throws ClassCastException {
    addAttribute("minValue",minValue);
  }

  /**
   * 处理最大值
   */
  public void setMaxValue(Object maxValue) throws ClassCastException {
    addAttribute("maxValue",maxValue);
  }

  /**
   * 处理最小验证的错误信息
   */
  public void setMinMsg(String minMsg) {
    addAttribute("minMsg", minMsg);
  }

  /**
   * 设置最大验证的错误信息
   */
  public void setMaxMsg(String maxMsg) {
    addAttribute("maxMsg", maxMsg);
  }

  /**
   * 处理值的验证
   */
  protected void processValueMsg(HttpServletRequest req) {
    //如果设置了最小值，则也应该设置最小值验证错误信息
    if(getAttribute("minValue") != null) {
      // A bound with no message of its own gets this default; a message without a bound is left as
      // set.
      String sureMinMsg = "输入值不可以小于最小值！";
      if(getAttribute("minMsg") != null) {
        sureMinMsg = (String) getAttribute("minMsg");
      }
      addAttribute("minMsg", sureMinMsg);
    }

    //如果设置了最大值，则也应该设置最大值验证错误信息
    if(getAttribute("maxValue") != null) {
      String sureMaxMsg = "输入值不可以大于最大值！";
      if(getAttribute("maxMsg") != null) {
        sureMaxMsg = (String) getAttribute("maxMsg");
      }
      addAttribute("maxMsg", sureMaxMsg);
    }
  }

  /**
   * 处理字长校验
   *
   */
  protected void processWordLength() {

  }

  /**
   * 处理验证方法
   */
  protected void processValidateFunction() {
    //设定最小值校验
    if(getAttribute("minValue") != null) {
      //设置验证
      setValidateFunction("validateMinValue('value')");
    }

    //设定最大值校验
    if(getAttribute("maxValue") != null) {
      //设置验证
      if(getValidateFunction().equals("")) {
        // When nothing precedes it, the max check is stored without a leading &&. With both bounds
        // the result becomes validateMinValue('value')&&validateMaxValue('value').
        setValidateFunction(getValidateFunction() + "validateMaxValue('value')");
      }else{
        setValidateFunction(getValidateFunction() + "&&" + "validateMaxValue('value')");
      }
    }
  }
}
