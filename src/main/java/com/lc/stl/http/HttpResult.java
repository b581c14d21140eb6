/*
 * Result contract exposing a success flag, a typed payload and a message.
 */
package com.lc.stl.http;

public interface HttpResult<T> {
    /**
     * 判断请求是否成功
     */
    public boolean isSuccess();

    public T getData();

    public String getMessage();
}
