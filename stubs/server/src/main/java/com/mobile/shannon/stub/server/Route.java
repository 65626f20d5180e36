// One endpoint of the stand-in backend: computes the answer to a request, or throws ApiError.
package com.mobile.shannon.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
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

    /**
     * A plain web page of a heading and paragraphs, as the app's web screen shows a link it opens;
     * the page gives the screen its title through the app's bridge, as the app's pages do.
     */
    static StubServer.Raw page(String title, List<String> paragraphs) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title><script>if (window.jsBridgeNative) jsBridgeNative.postMessage2Native(0, \"title\", document.title)</script>")
                .append("</head><body><h1>").append(escape(title)).append("</h1>");
        for (String paragraph : paragraphs) html.append("<p>").append(escape(paragraph)).append("</p>");
        return new StubServer.Raw("text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
