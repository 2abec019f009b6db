/*
 * Hotel list that reuses Activity_food and only swaps the title for 酒店 and the type for
 * Constant.HOTEL, ignoring the argument.
 */
package com.dravevel.android.quanyu.ui;

import com.dravevel.android.quanyu.common.Constant;

/**
 * 酒店列表
 */
public class Activity_Hotel extends Activity_food {

    @Override
    public String getTitle(String type) {
        return "酒店";
    }

    @Override
    public String getType(String type) {
        return Constant.HOTEL;
    }
}
