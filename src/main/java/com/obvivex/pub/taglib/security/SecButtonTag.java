/*
 * Permission-aware button. processName looks the button up in t_resource by resource type "2" and
 * resourceId, picks its label, and reads the check type from the outer-joined t_url_check row.
 * processDisabled decides from that check type and the session's usable module list whether the
 * button is enabled, and getOutHtml emits the input or an empty string. checkType is instance
 * state passed from processName to processDisabled, so processName must run first in a render for
 * the lookup to count.
 */
package com.obvivex.pub.taglib.security;

import com.obvivex.pub.framework.WebKeys;
import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;
import com.obvivex.pub.taglib.TagUtils;
import com.obvivex.pub.taglib.input.ButtonTag;
import com.obvivex.pub.utils.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Button标签 (关联权限控制，参数等同于ButtonTag)
 */
public class SecButtonTag extends ButtonTag {
  private static final long serialVersionUID = 2816203765628466565L;

  private static Log log = LogFactory.getLog(SecButtonTag.class);

  private final String RESOURCE_TYPE = "2"; //按钮
  private String resourceId = null; //资源ID
  private String status = "Y"; //权限控制模块状态
  /**
   * Holds the check_type from the last lookup; it is null when no row matched or the query failed.
   */
  private String checkType = null; //是否控制权限

  public String getResourceId() {
    return resourceId;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  /**
   * 在button没有权限时，是否显示
   * @param showDisabledButton
   */
  public void setShowDisabledButton(String showDisabledButton) {
    addAttribute("showDisabledButton", showDisabledButton);
  }

  /**
   * 设定Button的类型
   */
  public void setType(String type) throws Exception {
    String buttonType = null;
    // Matching ignores case. confirm and cancel both render as a plain button, and anything else,
    // including null, throws.
    if("submit".equalsIgnoreCase(type)) {
      buttonType = "submit";
    } else if("reset".equalsIgnoreCase(type)) {
      buttonType = "reset";
    } else if("confirm".equalsIgnoreCase(type)) {
      buttonType = "button";
    } else if("cancel".equalsIgnoreCase(type)) {
      buttonType = "button";
    } else {
      throw new Exception("Unknown type:" + type);
    }
    addAttribute("type", buttonType);
  }

  /**
   * 处理name的翻译(设定Button的值)
   */
  protected void processName() {

    Connection con = null;
    ResultSet rs = null;
    PreparedStatement pst = null;
    DBean dbean = null;
    // Cleared first so a value from an earlier use of this tag instance cannot decide the current
    // one.
    checkType = null;

    try {
      dbean = new DBean();
      dbean.connect();
      con = DBConnection.getConnection();

      String sql = "select tr.resource_name, nvl(tuc.check_type, '2') check_type";
      sql += " from t_resource tr, t_url_check tuc";
      sql += " where tr.resource_type = ?";
      sql += "  and tr.resource_id = ?";
      // The outer join keeps resources that have no t_url_check row, and nvl turns their missing
      // check type into '2'.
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
        String value = (String) getAttribute("value");
        // The label is chosen in this order: an explicit value attribute, then a non-empty
        // resource name. If the label is still null or empty, the type attribute, such as submit,
        // is used.
        if(value != null) {
          buttonName = value;
        } else if(resourceName != null && !"".equals(resourceName)) {
          // 2.数据库中的设定
          buttonName = resourceName;
        }
        // 3.默认设定
        if(buttonName == null || "".equals(buttonName)) {
          buttonName =(String) getAttribute("type");
        }

        addAttribute("value", buttonName);
      }
    } catch(Exception e) {
      log.error("processName error: " + e.getMessage());
    } finally {
      dbean.closeAll(rs, pst, dbean);
    }
  }

  /**
   * 处理disabled
   */
  protected void processDisabled() {
    boolean disabled = true;

    // Check type '2' means no permission check, so the button is enabled without consulting the
    // session. Any other type, or null, requires resourceId in the session's usable module list.
    if(!StringUtils.isNullOrEmpty(checkType) && "2".equals(checkType)) {
        disabled = false;
    } else {
        if (status != null && "Y".equals(status)) {
          // 取用户可用功能模块
          HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();
          // getSession(true) creates a session if none exists; the new session has no module list,
          // so the button stays disabled.
          HttpSession session = httpRequest.getSession(true);
          ArrayList arrUsableModules = (ArrayList)
                  session.getAttribute(WebKeys.USABLE_MODULES_KEY);

          if (arrUsableModules != null && arrUsableModules.contains(resourceId)) {
              disabled = false;
          }
      }
    }

    if(disabled) {
      // 添加Disabled属性
      addAttribute("disabled", String.valueOf(disabled));
    } else {
      // 移除Disabled属性
      removeAttribute("disabled");
    }
  }

  /**
   * 重写父类方法(是否显示)
   */
  protected String getOutHtml() throws Exception {

    String disabled = (String)getAttribute("disabled");
    String outPut = "";
    if(disabled != null && disabled.equals("true")) {
      String showDisabledButton = (String)getAttribute("showDisabledButton");
      // A disabled button is rendered only when showDisabledButton is "true"; otherwise nothing is
      // output.
      if(showDisabledButton != null && showDisabledButton.equals("true")) {
        outPut = TagUtils.getInput(getAttributes());
      }
    } else {
      outPut = TagUtils.getInput(getAttributes());
    }
    return outPut;
  }
}
