/*
 * Single-method callback that carries one string result; ShowDialog passes "1" or "0", and
 * HelpMaps passes "lat,lng" or "".
 */
package com.dravevel.android.helps_gdmap;

/**
 * 完成回调
 */
public interface CompleteFuncData {
    void success(String result);
}
