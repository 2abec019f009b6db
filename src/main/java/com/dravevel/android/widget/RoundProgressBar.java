/*
 * Draws a round skip button: a translucent dark disc, a light grey ring, a red arc running
 * clockwise from the top for progress out of 100, and a centred label. setProgress stores the
 * value and redraws.
 */
package com.dravevel.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条（启动页跳过按钮），进度0..100
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = Math.min(getWidth(), getHeight()) / 2f;
        float stroke = center / 8;
        // Sized from the smaller side: 80 px gives center 40, stroke 5 and radius 37.5, so the
        // stroke's outer edge meets the view edge.
        float radius = center - stroke / 2;
        //底色与圆环
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawCircle(center, center, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(center, center, radius, paint);
        //进度
        paint.setColor(Color.RED);
        // Starts at -90 degrees, the top; progress 25 sweeps 90 degrees.
        canvas.drawArc(new RectF(center - radius, center - radius, center + radius, center + radius),
                -90, 360 * progress / 100f, false, paint);
        //文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(center * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the text vertically.
        canvas.drawText("跳过", center, center - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
