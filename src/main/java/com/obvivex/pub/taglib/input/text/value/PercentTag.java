/*
 * Percentage text input built on NumberTag. Translation adds a "_text" suffix to the field name,
 * keeps the raw fraction and name as originalValue and originalName, and puts processPercent() in
 * front of onblur. It shows the value multiplied by 100 in the chosen format.
 */
package com.obvivex.pub.taglib.input.text.value;

import com.obvivex.pub.cst.Cst;
import com.obvivex.pub.utils.NumberUtils;
import com.obvivex.pub.utils.StringUtils;

/**
 * 百分比类标签:<br>
 * 1、所必须的参数：name;注意，该标签会在指定的name的后面加上"_text"后缀<br>
 * 2、支持数字校验、空校验、最大值校验、最小值校验<br>
 * 3、支持百分比格式化<br>
 */
public class PercentTag extends NumberTag {

  private static final long serialVersionUID = 1863566838417912799L;

  /**
   * 处理value的翻译工作
   */
  protected void processTranslate() {
    try {
      addAttribute("trans","percent");

      //获取值
      //获得真正的值
      String sureValue = getAttribute("value").toString();

      addAttribute("originalValue", sureValue);
      addAttribute("originalName", getAttribute("name"));

      //设定事件调用函数
      if(this.onblur != null) {
        this.onblur = "processPercent();" + this.onblur;
      }else {
        this.onblur = "processPercent();";
      }

      //如果该标签应用于页面，则增加_text
      addAttribute("name",(String) getAttribute("name") + "_text");

      if(!sureValue.equals("")) {
        // The stored value is a fraction, so 0.125 becomes 12.5 before formatting.
        double dValue = Double.parseDouble(sureValue) * 100.00;
        String strValue = "";
        //实际显示值
        if(StringUtils.isNullOrEmpty((String) getAttribute("format"))) {
          // Only when no format was given is the default percent format written back as the format
          // attribute; a given format stays as set.
          strValue = NumberUtils.format(dValue,Cst.PERCENT_DEFAULT_FORMAT);
          addAttribute("format",Cst.PERCENT_DEFAULT_FORMAT);
        }else {
          strValue = NumberUtils.format(dValue, (String) this.getAttribute("format"));
        }
        addAttribute("value",strValue);
      }
    }catch(Exception ex) {
      ex.printStackTrace();
    }

  }
}
