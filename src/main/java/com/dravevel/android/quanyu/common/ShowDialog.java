/*
 * Dialog helpers. One static ProgressDialog serves as the loading indicator, and showLoadingDialog
 * first dismisses any earlier one. showDialog shows a two-button dialog and reports the choice as
 * "1" or "0" through a CompleteFuncData.
 */
package com.dravevel.android.quanyu.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dravevel.android.helps_gdmap.CompleteFuncData;

/**
 * 对话框
 */
public class ShowDialog {
    /**
     * Only one loading dialog is tracked, and it keeps a reference to the context it was shown in.
     */
    private static ProgressDialog loadingDialog;

    /**
     * Returns only the builder; the caller adds buttons and calls show().
     */
    public static AlertDialog.Builder getDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message);
    }

    public static void showLoadingDialog(Context context) {
        // Dismisses the previous dialog before its reference is replaced, so it cannot stay on
        // screen with no way to close it.
        hideLoadingDialog();
        loadingDialog = ProgressDialog.show(context, null, "加载中...");
    }

    public static void hideLoadingDialog() {
        // Safe to call repeatedly; it does nothing when no dialog is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 是/否对话框：切换 -> "1"，取消 -> "0"
     */
    public static void showDialog(Context context, String title, String message, final CompleteFuncData cb) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cb must not be null; the positive button reports "1" and the negative
                        // button "0".
                        cb.success("1");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb.success("0");
                    }
                }).show();
    }
}
