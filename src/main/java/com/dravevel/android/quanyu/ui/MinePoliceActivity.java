/*
 * Opens the alarm web page. It puts Constant.POLICEURL and a title into its own intent before
 * super.onCreate, so they are present when WebActivity's setup runs.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;

import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;

/**
 * 一键报警：打开报警网页
 */
public class MinePoliceActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("htmlUrl", Constant.POLICEURL).putExtra("title", "一键报警");
        super.onCreate(savedInstanceState);
    }
}
