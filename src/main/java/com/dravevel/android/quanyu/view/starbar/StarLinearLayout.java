/*
 * Star rating row: setStarParams replaces all children with one image per star and, when
 * selectable, makes a tap on star n select n. select stores n in Logic, redraws each star with the
 * selected or normal image, and records when that happened.
 */
package com.dravevel.android.quanyu.view.starbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级评分控件
 */
public class StarLinearLayout extends LinearLayout {
    private final Logic logic = new Logic();
    private StarLayoutParams params;
    private long uiUpdateTime;

    /**
     * 当前选中的星数
     */
    public static class Logic {
        private float curStarNum;

        public float getCurStarNum() {
            return curStarNum;
        }
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarParams(StarLayoutParams params) {
        this.params = params;
        removeAllViews();
        for (int i = 0; i < params.getTotalStarNum(); i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = params.getStarHorizontalSpace();
            }
            if (params.isSelectable()) {
                // Captured per star, so tapping the third of five selects 3 and stars 0 to 2 turn
                // selected.
                final int num = i + 1;
                star.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(num);
                    }
                });
            }
            addView(star, lp);
        }
        // Runs after the loop because it redraws the children that now exist.
        select(params.getSelectedStarNum());
    }

    private void select(int num) {
        logic.curStarNum = num;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < num ? params.getSelectedStar() : params.getNormalStar());
        }
        // Wall-clock milliseconds of the last select, read through getUiUpdateTime.
        uiUpdateTime = System.currentTimeMillis();
    }

    public Logic getLogic() {
        return logic;
    }

    public long getUiUpdateTime() {
        return uiUpdateTime;
    }
}
