/*
 * Serializable record of one access: when a URL was reached, from which node, and the result of a
 * check on it. Each field has a plain getter and setter.
 */
package com.obvivex.pub.framework.trace.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 访问日志
 */
public class AccessLog implements Serializable
{
    /**
     * Fixed at 1, so records serialized earlier still deserialize after a rebuild as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Timestamp accessTime;
    private String nodeId;
    private String url;
    private String checkResult;

    public Timestamp getAccessTime()
    {
        return accessTime;
    }

    public void setAccessTime(Timestamp accessTime)
    {
        this.accessTime = accessTime;
    }

    public String getNodeId()
    {
        return nodeId;
    }

    public void setNodeId(String nodeId)
    {
        this.nodeId = nodeId;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getCheckResult()
    {
        return checkResult;
    }

    public void setCheckResult(String checkResult)
    {
        this.checkResult = checkResult;
    }
}
