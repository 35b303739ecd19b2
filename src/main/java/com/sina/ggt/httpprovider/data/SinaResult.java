/*
 * Generic envelope for responses nested as result, then status and data; the payload type T is
 * chosen per endpoint.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 新浪接口返回：{"result":{"status":{"code":0,"msg":""},"data":...}}，code为0表示成功
 */
public class SinaResult<T> {
    public SinaData<T> result;

    public boolean isSuccess() {
        // A missing result or missing status counts as failure, not success.
        return result != null && result.status != null && result.status.code == 0;
    }

    public static class SinaData<T> {
        public Status status;
        public T data;
    }

    public static class Status {
        public int code;
        public String msg;
    }
}
