/*
 * Turns any caught exception into a GenericException: one that already is one passes through, and
 * any other is wrapped.
 */
package com.obvivex.pub.framework.exception;

/**
 * 异常转换工厂：将任意异常转换为平台的GenericException
 */
public class ExceptionFactory
{

    private ExceptionFactory()
    {
    }

    /**
     * GenericException原样返回，其他异常包装为SystemException（保留信息和原因）
     */
    public static GenericException parse(Exception e)
    {
        if (e instanceof GenericException)
        {
            return (GenericException) e;
        }
        // The original exception becomes the cause, so its stack trace stays reachable; a null
        // message is passed on as it is.
        return new SystemException(e.getMessage(), e);
    }
}
