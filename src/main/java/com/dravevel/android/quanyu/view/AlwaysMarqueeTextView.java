/*
 * Single-line title that keeps scrolling as a marquee without end, whether or not it really has
 * focus.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终跑马灯的标题
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView runs the marquee only while focused or selected, so always answering true keeps it
     * moving.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
