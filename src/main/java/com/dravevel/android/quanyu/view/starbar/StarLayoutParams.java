/*
 * Settings for StarLinearLayout: the star images, whether taps change the rating, the initial and
 * total star counts, and the gap between stars. Each setter returns this so calls chain, as in
 * setTotalStarNum(5).setSelectedStarNum(3). Nothing is checked, and unset fields stay null, false
 * or 0.
 */
package com.dravevel.android.quanyu.view.starbar;

import android.graphics.drawable.Drawable;

/**
 * 星级控件参数
 */
public class StarLayoutParams {
    private Drawable normalStar;
    private Drawable selectedStar;
    private boolean selectable;
    /**
     * Number of leading stars first drawn with the selected image; a value above the total selects
     * them all.
     */
    private int selectedStarNum;
    private int totalStarNum;
    /**
     * Left margin in pixels placed before every star except the first.
     */
    private int starHorizontalSpace;

    public StarLayoutParams setNormalStar(Drawable normalStar) {
        this.normalStar = normalStar;
        return this;
    }

    public StarLayoutParams setSelectedStar(Drawable selectedStar) {
        this.selectedStar = selectedStar;
        return this;
    }

    public StarLayoutParams setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public StarLayoutParams setSelectedStarNum(int selectedStarNum) {
        this.selectedStarNum = selectedStarNum;
        return this;
    }

    public StarLayoutParams setTotalStarNum(int totalStarNum) {
        this.totalStarNum = totalStarNum;
        return this;
    }

    public StarLayoutParams setStarHorizontalSpace(int starHorizontalSpace) {
        this.starHorizontalSpace = starHorizontalSpace;
        return this;
    }

    public Drawable getNormalStar() {
        return normalStar;
    }

    public Drawable getSelectedStar() {
        return selectedStar;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public int getSelectedStarNum() {
        return selectedStarNum;
    }

    public int getTotalStarNum() {
        return totalStarNum;
    }

    public int getStarHorizontalSpace() {
        return starHorizontalSpace;
    }
}
