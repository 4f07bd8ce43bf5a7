/*
 * Checked exception for platform errors, built like ApplicationException. Each constructor passes
 * the message and cause to GenericException and, where given, appends one parameter or hands a
 * list to addParamList.
 */
package com.obvivex.pub.framework.exception;

import java.util.List;

/**
 * 所有平台代码应该创建本类型异常。
 */
public class SystemException extends GenericException
{

    public SystemException(String message)
    {
        super(message);
    }

    public SystemException(String message, Object param)
    {
        super(message);
        addParam(param);
    }

    public SystemException(String message, List paramList)
    {
        super(message);
        addParamList(paramList);
    }

    public SystemException(Throwable cause)
    {
        super(cause);
    }

    public SystemException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SystemException(String message, Throwable cause, Object param)
    {
        super(message, cause);
        addParam(param);
    }

    public SystemException(String message, Throwable cause, List paramList)
    {
        super(message, cause);
        addParamList(paramList);
    }

}
