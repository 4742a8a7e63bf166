package com.quararen.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson; a(..) are the short forms of toJson and fromJson.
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

    public static String a(Object obj) {
        return toJson(obj);
    }

    public static <T> T a(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> T a(String json, Type type) {
        return fromJson(json, type);
    }
}
