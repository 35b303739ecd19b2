/*
 * Turns a JSON response envelope into AbstractResult fields. parserResult marks success when
 * "status" or "code" equals 0. It then fills the fields by the shape of "data": page plus list, a
 * single parsed object, a list, or a raw value. Otherwise it records the error code and message.
 * Parse failures end in a failed result with the default code and text.
 */
package com.sina.ggt.trade.core.api.rx;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the raw AbstractResult, so handleResponse and parserResult take Object and a plain
 * Class.
 */
@NBSInstrumented
public class ApiResult<T> extends AbstractResult {
    public static final int SUCCESS_CODE = 0;
    public static final String STATUS = "status";
    public static final String MESSAGE = "info";
    public static final String DATA = "data";
    public static final String CODE = "code";
    public static final String PAGE = "pageinfo";
    public static final Class pageClass = ApiPage.class;
    private static final String ERROR_DEFAULT = "-10002";
    private static final String ERROR_TEXT = "API接口解析错误!";

    @Override
    public JSONObject handleResponse(Object object) {
        // Only casts, so any other source type throws ClassCastException.
        return (JSONObject) object;
    }

    @Override
    public void parserResult(Class clss, Object object, String dataExt) {

        try {
            JSONObject source = (JSONObject) object;
            setSource(!(source instanceof JSONObject) ? source.toString() : NBSJSONObjectInstrumentation.toString(source));
            // A missing key reads as -2, so it never counts as success, and either key at 0 is
            // enough; for example, {"status":1,"code":0} succeeds.
            setSuccess(JsonUtils.getInt(source, STATUS, -2) == SUCCESS_CODE || JsonUtils.getInt(source, CODE, -2) == SUCCESS_CODE);
            if (isSuccess() && null != clss) {
                Object obj = JsonUtils.getObject(source, DATA);
                if (obj != JSONObject.NULL) {
                    if (obj instanceof JSONObject) {
                        JSONObject data = (JSONObject) obj;
                        // Paged data: for example, data {"pageinfo":{...},"items":[...]} with
                        // dataExt "items" yields an ApiPage and a list parsed from items.
                        if (data.has(PAGE)) {
                            setPage(JsonUtils.parserToObject(pageClass, JsonUtils.getJSONObject(data, PAGE), true));
                            setList(JsonUtils.parserToList(clss, JsonUtils.getJSONArray(data, dataExt), true));
                        } else if (data.has("page_info")) {
                            // Same handling for the alternate "page_info" key.
                            setPage(JsonUtils.parserToObject(pageClass, JsonUtils.getJSONObject(data, "page_info"), true));
                            setList(JsonUtils.parserToList(clss, JsonUtils.getJSONArray(data, dataExt), true));
                        } else {
                            // Without page info, dataExt selects a child of data; when dataExt is
                            // null, data itself is parsed.
                            if (null != dataExt) {
                                obj = JsonUtils.getObject((JSONObject) obj, dataExt);
                            }
                            if (obj instanceof JSONObject) {
                                setObject((T) JsonUtils.parserToObject(clss, (JSONObject) obj, true));
                            } else if (obj instanceof JSONArray) {
                                setList(JsonUtils.parserToList(clss, (JSONArray) obj, true));
                            } else {
                                // Strings, numbers and booleans are stored unconverted through an
                                // unchecked cast.
                                setObject((T) obj);
                            }
                        }
                    } else if (obj instanceof JSONArray) {
                        // A top-level array is parsed as the list, and dataExt is ignored.
                        setList(JsonUtils.parserToList(clss, JsonUtils.getJSONArray(source, DATA), true));
                    } else {
                        setObject((T) obj);
                    }
                } else {
                    // A JSON null data clears object but leaves list and page as they were.
                    setObject(null);
                }

                // Prefers "info" and falls back to "message".
                setMessage(JsonUtils.getString(source, MESSAGE) != null ? JsonUtils.getString(source, MESSAGE) : JsonUtils.getString(source, "message"));
            } else {
                // Also reached on success when clss is null. The code becomes "-10002" when
                // both "status" and "code" are absent.
                setCode(source.has(STATUS) ? JsonUtils.getString(source, STATUS, ERROR_DEFAULT) : JsonUtils.getString(source, CODE, ERROR_DEFAULT));
                setMessage(JsonUtils.getString(source, MESSAGE, ERROR_TEXT));
                setMessage(JsonUtils.getString(source, MESSAGE) != null ? JsonUtils.getString(source, MESSAGE, ERROR_TEXT) : JsonUtils.getString(source, "message", ERROR_TEXT));
            }


        } catch (JSONParserException e) {
            // Parse errors are logged and the result is marked failed. Fields set before the failure keep their values.
            Log.e("ApiResult", "JSONParserException", e);
            setSuccess(false);
            setCode(ERROR_DEFAULT);
            setMessage(ERROR_TEXT);
        }
    }
}
