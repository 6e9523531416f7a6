/*
 * Wraps one SharedPreferences instance so callers read and write boolean and long values by key.
 * Each setter opens its own editor and writes one value. Each getter returns the caller's default
 * when the key is absent.
 */
package com.base.ui.library.db.sharepre;

import android.content.SharedPreferences;

/**
 * SharedPreferences 的读写包装
 */
public class SharePreWrap {

    private SharedPreferences sharedPreferences;

    public SharePreWrap(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void setValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }
}
