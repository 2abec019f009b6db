/*
 * Front-page carousel fed with ready-made URLs, whose image taps do nothing.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页大图轮播
 */
public class IndexKanner extends Kanner {

    public IndexKanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagesUrl(String[] urls, boolean autoPlay) {
        setImages(urls, autoPlay);
    }

    /**
     * The empty override replaces the base lookup, which needs entities that this class never
     * sets.
     */
    @Override
    protected void onImageClick(int position) {
    }
}
