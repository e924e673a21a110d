/*
 * Holds either a JSON object built up through addData or a text given to the constructor, and
 * toJson picks which of the two becomes the payload.
 */
package com.syteno.stencil.component.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a JS bridge call hands back to the page: a data object, or a text (a JSON text is handed
 * on as such, any other as a message).
 */
public class Result {
    private JSONObject data = new JSONObject();
    private String text;

    public Result() {
    }

    public Result(String text) {
        this.text = text;
    }

    public void setData(JSONObject data) {
        // Null becomes an empty object, so addData and toJson never meet a null data.
        this.data = data == null ? new JSONObject() : data;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * The payload as JSON: the data object, the text when it is JSON itself, else the text quoted.
     */
    public String toJson() {
        if (text == null) {
            return data.toString();
        }
        // Only the first character after trimming is checked, and nothing is parsed; e.g. " [1,2]
        // " goes out as [1,2], while "done" goes out quoted.
        String t = text.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            return t;
        }
        return JSONObject.quote(text);
    }
}
