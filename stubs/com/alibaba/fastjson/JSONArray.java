/**
 * Stand-in for fastjson's JSONArray: a list of a JSON array's values (written from this
 * module's calls; JSON parses and writes it).
 */
package com.alibaba.fastjson;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {

    public JSONObject getJSONObject(int index) {
        // Casts only; fastjson also converts a map or JSON text.
        return (JSONObject) get(index);
    }

    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : value.toString();
    }
}
