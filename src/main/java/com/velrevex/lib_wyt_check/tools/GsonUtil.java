/*
 * Parses a JSON string into a new instance of the given class with a default Gson.
 */
package com.velrevex.lib_wyt_check.tools;

import com.google.gson.Gson;

public class GsonUtil {
    public static <T> T parseJsonWithGson(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        T value = gson.fromJson(json, classOfT);
        return value;
    }
}
