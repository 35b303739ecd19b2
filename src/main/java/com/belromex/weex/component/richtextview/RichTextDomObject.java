/*
 * getText rebuilds a CharSequence from the text attribute on every call. Text that does not parse
 * as a JSON array is returned as is. Otherwise each object piece is appended in order and spanned
 * over its own range. A piece's data object is copied into a map by toMap and carried by a
 * DataClickSpan, which reads clickListener only when it is clicked, so a listener set after
 * getText still receives the clicks.
 */
package com.belromex.weex.component.richtextview;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.taobao.weex.dom.WXDomObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Node of the rich text component. Its "text" attribute is either plain text or a JSON array of
 * pieces {"text": ..., "color": "#rrggbb", "data": {...}}; a piece with data is clickable and hands
 * its data to the click listener.
 */
public class RichTextDomObject extends WXDomObject {
    private YtxRichText.RichTextClickListener clickListener;

    public void setClickListener(YtxRichText.RichTextClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CharSequence getText() {
        Object value = getAttrs().get(YtxRichText.TEXT);
        String text = value == null ? "" : value.toString();
        JSONArray pieces;
        try {
            // A value that is not an array, such as "hello" or an empty attribute, throws here and
            // is shown unchanged.
            pieces = new JSONArray(text);
        } catch (JSONException e) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < pieces.length(); i++) {
            JSONObject piece = pieces.optJSONObject(i);
            // Array elements that are not objects, for example a bare string or number, are
            // dropped.
            if (piece == null) {
                continue;
            }
            int start = builder.length();
            // start and end bracket just this piece: for pieces "ab" then "cd", the second covers
            // 2 to 4.
            builder.append(piece.optString("text"));
            int end = builder.length();
            // Passing null as the fallback makes a missing color key yield null, so no colour span
            // is set for that piece.
            String color = piece.optString("color", null);
            if (color != null) {
                try {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException ignore) {
                    // an unknown colour keeps the default one
                }
            }
            JSONObject data = piece.optJSONObject("data");
            if (data != null) {
                builder.setSpan(new DataClickSpan(toMap(data)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static Map<String, Object> toMap(JSONObject data) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt keeps nested values as their JSON types, so a nested object or array reaches the
            // listener as a JSONObject or JSONArray, not as a Map or List.
            map.put(key, data.opt(key));
        }
        return map;
    }

    private class DataClickSpan extends ClickableSpan {
        private final Map<String, Object> data;

        DataClickSpan(Map<String, Object> data) {
            this.data = data;
        }

        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onRichClick(data);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // keeps the piece's own colour, without the link underline
        }
    }
}
