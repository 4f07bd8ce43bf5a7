/*
 * Numeric text input. The setters reject non-numeric value, minValue and maxValue, and
 * processFormat rewrites those three attributes with the format pattern. processValidateFunction
 * builds a check chain that starts with validateFloat(), and processTranslate only marks the tag
 * as number. PercentTag inherits all of this and overrides just the translation step.
 */
package com.obvivex.pub.taglib.input.text.value;

import com.obvivex.pub.utils.NumberUtils;
import com.obvivex.pub.utils.StringUtils;

/**
 * 只能输入数字的类：<br>
 * 1、所必须的参数：name;<br>
 * 2、支持数字校验、空校验、最大值校验、最小值校验<br>
 * 3、支持数字的格式化<br>
 */
public class NumberTag extends FormatValueTag{

  private static final long serialVersionUID = 372215853697123856L;

  public NumberTag() {
    super.setDNullMsg("数字不可以为空！");
  }

  /**
   * 转换值
   */
  protected void processFormat() throws Exception {
    try {
      //获得格式化对象样式
      String format = (String) getAttribute("format");

      //格式化主值
      processNumberFormat("value",format);

      //格式化最小值
      processNumberFormat("minValue", format);

      //格式化最大值
      processNumberFormat("maxValue",format);
    }catch(Exception ex) {
      throw ex;
    }
  }

  /**
   * 格式化数值
   */
  private void processNumberFormat(String valueType, String format) throws Exception {
    try {
      //表示格式化后的值
      String formatValue = null;

      //表示需要格式化的值
      String numberValue = null;

      //获取需要格式化的值
      if(getAttribute(valueType) != null) {
        // Attributes are stored as Object, so the value is read through toString. A null or empty
        // value leaves the attribute untouched.
        numberValue = getAttribute(valueType).toString();
      }

      //如果存在需要格式化的数值，则进行格式化
      if(!StringUtils.isNullOrEmpty(numberValue)) {

        // Without a format, the text is stored back unchanged. With one, it is parsed by
        // NumberUtils.toBigDecimal, so an unparsable value throws out of processFormat.
        if(!StringUtils.isNullOrEmpty(format)) {
          formatValue = NumberUtils.format(NumberUtils.toBigDecimal(numberValue), format);
        }else {
          formatValue = numberValue;
        }
        //添加到属性中去
        addAttribute(valueType, formatValue);
      }
    }catch(Exception ex) {
      throw ex;
    }
  }

  /**
   * 对验证函数进行处理
   */
  protected void processValidateFunction() {
    //验证数字
    setValidateFunction("validateFloat()");

    //验证最小值
    if(getAttribute("minValue") != null) {
      // With only maxValue set the result is validateFloat()&&validateMaxValue('number'). The
      // 'number' argument differs from the 'currency' one used by CurrencyTag.
      setValidateFunction(getValidateFunction() + "&&" + "validateMinValue('number')");
    }

    //验证最大值
    if(getAttribute("maxValue") != null) {
      setValidateFunction(getValidateFunction() + "&&" + "validateMaxValue('number')");
    }

    //格式化
    if(!StringUtils.isNullOrEmpty((String) getAttribute("format"))) {
      setValidateFunction(getValidateFunction() + "&&" + "setNumberFormat()");
    }
  }

  /**
   * 设置value
   *
   */
  protected void setDisplayValue(Object value) throws ClassCastException{
      // Null and empty values are accepted; any other text must pass StringUtils.isNumber.
      if(value != null && !value.toString().equals("") && !StringUtils.isNumber(value.toString())) {
        throw new ClassCastException("输入值必须为数字！");
      }
      addAttribute("value",value);
  }

  /**
   * 最小值
   */
  public void setMinValue(Object minValue) throws ClassCastException {
     // Called with null, toString throws NullPointerException before the numeric check runs.
     if(!StringUtils.isNumber(minValue.toString())) {
       throw new ClassCastException("最小值必须为数字！");
     }
     addAttribute("minValue",minValue);
  }

  /**
   * 最大值
   */
  public void setMaxValue(Object maxValue) throws ClassCastException {
     if(!StringUtils.isNumber(maxValue.toString())) {
      throw new ClassCastException("最大值必须为数字！");
    }
    addAttribute("maxValue",maxValue);
  }

  /**
   * 翻译
   */
  protected void processTranslate() {
    addAttribute("trans","number");
  }
}
