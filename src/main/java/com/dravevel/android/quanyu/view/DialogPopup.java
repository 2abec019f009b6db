package com.dravevel.android.quanyu.view;

import android.widget.PopupWindow;

/**
 * 弹出窗
 */
public class DialogPopup extends PopupWindow {
}
