package app.syrator.school.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns the server's JSON answers into entities.
 */
public class JSONHelper {
    private static final Gson GSON = new Gson();

    /**
     * @return the entity, or null when the text is null or cannot be read as that class
     */
    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
