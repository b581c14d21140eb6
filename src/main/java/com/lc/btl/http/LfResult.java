/*
 * Result object implementing HttpResult, made through three static factories because the
 * constructor is protected. success carries data with success true; error carries a code and a
 * message, and errorWithData carries a code and data, both with success false. Only success, data
 * and msg are exposed through the interface, while code, desc, json and spentSeconds appear only
 * in toString.
 */
package com.lc.btl.http;

import com.lc.stl.http.HttpResult;

/**
 * 定义基础数据格式
 */
public class LfResult<T> implements HttpResult<T> {

    /**
     * Defaults to true, so a subclass instance created without a factory reports success until
     * this field is changed.
     */
    protected boolean success = true;

    protected T data;                //主数据

    protected String msg;            //描述

    protected String json;          //json格式数据

    protected int code;
    protected String desc;


    private long spentSeconds;  //请求耗时

    protected LfResult() {
    }

    public static <T> LfResult<T> errorWithData(int code, T data) {
        LfResult<T> result = new LfResult<T>();
        result.data = data;
        result.success = false;
        result.code = code;
        return result;
    }

    /**
     * 创建一个带提示信息的错误结果
     */
    public static <T> LfResult<T> error(int code, String msg) {
        LfResult<T> result = new LfResult<T>();
        result.msg = msg;
        result.success = false;
        result.code = code;
        return result;
    }

    public static <T> LfResult<T> success(T data) {
        LfResult<T> result = new LfResult<T>();
        result.data = data;
        result.success = true;
        return result;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public String toString() {
        return "LfResult{" +
                "success=" + success +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", json='" + json + '\'' +
                ", code=" + code +
                ", desc=" + desc +
                ", spentSeconds=" + spentSeconds +
                '}';
    }
}
