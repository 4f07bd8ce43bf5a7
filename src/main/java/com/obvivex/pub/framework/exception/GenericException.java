/*
 * Abstract base of the platform's checked exceptions. Besides the message and cause, it holds an
 * optional parameter list, which stays null until a parameter is added. getParamList returns that
 * internal list directly.
 */
package com.obvivex.pub.framework.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台提供的通用异常类，不应该被业务代码直接抛出。 业务方如果想自定义异常：若是平台异常，派生于SystemException；
 * 若是业务异常，派生于ApplicationException。
 */
public abstract class GenericException extends Exception
{

    private List paramsList = null;

    public List getParamList()
    {
        return paramsList;
    }

    protected void addParam(Object param)
    {
        if (paramsList == null)
        {
            paramsList = new ArrayList();
        }
        paramsList.add(param);
    }

    @SuppressWarnings("unchecked")
    protected void addParamList(List paramsList)
    {
        // The first list is adopted by reference, not copied, so the caller's later changes show
        // through getParamList. A null argument leaves the list null. A later list is appended as
        // one nested element, not merged.
        if (this.paramsList == null)
        {
            this.paramsList = paramsList;
        }
        else
        {
            this.paramsList.add(paramsList);
        }
    }

    protected GenericException(String message)
    {
        super(message);
    }

    protected GenericException(Throwable throwable)
    {
        super(throwable);
    }

    protected GenericException(String message, Throwable throwable)
    {
        super(message, throwable);
    }
}
