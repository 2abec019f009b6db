/*
 * Shows a short toast through the application context, so it works without an activity.
 */
package com.dravevel.android.quanyu.common;

import android.widget.Toast;

import com.dravevel.android.quanyu.base.IApplication;

public class ShowToast {
    public static void showText(String text) {
        Toast.makeText(IApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
