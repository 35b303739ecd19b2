package com.lorneza.trade.core.api.rx;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Parsed API envelope: the payload as one object or a list, the page block, code, message and the
 * raw text. E is the raw response type handleResponse accepts.
 */
public abstract class AbstractResult<T, E> {
    protected String code;
    protected String message;
    protected T object;
    protected List<T> list;
    protected String source;
    protected Object page;
    protected boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public abstract JSONObject handleResponse(E source) throws JSONException;

    /**
     * Fills the fields from the envelope; dataExt names the field inside "data" that holds the
     * payload (null: "data" itself).
     */
    public abstract void parserResult(Class<?> clss, JSONObject source, String dataExt) throws JSONException;
}
