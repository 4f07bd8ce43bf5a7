/*
 * Checked exception for business errors. It carries a message, a cause or both, plus optional
 * parameters kept by GenericException. The constructors that take one parameter append it as a
 * single item. The List constructors pass the list to addParamList, which adopts it as the
 * parameter list itself when none exists yet.
 */
package com.obvivex.pub.framework.exception;

import java.util.List;

/**
 * 所有业务代码应该创建本类型异常如果其中存在不属于平台的问题。
 */
public class ApplicationException extends GenericException
{

    public ApplicationException(String message)
    {
        super(message);
    }

    public ApplicationException(String message, Object param)
    {
        super(message);
        addParam(param);
    }

    public ApplicationException(String message, List paramList)
    {
        super(message);
        addParamList(paramList);
    }

    public ApplicationException(Throwable cause)
    {
        super(cause);
    }

    public ApplicationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ApplicationException(String message, Throwable cause, Object param)
    {
        super(message, cause);
        addParam(param);
    }

    public ApplicationException(String message, Throwable cause, List paramList)
    {
        super(message, cause);
        addParamList(paramList);
    }

}
