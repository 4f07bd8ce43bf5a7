/*
 * Permission-aware link. getOutHtml runs the same t_resource and t_url_check lookup as the button
 * tag, with resource type "3", and sets the value label. It then decides from the check type and
 * the session's usable module list whether the link is allowed, and returns the opening link
 * markup. The showLink flag it leaves behind tells doEndTag whether to write the body and closing
 * markup, so both halves of a denied link are suppressed together. processName is empty because
 * the label is set during getOutHtml.
 */
package com.obvivex.pub.taglib.security;

import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;
import com.obvivex.pub.taglib.TagUtils;
import com.obvivex.pub.taglib.input.LinkTag;
import com.obvivex.pub.utils.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

/**
 * Link标签 (关联权限控制，参数等同于LinkTag)
 */
public class SecLinkTag extends LinkTag {
  private static final long serialVersionUID = 7287984356285294017L;

  private static final Log log = LogFactory.getLog(SecLinkTag.class);

  private final String RESOURCE_TYPE = "3"; //资源类型：超链接
  private String resourceId = null; //资源ID
  private String status = "Y"; //权限控制模块状态
  private String checkType = null; //是否控制权限
  /**
   * Set by getOutHtml and read by doEndTag. It is false only when access is denied and
   * showDisabledLink is not "true".
   */
  private boolean showLink = true;
  
  public String getResourceId() {
    return resourceId;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  /**
   * 在Link没有权限时，是否显示
   * @param showDisabledLink
   */
  public void setShowDisabledLink(String showDisabledLink) {
    addAttribute("showDisabledLink", showDisabledLink);
  }

  /**
   * Link的值在getOutHtml中设定，此处无需处理
   */
  protected void processName() {
  }

  /**
   * 重写父类方法(是否显示)
   * 无权限时，使Link为不可用
   */
  protected String getOutHtml() throws Exception {

    Connection con = null;
    ResultSet rs = null;
    PreparedStatement pst = null;
    DBean dbean = null;
    // Reset on each call so an earlier use of this instance cannot grant access now.
    checkType = null;

    try {
      dbean = new DBean();
      dbean.connect();
      con = DBConnection.getConnection();

      String sql = "select tr.resource_name, nvl(tuc.check_type, '2') check_type";
      sql += " from t_resource tr, t_url_check tuc";
      sql += " where tr.resource_type = ?";
      sql += "  and tr.resource_id = ?";
      sql += "  and to_char(tr.resource_id) = tuc.url(+)";

      pst = con.prepareStatement(sql);
      pst.setString(1, RESOURCE_TYPE);
      pst.setString(2, getResourceId());
      rs = pst.executeQuery();
      if(rs.next()) {
        checkType = rs.getString("check_type");
        String resourceName = rs.getString("resource_name");

        // 按钮的值
        String buttonName = null;
        // 1.属性中设定
        String value = (String)getAttribute("value");
        // Same label order as the button tag: explicit value, then a non-empty resource name, then
        // the type attribute.
        if(value != null) {
          buttonName = value;
        } else if(resourceName != null && !"".equals(resourceName)) {
          // 2.数据库中的设定
          buttonName = resourceName;
        }
        // 3.默认设定
        if(buttonName == null || "".equals(buttonName)) {
          buttonName =(String)getAttribute("type");
        }

        addAttribute("value", buttonName);
      }
    } catch(Exception e) {
      log.error("processName error: " + e.getMessage());
    } finally {
      dbean.closeAll(rs, pst, dbean);
    }

    boolean disabled = true;
    // Reset before each decision so a hidden state from an earlier render does not carry over.
    showLink = true;

    // 判断用户是否有权
    if(!StringUtils.isNullOrEmpty(checkType) && "2".equals(checkType)) {
        disabled = false;
    } else {
        if (status != null && "Y".equals(status)) {
          // 取用户可用功能模块
          HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();
          HttpSession session = httpRequest.getSession(true);
          ArrayList arrUsableModules = (ArrayList)
                  session.getAttribute(WebKeys.USABLE_MODULES_KEY);
          
          if (arrUsableModules != null && arrUsableModules.contains(resourceId)) {
              disabled = false;
          }
      }
    }

    String outPut = "";
    if(disabled) {
      String showDisabledLink = (String)getAttribute("showDisabledLink");
      if(showDisabledLink != null && showDisabledLink.equals("true")) {
        // A denied link with showDisabledLink "true" still renders, but through getSecLinkStart
        // instead of getLinkStart.
        outPut = TagUtils.getSecLinkStart(getAttributes());
      } else {
        showLink = false;
      }
    } else {
      outPut = TagUtils.getLinkStart(getAttributes());
    }
    return outPut;
  }
  
  public int doEndTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      if(showLink) {
        // The body text is written after dynamic attribute processing, then the link end. Both are
        // skipped when showLink is false, and output errors are rethrown as a JspTagException.
        if(getBodyContent() != null && !getBodyContent().getString().equals("")) {
          out.println(processDynaAttribute(getBodyContent().getString()).toString());
        }
        out.println(TagUtils.getLinkEnd());
      }
      return EVAL_PAGE;
    } catch(Exception ex) {
      ex.printStackTrace();
      throw new JspTagException(ex.getMessage());
    }
  }
}
