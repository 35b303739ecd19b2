/*
 * Generic response envelope filled from JSON. Callers read data or datas and test code with one of
 * two success checks, which accept different code values.
 */
package com.sina.ggt.httpprovider.data;

/**
 * Description: 接口数据返回基类
 */

public class Result<T> {
    /**
     * 返回描述
     */
    public String msg;
    /**
     * 返回结果
     */
    public String errorMessage;
    /**
     * 返回结果
     */
    public String message;
    /**
     * 返回值
     */
    public int code;
    /**
     * 状态值
     */
    public int status;
    /**
     * 数据
     */
    public T data;
    /**
     * 数据
     */
    public T datas;

    /**
     * Token
     */
    public String token;

    /**
     * True only for code 0. Because code is a primitive int, a response with no code key also
     * leaves it 0 and passes this check. status is not consulted.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * True only for code 1, so for any response at most one of the two success checks holds.
     */
    public boolean isNewSuccess() {
        return code == 1;
    }
}
