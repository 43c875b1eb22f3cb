/*
 * Converts JSON text into plain Java collections. jsonString2Map reads one value with a
 * JSONTokener and sends objects to jsonObject2Map and arrays to jsonArray2Map. Those two methods
 * call each other recursively, so each nested JSONObject becomes a HashMap and each nested
 * JSONArray becomes an ArrayList. Strings, numbers, booleans and JSONObject.NULL inside a
 * structure are kept as the values org.json returns.
 */
package com.renlevia.connect.shared.model.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *  Parser class which parses JSON string to either Map or List.
 */

public final class SXMTelematicsJsonParser {
    private SXMTelematicsJsonParser() {
    }

    /**
     * Converts JSON string to a Map, a List or a String.
     * @param responseString
     * @return
     * @throws JSONException
     */
    public static Object jsonString2Map(String responseString) throws JSONException {
        if (responseString == null) {
            return null;
        }
        // nextValue reads only the first JSON value and does not check for text after it; for
        // example, "[1,2] junk" still yields the list [1, 2].
        Object object = new JSONTokener(responseString).nextValue();
        if (object instanceof JSONObject) {
            return jsonObject2Map((JSONObject) object);
        } else if (object instanceof JSONArray) {
            return jsonArray2Map((JSONArray) object);
        } else if (object instanceof String) {
            return object;
        } else {
            // A top-level number, boolean or JSON null (for example "42" or "true") returns null,
            // the same result as a null input.
            return null;
        }
    }

    /**
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    public static Map<String, Object> jsonObject2Map(JSONObject jsonObject) throws JSONException {
        Map<String, Object> objectMap = null;
        if (jsonObject == null) {
            return null;
        }
        objectMap = new HashMap<String, Object>();
        Iterator<String> iterKey = jsonObject.keys();
        while (iterKey.hasNext()) {
            String key = iterKey.next();
            // The value comes straight from org.json, so a JSON null is stored as JSONObject.NULL,
            // not as a Java null.
            Object value = jsonObject.get(key);

            if (value instanceof JSONObject) {
                value = jsonObject2Map((JSONObject) value);
            } else if (value instanceof JSONArray) {
                value = jsonArray2Map((JSONArray) value);
            }
            // HashMap keeps no key order, so the original field order of the JSON object is lost.
            objectMap.put(key, value);
        }
        return objectMap;
    }

    /**
     * @param jsonArray
     * @return
     * @throws JSONException
     */
    public static List<Object> jsonArray2Map(JSONArray jsonArray) throws JSONException {
        List<Object> objectList = null;
        if (jsonArray == null) {
            return null;
        }
        objectList = new ArrayList<Object>();
        // Elements are added in index order, so the list matches the array's order; deeper nesting
        // adds one recursion level per level of nesting.
        for (int count = 0; count < jsonArray.length(); count++) {
            Object value = jsonArray.get(count);

            if (value instanceof JSONObject) {
                value = jsonObject2Map((JSONObject) value);
            } else if (value instanceof JSONArray) {
                value = jsonArray2Map((JSONArray) value);
            }
            objectList.add(value);
        }
        return objectList;
    }
}
