/**
 * Stand-in for fastjson's JSONObject: a map of a JSON object's values that keeps their order
 * (written from this module's calls; JSON parses and writes it).
 */
package com.alibaba.fastjson;

import java.util.LinkedHashMap;

public class JSONObject extends LinkedHashMap<String, Object> {

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public JSONObject getJSONObject(String key) {
        // Casts only; fastjson also converts a map or JSON text.
        return (JSONObject) get(key);
    }

    public JSONArray getJSONArray(String key) {
        return (JSONArray) get(key);
    }

    /** Null when absent; a text value is true when it is "true". */
    public Boolean getBoolean(String key) {
        Object value = get(key);
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        return Boolean.valueOf(value.toString());
    }
}
