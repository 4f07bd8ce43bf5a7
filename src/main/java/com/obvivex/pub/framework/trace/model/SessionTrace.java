/*
 * Serializable record of one login session: user, client IP, session id, login time, login type
 * and application code. Every field has a getter, and all but loginType have a setter.
 */
package com.obvivex.pub.framework.trace.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 会话（登录）跟踪信息
 */
public class SessionTrace implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String userId;
    private String loginIp;
    private String sessionId;
    private Timestamp loginTime;
    private String loginType;
    private String appCode;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getLoginIp()
    {
        return loginIp;
    }

    public void setLoginIp(String loginIp)
    {
        this.loginIp = loginIp;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public Timestamp getLoginTime()
    {
        return loginTime;
    }

    public void setLoginTime(Timestamp loginTime)
    {
        this.loginTime = loginTime;
    }

    /**
     * No setter exists for this field and no constructor assigns it, so for an instance filled
     * through this class's methods it returns null.
     */
    public String getLoginType()
    {
        return loginType;
    }

    public String getAppCode()
    {
        return appCode;
    }

    public void setAppCode(String appCode)
    {
        this.appCode = appCode;
    }
}
