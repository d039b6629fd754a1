/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   its state, in memory, loaded from the plain seed file seed.json (top-level keys per kind of thing). */
package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Store {

    private final JsonObject root;
    private long lastId = 90000;

    public Store(JsonObject root) {
        this.root = root;
    }

    public static Store fromResource(String resource) {
        InputStream in = Store.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("seed not found on the class path: " + resource);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("seed unreadable: " + resource, e);
        }
    }

    /** The whole state (top-level keys per kind of thing). */
    public JsonObject root() {
        return root;
    }

    /** The list of one kind (e.g. "users"); an empty list is added when the seed has none. */
    public JsonArray list(String kind) {
        JsonElement e = root.get(kind);
        if (e == null || !e.isJsonArray()) {
            JsonArray list = new JsonArray();
            root.add(kind, list);
            return list;
        }
        return e.getAsJsonArray();
    }

    /** A single object of one kind (e.g. "version"); an empty object is added when the seed has none. */
    public JsonObject object(String kind) {
        JsonElement e = root.get(kind);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            root.add(kind, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    /** The first item of the kind whose key has the value, or null. */
    public JsonObject find(String kind, String key, String value) {
        for (JsonElement e : list(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** All items of the kind whose key has the value (a new list; the items are the stored ones). */
    public List<JsonObject> filter(String kind, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, key).equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    /** Removes the items of the kind whose key has the value; returns how many went. */
    public int remove(String kind, String key, String value) {
        JsonArray list = list(kind);
        int removed = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (str(list.get(i).getAsJsonObject(), key).equals(value)) {
                list.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** A new id, unique within this server's run. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    public JsonObject user(String userid) {
        return find("users", "userid", userid);
    }

    /** The value of the key as a string, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Copies the keys' values, as str gives them, from one object into another, and returns that one. */
    public static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.addProperty(key, str(from, key));
        }
        return to;
    }
}
