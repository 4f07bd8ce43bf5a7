/*
 * Renders a currency text input. The setters check that value, minValue and maxValue are numeric
 * before storing them as attributes, and processValidateFunction chains client-side check calls
 * into one expression. processTranslate adds a "_text" suffix to the field name and keeps the raw
 * value and name as originalValue and originalName. It also puts processCurrency() in front of
 * onblur and replaces value with its formatted text. processFormat is empty, so the FormatValueTag
 * pretreat step changes nothing here, and all formatting happens in processTranslate through the
 * static format helper.
 */
package com.obvivex.pub.taglib.input.text.value;

import com.obvivex.pub.cst.Cst;
import com.obvivex.pub.utils.NumberUtils;
import com.obvivex.pub.utils.StringUtils;

import java.math.BigDecimal;

/**
 * 货币类标签:<br>
 * 1、所必须的参数：name;注意，该标签会在指定的name的后面加上"_text"后缀<br>
 * 2、支持数字校验、空校验、最大值校验、最小值校验<br>
 * 3、支持货币格式化<br>
 */
public class CurrencyTag extends FormatValueTag {

  private static final long serialVersionUID = -6340381089693859624L;

  public CurrencyTag() {
     super.setDNullMsg("货币不可以为空！");
  }

  /**
   * 货币的格式化在翻译时进行，此处无需处理
   */
  protected void processFormat() throws Exception {
  }

  /**
   * 对验证函数进行处理
   */
  protected void processValidateFunction() {
    //验证货币
    setValidateFunction("validateCurrency()");

    //验证最小值
    if(getAttribute("minValue") != null) {
      // Each check is appended with &&, so with minValue and format set the result is
      // validateCurrency()&&validateMinValue('currency')&&setCurrencyFormat().
      setValidateFunction(getValidateFunction() + "&&" + "validateMinValue('currency')");
    }

    //验证最大值
    if(getAttribute("maxValue") != null) {
      setValidateFunction(getValidateFunction() + "&&" + "validateMaxValue('currency')");
    }

    //格式化
    if(!StringUtils.isNullOrEmpty((String) getAttribute("format"))) {
      setValidateFunction(getValidateFunction() + "&&" + "setCurrencyFormat()");
    }
  }

  /**
   * 设置value
   *
   */
  protected void setDisplayValue(Object value) throws ClassCastException{
      // Null and the empty string pass through unchanged. Any other text must satisfy
      // StringUtils.isNumber, or a ClassCastException is thrown before the attribute is stored.
      if(value != null && !value.toString().equals("") && !StringUtils.isNumber(value.toString())) {
        throw new ClassCastException("输入值必须为数字！");
      }
      addAttribute("value",value);
  }

  /**
   * 最小值必须为数字
   */
  public void setMinValue(Object minValue) throws ClassCastException {
    // minValue must be non-null, because toString is called on it directly.
    if(!StringUtils.isNumber(minValue.toString())) {
      throw new ClassCastException("最小值必须为数字！");
    }
    addAttribute("minValue",minValue);
  }

  /**
   * 最大值必须为数字
   */
  public void setMaxValue(Object maxValue) throws ClassCastException {
     if(!StringUtils.isNumber(maxValue.toString())) {
      throw new ClassCastException("最大值必须为数字！");
    }
    addAttribute("maxValue",maxValue);
  }

  /**
   * 处理value的翻译
   */
  protected void processTranslate() {
    try {
      addAttribute("trans","currency");

      //获取值
      //获得真正的值
      String sureValue = getAttribute("value").toString();

      addAttribute("originalValue", sureValue);
      addAttribute("originalName", getAttribute("name"));

      //设定事件调用函数
      if(this.onblur != null) {
        // processCurrency() is put in front so it runs before any handler already set on onblur.
        this.onblur = "processCurrency();" + this.onblur;
      }else {
        this.onblur = "processCurrency();";
      }

      //如果该标签应用于页面，则增加_text后缀
      addAttribute("name",(String) getAttribute("name") + "_text");

      // An empty value skips formatting and stays the empty string. A non-numeric value makes
      // parseDouble throw, and the catch below only prints the exception.
      if(!sureValue.equals("")) {
        double dValue = Double.parseDouble(sureValue);
        String strValue = "";
        //实际显示值
        if(StringUtils.isNullOrEmpty((String) getAttribute("format"))) {
          // With no format given, the default currency format is stored as the format attribute,
          // so the rendered tag carries the pattern actually used.
          addAttribute("format",Cst.CURRENCY_DEFAULT_FORMAT);
        }else {
          addAttribute("format",getAttribute("format").toString());
        }
        strValue = format(BigDecimal.valueOf(dValue), (String) this.getAttribute("format"));
        addAttribute("value",strValue);
      }
    }catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 按指定格式格式化货币数值，格式为空时使用默认货币格式
   * @param value BigDecimal
   * @param format String
   * @return String
   * @throws Exception
   */
  public static String format(BigDecimal value, String format) throws Exception {
    if(format == null) {
      format = Cst.CURRENCY_DEFAULT_FORMAT;
    }else {
      format = format + "";
    }
    return NumberUtils.format(value, format);
  }

}
