/*
 * Single-line text that scrolls sideways as a marquee: init sets the marquee mode, then
 * startScroll begins the scrolling.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 横向滚动文字
 */
public class AutoScrollTextview extends TextView {

    public AutoScrollTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(WindowManager windowManager) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * Selecting the view starts the marquee without the view taking focus.
     */
    public void startScroll() {
        setSelected(true);
    }
}
