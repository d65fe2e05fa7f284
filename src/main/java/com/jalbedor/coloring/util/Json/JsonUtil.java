package com.jalbedor.coloring.util.Json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonUtil {
    /**
     * True when the text is a JSON object or array; null, empty or malformed text gives false.
     */
    public static boolean isValidJson(String json) {
        if (json == null)
            return false;
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
