// Stand-in for the Umeng push SDK (not served by any registry): not the real service.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A delivered message: its id, the title and text shown, and the app's own payload (custom). */
public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String custom;

    /**
     * Reads only four of the Umeng SDK's UMessage fields.
     */
    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.getString("msg_id");
        title = json.optString("title");
        text = json.optString("text");
        custom = json.optString("custom");
    }
}
