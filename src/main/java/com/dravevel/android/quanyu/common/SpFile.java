/*
 * Reads and writes strings in the private "quanyu" SharedPreferences through the application
 * context. A key that was never written reads as "".
 */
package com.dravevel.android.quanyu.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravevel.android.quanyu.base.IApplication;

/**
 * SharedPreferences 存取
 */
public class SpFile {

    private static SharedPreferences sp() {
        // Looked up on every call; this needs IApplication.onCreate to have set the context.
        return IApplication.getContext().getSharedPreferences("quanyu", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() writes to disk asynchronously, but getString sees the new value immediately.
        sp().edit().putString(key, value).apply();
    }
}
