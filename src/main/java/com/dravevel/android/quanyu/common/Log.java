/*
 * Writes error-level log lines under the fixed tag "quanyu".
 */
package com.dravevel.android.quanyu.common;

/**
 * 日志
 */
public class Log {
    public static void e(String msg) {
        android.util.Log.e("quanyu", msg);
    }
}
