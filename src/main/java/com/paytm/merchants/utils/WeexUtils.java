/*
 * Gson helpers that turn objects into JSON text and turn JSON text back into a string-keyed map or
 * a string list, each using a new Gson instance per call.
 */
package com.paytm.merchants.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class WeexUtils {

    public static String toJson(Object data) {
        return new Gson().toJson(data);
    }

    public static HashMap<String, Object> convertToMap(Object data) {
        Gson gson = new Gson();
        // A String is parsed as JSON as it is; anything else is serialized first. Numbers then
        // come back as Double and nested objects as maps, which is how Gson reads Object values.
        return gson.fromJson(data instanceof String ? String.valueOf(data) : gson.toJson(data), new TypeToken<HashMap<String, Object>>() {}.getType());
    }

    public static List<String> convertFromJson(String data) {
        return new Gson().fromJson(data, new TypeToken<List<String>>() {}.getType());
    }
}
