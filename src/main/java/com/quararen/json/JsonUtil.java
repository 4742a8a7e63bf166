/*
 * Converts objects to and from JSON through one static Gson instance. The Type overload of
 * fromJson covers generic targets, such as a list of beans, which a Class cannot express.
 */
package com.quararen.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
