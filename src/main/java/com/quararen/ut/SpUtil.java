/*
 * Wraps one SharedPreferences file, opened in private mode through the application context, with
 * typed getters and putters. Each factory call builds a new wrapper, and the other three factory
 * names all go through get. Every write goes through edit() and apply(), so it reaches the
 * in-memory values at once and the disk later. When AppCache.getContext() returns null, the
 * constructor throws a NullPointerException.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * One preferences file by name, read and written through the application context. get, getSp, getInstance and of
 * all open the same file.
 */
public final class SpUtil {
    private final SharedPreferences sp;

    private SpUtil(String name) {
        sp = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtil get(String name) {
        return new SpUtil(name);
    }

    public static SpUtil getSp(String name) {
        return get(name);
    }

    public static SpUtil getInstance(String name) {
        return get(name);
    }

    public static SpUtil of(String name) {
        return get(name);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never as null.
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        // Unlike getStringSet(key) below, this returns whatever the preferences return, with no
        // copy made here.
        return sp.getStringSet(key, def);
    }

    /** A copy of the stored set, or null when there is none. */
    public HashSet<String> getStringSet(String key) {
        Set<String> stored = sp.getStringSet(key, null);
        return stored == null ? null : new HashSet<>(stored);
    }

    public void putStringSet(String key, Set<String> value) {
        // A null value removes the key, as SharedPreferences.Editor does for putStringSet.
        sp.edit().putStringSet(key, value).apply();
    }

    public void remove(String key) {
        // A key that is not stored is a no-op.
        sp.edit().remove(key).apply();
    }
}
