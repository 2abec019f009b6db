/*
 * Shows one loading dialog at a time, with an animated image and a message, and calls the listener
 * if it is still up after the given seconds. A static dialog and a main-looper handler are shared
 * across all calls. So hideDialog both closes the dialog and cancels the pending timeout.
 */
package com.dravevel.android.quanyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带倒计时的加载框，超时回调OnOverTimeListener
 */
public class ShowCountdownDialog {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Dialog dialog;

    public interface OnOverTimeListener {
        void onOverTime();
    }

    public static void showDialogWithInterface(Activity activity, String msg, final OnOverTimeListener listener, int seconds, int drawableRes) {
        // Closes any earlier dialog and its timeout first, so only one can be pending.
        hideDialog();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(activity);
        iv.setBackgroundResource(drawableRes);
        layout.addView(iv);
        TextView tv = new TextView(activity);
        tv.setText(msg);
        layout.addView(tv);
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        // drawableRes must be an animation-list, because its background is cast to
        // AnimationDrawable and started once the dialog shows.
        dialog.show();
        ((AnimationDrawable) iv.getBackground()).start();
        // The delay is computed in long arithmetic, so 30 seconds gives 30000 ms and large values
        // do not overflow int.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismissing before the callback means a dialog opened by the listener is not
                // closed afterwards.
                hideDialog();
                listener.onOverTime();
            }
        }, seconds * 1000L);
    }

    public static void hideDialog() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
