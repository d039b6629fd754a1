/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   the shape every answer has: success "true"/"false", msg, and data. */
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {

    private Reply() {
    }

    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        answer.addProperty("msg", "成功");
        return answer;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject answer = ok();
        answer.add("data", data == null ? new JsonObject() : data);
        return answer;
    }

    public static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "false");
        answer.addProperty("msg", msg);
        return answer;
    }

    /** An object holding one list under the given key: {"key": [...]}, the list never null. */
    public static JsonObject listData(String key, JsonArray list) {
        JsonObject data = new JsonObject();
        data.add(key, list == null ? new JsonArray() : list);
        return data;
    }
}
