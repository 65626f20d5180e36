// One endpoint of the stand-in backend: computes the answer to a request, or throws ApiError.
package com.mobile.shannon.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

@FunctionalInterface
interface Route {

    /** The answer, sent as JSON (a String as a JSON string), or a StubServer.Raw sent as it is. */
    Object handle(Request request);

    /** A JSON object from name, value pairs; null values are left out, as Gson leaves them out. */
    static Map<String, Object> obj(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }
}
