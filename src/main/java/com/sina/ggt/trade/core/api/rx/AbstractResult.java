/*
 * Holds one parsed API response: status code, message, a single object or a list of T, the raw
 * source text, page info and a success flag. A subclass turns the raw response E into a JSONObject
 * in handleResponse, and its parserResult fills these fields through the setters.
 */
package com.sina.ggt.trade.core.api.rx;

import java.util.List;

import org.json.JSONObject;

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

    public List<T> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }

    public Object getPage() {
        return page;
    }

    public String getSource() {
        return source;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public abstract JSONObject handleResponse(E source);

    /**
     * The method's own type parameter T shadows the class's T, so clss need not match the element
     * type stored in object or list.
     */
    public abstract <T> void parserResult(Class<T> clss, Object object, String dataExt);
}
