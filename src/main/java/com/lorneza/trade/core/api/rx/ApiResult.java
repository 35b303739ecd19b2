/*
 * Turns a raw trade or account response into the fields of AbstractResult. handleResponse makes a
 * JSONObject of the body, then parserResult records the source text, success flag and message,
 * stops with an error code on failure, and otherwise takes the payload out of "data". A paged
 * object fills page and list from the array that dataExt names, an array becomes a list, and an
 * object becomes one Gson-parsed model or stays JSON text. Subclasses change only statusKey and
 * messageKey.
 */
package com.lorneza.trade.core.api.rx;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of the trade API: {"status": 0, "info": "...", "data": ...}. Success is status (or code)
 * 0; any other status is the error code with "info" (or "message") as its text.
 */
public class ApiResult<T> extends AbstractResult<T, Object> {
    public static final int SUCCESS_CODE = 0;
    public static final String STATUS = "status";
    public static final String MESSAGE = "info";
    public static final String DATA = "data";
    public static final String CODE = "code";
    public static final String PAGE = "pageinfo";
    private static final String ERROR_DEFAULT = "-10002";
    private static final Gson GSON = new Gson();

    @Override
    public JSONObject handleResponse(Object source) throws JSONException {
        return source instanceof JSONObject ? (JSONObject) source : new JSONObject(String.valueOf(source));
    }

    protected String statusKey() {
        return STATUS;
    }

    protected String messageKey() {
        return MESSAGE;
    }

    @Override
    public void parserResult(Class<?> clss, JSONObject source, String dataExt) throws JSONException {
        setSource(source.toString());
        // A missing key reads as -2, so only an explicit 0 counts. For example {"code": 0} with no
        // "status" is still a success; in CrmApiResult both checks read "code".
        setSuccess(source.optInt(statusKey(), -2) == SUCCESS_CODE || source.optInt(CODE, -2) == SUCCESS_CODE);
        String msg = source.has(messageKey()) ? source.optString(messageKey()) : source.optString("message", null);
        setMessage(msg);
        if (!isSuccess()) {
            // The code is the status key's text if present, else "code", else "-10002" when the
            // body has neither.
            setCode(source.has(statusKey()) ? source.optString(statusKey()) : source.optString(CODE, ERROR_DEFAULT));
            return;
        }
        Object data = source.opt(DATA);
        // A success with no class or a null "data" leaves both object and list unset.
        if (clss == null || data == null || data == JSONObject.NULL) {
            return;
        }
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            // "pageinfo" wins over "page_info". The items come from the array that dataExt names;
            // if that field is missing or not an array, toList returns an empty list.
            if (obj.has(PAGE) || obj.has("page_info")) {
                setPage(obj.opt(obj.has(PAGE) ? PAGE : "page_info"));
                setList(toList(clss, obj.optJSONArray(dataExt)));
                return;
            }
            // With a dataExt, the named field replaces the payload and may turn out to be an
            // array, an object or a plain value.
            if (dataExt != null && dataExt.length() > 0) {
                data = obj.opt(dataExt);
            }
        }
        if (data instanceof JSONArray) {
            setList(toList(clss, (JSONArray) data));
        } else if (data instanceof JSONObject) {
            setObject(toObject(clss, data.toString()));
        } else if (data != null && data != JSONObject.NULL) {
            // Plain values such as strings, numbers and booleans are passed on by an unchecked
            // cast.
            setObject((T) data);
        }
    }

    @SuppressWarnings("unchecked")
    private T toObject(Class<?> clss, String json) {
        // Object, String, OnDataLoader types and interfaces get the JSON text instead of a Gson
        // model.
        if (clss == Object.class || clss == String.class || !isModel(clss)) {
            return (T) json;
        }
        return (T) GSON.fromJson(json, clss);
    }

    private List<T> toList(Class<?> clss, JSONArray array) {
        List<T> items = new ArrayList<>();
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            // Array items that are not objects are added as they are.
            items.add(item instanceof JSONObject ? toObject(clss, item.toString()) : (T) item);
        }
        return items;
    }

    /** Loaders declared raw ({@code new OnDataLoader()}) name no model: the payload stays JSON text. */
    private static boolean isModel(Class<?> clss) {
        return !OnDataLoader.class.isAssignableFrom(clss) && !clss.isInterface();
    }
}
