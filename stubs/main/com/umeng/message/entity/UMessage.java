/* Stand-in for UMessage (com.umeng.message.entity), which no registry serves: one push message, read from its
   JSON form {"msg_id", "display_type": "notification"|"custom", "body": {"title", "text", "ticker", "custom",
   "builder_id", "after_open", "url", "activity", "play_sound"}}. */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public int builder_id;
    public String after_open;
    public String url;
    public String activity;
    public boolean play_sound;

    private final JSONObject raw;

    /**
     * Only display_type, msg_id and the body fields listed here are read. Umeng's UMessage also
     * fills further fields, such as extra from the body's "extra" object, which this stub leaves
     * out.
     */
    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.getString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
        builder_id = body.optInt("builder_id");
        after_open = body.optString("after_open");
        url = body.optString("url");
        activity = body.optString("activity");
        play_sound = body.optBoolean("play_sound", true);
    }

    public JSONObject getRaw() {
        return raw;
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}
