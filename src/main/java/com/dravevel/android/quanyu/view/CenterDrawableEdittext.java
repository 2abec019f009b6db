/*
 * Edit box that centres its left drawable and its text as one block, using the hint while the box
 * is empty. It does this by shifting the canvas before the normal draw.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 左侧图标与文字（或提示）一起居中的输入框
 */
public class CenterDrawableEdittext extends EditText {

    public CenterDrawableEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            CharSequence text = length() > 0 ? getText() : getHint();
            float body = getPaint().measureText(String.valueOf(text)) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Shift = (width − block) / 2 − left padding, floored at 0. Width 300, block 100 and
            // padding 10 give 90. A block wider than the view stays left-aligned.
            canvas.translate(Math.max(0, (getWidth() - body) / 2 - getPaddingLeft()), 0);
        }
        super.onDraw(canvas);
    }
}
