/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   one operation, picked by the request's servicecode (and, where one code serves several, by a body key). */
package school.server;

import com.google.gson.JsonObject;

public interface Operation {

    /** Computes the answer from the state and the request; runs while the server holds the state's lock. */
    JsonObject handle(Request request);
}
