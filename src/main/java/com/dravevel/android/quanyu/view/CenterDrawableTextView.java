/*
 * Text view that centres its left drawable and its text as one block by shifting the canvas before
 * the normal draw. Left gravity makes that shift the only centring.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中的TextView
 */
public class CenterDrawableTextView extends TextView {

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float body = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Width 200, block 120 and padding 0 shift the content by 40. The max keeps a block
            // wider than the view from moving left.
            canvas.translate(Math.max(0, (getWidth() - body) / 2 - getPaddingLeft()), 0);
        }
        super.onDraw(canvas);
    }
}
