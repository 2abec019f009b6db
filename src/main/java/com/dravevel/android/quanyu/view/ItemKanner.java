/*
 * A LinearLayout under its own name, inflatable from XML, adding no behaviour.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页栏目容器
 */
public class ItemKanner extends LinearLayout {

    public ItemKanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
