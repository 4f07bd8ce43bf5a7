/*
 * Base for value tags whose stored values need reformatting. Subclasses supply processFormat,
 * which pretreat invokes, and the format attribute set through setFormat chooses the pattern.
 */
package com.obvivex.pub.taglib.input.text.value;

/**
 * 需要进行格式转换的标签：<br>
 * 1、对于需要进行格式化处理的标签，应该继承这个类<br>
 * 2、添加一个format值用于指定格式<br>
 * 3、对format进行处理<br>
 * 4、进行翻译<br>
 */
public abstract class FormatValueTag extends ValueTag{

  private static final long serialVersionUID = -3218935918171182826L;

  /**
   * 设置格式
   */
  public void setFormat(String format) {
    addAttribute("format",format);
  }

  /**
   * 在真正处理之前的预处理工作
   */
  protected void pretreat() {
    try {
      processFormat();
    }catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 处理格式化的工作
   */
  protected abstract void processFormat() throws Exception;

}
