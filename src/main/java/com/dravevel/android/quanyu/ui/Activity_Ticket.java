/*
 * Ticket list built on Activity_food. Its title is fixed, and getType returns Constant.SCENERY
 * whatever type is passed in.
 */
package com.dravevel.android.quanyu.ui;

import com.dravevel.android.quanyu.common.Constant;

/**
 * 门票列表：景区资源
 */
public class Activity_Ticket extends Activity_food {

    @Override
    public String getTitle(String type) {
        return "门票";
    }

    @Override
    public String getType(String type) {
        return Constant.SCENERY;
    }
}
